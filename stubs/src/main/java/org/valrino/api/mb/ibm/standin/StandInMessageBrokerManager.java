/*
 * Stand-in for an IBM message broker (WebSphere Message Broker / IBM Integration Bus web admin): no
 * broker can run here, so brokers, execution groups and flows are held in memory as named by the
 * classpath file mb-standin.json, and a broker answers only at the web admin host:port that file
 * gives it.
 */
package org.valrino.api.mb.ibm.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import org.valrino.api.mb.MbMessageBroker;
import org.valrino.api.mb.MbMessageBrokerManager;
import org.valrino.api.mb.ibm.IBMMbExecGroup;
import org.valrino.api.mb.ibm.IBMMbMessageBroker;
import org.valrino.api.mb.ibm.IBMMbMessageBrokerManagerContext;
import org.valrino.api.mb.ibm.IBMMbMessageFlow;
import org.valrino.api.mq.MqException;

/** A broker manager over the in-memory brokers of mb-standin.json, keyed by web admin host and port. */
public class StandInMessageBrokerManager implements MbMessageBrokerManager {

    static final String SETTINGS = "mb-standin.json";

    private static final Map<String, JsonNode> BROKERS = load();

    private final IBMMbMessageBrokerManagerContext context;
    /** The broker at the context's address, or null when none is there. */
    private final JsonNode broker;

    public StandInMessageBrokerManager(IBMMbMessageBrokerManagerContext context) {
        this.context = context;
        this.broker = BROKERS.get(address(context.getWebAdminHost(), context.getWebAdminPort()));
    }

    private static Map<String, JsonNode> load() {
        Map<String, JsonNode> brokers = new HashMap<>();
        try (InputStream in = StandInMessageBrokerManager.class.getClassLoader().getResourceAsStream(SETTINGS)) {
            if (in == null) {
                throw new IllegalStateException(SETTINGS + " is not on the classpath");
            }
            for (JsonNode b : new ObjectMapper().readTree(in).path("brokers")) {
                brokers.put(address(b.path("webAdminHost").asText(), b.path("webAdminPort").asInt()), b);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + SETTINGS, e);
        }
        return brokers;
    }

    private static String address(String host, Integer port) {
        return (host == null ? "" : host.trim().toLowerCase(Locale.ROOT)) + ":" + port;
    }

    /**
     * Deploys a flow of that name to an execution group of the broker at that web admin address, as its administrator
     * would; with deploy false, removes it from there.
     */
    public static void deployFlow(String host, int port, String execGroup, String flow, boolean deploy) {
        for (JsonNode g : BROKERS.get(address(host, port)).path("execGroups")) {
            if (g.path("name").asText().equals(execGroup)) {
                ArrayNode flows = (ArrayNode) g.path("flows");
                for (int i = flows.size() - 1; i >= 0; i--) {
                    if (flows.get(i).path("name").asText().equals(flow)) {
                        flows.remove(i);
                    }
                }
                if (deploy) {
                    flows.addObject().put("name", flow).put("uuid", UUID.randomUUID().toString());
                }
            }
        }
    }

    /** A broker is there, running, and the credentials match when the settings give any. */
    @Override
    public boolean isConnected() {
        if (broker == null || !broker.path("running").asBoolean(true)) {
            return false;
        }
        String user = broker.path("username").asText("");
        return user.isEmpty() || (user.equals(context.getWebAdminUsername())
                && Objects.equals(broker.path("password").asText(""), context.getWebAdminPassword()));
    }

    @Override
    public MbMessageBroker getBrokerTopology() throws MqException {
        if (!isConnected()) {
            throw new MqException("Broker " + context.getBrokerName() + " is not available at web admin "
                    + context.getWebAdminHost() + ":" + context.getWebAdminPort());
        }
        IBMMbMessageBroker mbBroker = new IBMMbMessageBroker(new IBMMbMessageBrokerManagerContext()
                .setBrokerName(broker.path("name").asText())
                .setBrokerUuid(broker.path("uuid").asText())
                .setBrokerVersion(broker.path("version").asText())
                .setWebAdminHost(context.getWebAdminHost())
                .setWebAdminPort(context.getWebAdminPort()));
        for (JsonNode g : broker.path("execGroups")) {
            IBMMbExecGroup group = new IBMMbExecGroup(mbBroker, g.path("name").asText(), g.path("uuid").asText());
            for (JsonNode f : g.path("flows")) {
                group.getMessageFlows().add(new IBMMbMessageFlow(group, f.path("name").asText(), f.path("uuid").asText()));
            }
            mbBroker.getExecGroups().add(group);
        }
        return mbBroker;
    }
}
