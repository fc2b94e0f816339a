/*
 * Sends alert traps over UDP with SNMP4J, building a v1 trap or a v2c/v3 trap according to the
 * configured version. init has to be called before sending, since it opens the shared UDP
 * transport and creates the community target that sendNotification uses. Settings start from the
 * field defaults, but on the first send and after each setIsConfigUpdated(true) they are reloaded
 * from the stored SNMP properties and copied onto the target. sendNotification is synchronized, so
 * one caller's reload and send finish before the next begins, and its failures are logged rather
 * than thrown.
 */
package com.valrino.qflex.service.snmp;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.valrino.api.command.CommandException;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class SnmpService implements ObjectFactory<SnmpService> {

    //Enterprise specific OIDs
    private final static String COMPATAGENT_ENTERPRISE_OID = "1.3.6.1.4.1.22115";
    /**
     * Each alert variable is this prefix plus a final arc, so objectName below becomes
     * 1.3.6.1.4.1.22115.1.3.
     */
    private final static String ALERTMESSAGE_OID_PREFIX = "1.3.6.1.4.1.22115.1";
    private final static String OBJECT_NAME_OID = "3";                            //objectname
    private final static String OBJECT_TYPE_OID = "4";
    private final static String EVENT_SEVERITY_OID = "5";
    private final static String ALERT_MESSAGE_OID = "6";

    //Generic Trap id and Specific Trap id
    private final static int GENERIC_TRAP = 6;  //Specific Types
    private final static int SPECIFIC_TRAP = 1;

    //Alert message variable bindings
    /*
        objectname 1.3.6.1.4.1.22115.1.3 String
        objecttype 1.3.6.1.4.1.22115.1.4 String
        eventseverity 1.3.6.1.4.1.22115.1.5 String
        alertmessage 1.3.6.1.4.1.22115.1.6 String
     */

    private UdpAddress address = new UdpAddress("127.0.0.1/162");
    /**
     * Opened by init and shared by every send; each Snmp session built in sendNotification runs on
     * it.
     */
    private TransportMapping<UdpAddress> transport;
    /**
     * Takes community, address, retries, timeout and version only during a reload in
     * sendNotification; the setters below change the fields but not this target.
     */
    private CommunityTarget community;
    private String communityName = "public";
    private int retries = 2;
    private long timeout = 1500L;
    private int version = SnmpConstants.version2c;
    private OID objectName = new OID(ALERTMESSAGE_OID_PREFIX + "." + OBJECT_NAME_OID);
    private OID objectType = new OID(ALERTMESSAGE_OID_PREFIX + "." + OBJECT_TYPE_OID);
    private OID eventSeverity = new OID(ALERTMESSAGE_OID_PREFIX + "." + EVENT_SEVERITY_OID);
    private OID alertMessage = new OID(ALERTMESSAGE_OID_PREFIX + "." + ALERT_MESSAGE_OID);

    /**
     * Starts true so the first send loads the stored properties; getAndSet(false) consumes the
     * flag, and setting it true asks for another reload.
     */
    protected AtomicBoolean isConfigUpdated = new AtomicBoolean(true);

    private QflexPropertyDAO qflexPropertyDao;

    /**
     * Takes the property DAO from the factory so that settings can later be read from storage.
     */
    public SnmpService() {
        this.qflexPropertyDao = DaoFactory.getQflexPropertyDao();
    }

    /**
     * Returns this same instance, so every lookup through the factory yields the one service with
     * its shared transport and settings.
     */
    @Override
    public SnmpService getObject() throws BeansException {
        return this;
    }

    /**
     * listen() starts the UDP transport so it can send; an IOException here is logged and not
     * rethrown.
     */
    public void init() {
        try {
            transport = new DefaultUdpTransportMapping();
            ((DefaultUdpTransportMapping)transport).listen();
            community = new CommunityTarget();
        } catch (IOException e) {
            QflexLoggerFactory.MONITOR_LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * A missing property falls back through the default string, and a malformed value such as "2x"
     * is logged at debug level and replaced by defaultValue.
     */
    private int parseInt(Properties snmpProps, String propName, int defaultValue) {
        String propValue = snmpProps.getProperty(propName, String.valueOf(defaultValue));
        try {
            return Integer.parseInt(propValue);
        } catch (NumberFormatException nfe) {
            QflexLoggerFactory.MONITOR_LOGGER.debug("Invalid {} value: [{}]", propName, propValue);
            return defaultValue;
        }
    }

    /**
     * Same rules as parseInt, applied to long values such as the timeout.
     */
    private long parseLong(Properties snmpProps, String propName, long defaultValue) {
        String propValue = snmpProps.getProperty(propName, String.valueOf(defaultValue));
        try {
            return Long.parseLong(propValue);
        } catch (NumberFormatException nfe) {
            QflexLoggerFactory.MONITOR_LOGGER.debug("Invalid {} value: [{}]", propName, propValue);
            return defaultValue;
        }
    }

    public synchronized void sendNotification(SnmpData data) {
        Snmp snmp = null;
        try {
            // getAndSet reads and clears the flag in one step, so only the first send after a
            // config change reloads the properties.
            if (isConfigUpdated.getAndSet(false)) {
                try {
                    final Properties snmpProps = qflexPropertyDao.findPropertiesByType(QflexProperty.SNMP_TYPE);
                    address = new UdpAddress(snmpProps.getProperty(QflexProperty.SNMP_SERVER_KEY) + "/" + snmpProps.getProperty(QflexProperty.SNMP_SERVER_PORT_KEY));
                    communityName = snmpProps.getProperty(QflexProperty.SNMP_COMMUNITY_KEY, communityName);
                    retries = parseInt(snmpProps,QflexProperty.SNMP_RETRIES_KEY, retries);
                    timeout = parseLong(snmpProps,QflexProperty.SNMP_TIMEOUT_KEY, timeout);
                    // Unlike the address, these keys keep the current value when absent; the
                    // version then picks the PDU type in the switch below.
                    version = parseInt(snmpProps,QflexProperty.SNMP_VERSION_KEY, version);
                    community.setCommunity(new OctetString(communityName));
                    community.setAddress(address);
                    community.setRetries(retries);
                    community.setTimeout(timeout);
                    community.setVersion(version);
                } catch (CommandException ce) {
                    QflexLoggerFactory.MONITOR_LOGGER.error(ce.getMessage(), ce);
                }
            }

            // A new session for each call over the shared transport, closed again in the finally
            // block.
            snmp = new Snmp(transport);

            QflexLoggerFactory.MONITOR_LOGGER.info("SNMP Trap content: {}", data.getAlertMessage());

            // A version other than 1, 2c or 3 matches no case, so nothing is sent.
            switch (version) {
                case SnmpConstants.version1: {
                    // A v1 trap identifies itself through header fields: enterprise OID, generic
                    // and specific trap numbers and agent address; the SnmpData values are not
                    // added to it.
                    PDUv1 pdu = new PDUv1();
                    pdu.setType(PDU.V1TRAP);
                    pdu.setEnterprise(new OID(COMPATAGENT_ENTERPRISE_OID));
                    pdu.setGenericTrap(GENERIC_TRAP);
                    pdu.setSpecificTrap(SPECIFIC_TRAP);
                    // The agent address is whatever InetAddress.getLocalHost resolves for this
                    // host.
                    pdu.setAgentAddress(new IpAddress(InetAddress.getLocalHost()));
                    snmp.send(pdu, community, transport);
                    break;
                }
                case SnmpConstants.version2c:
                case SnmpConstants.version3: {
                    // v2c and v3 traps begin with the sysUpTime and snmpTrapOID bindings, then the
                    // trap address and the four alert values.
                    PDU pdu = new PDU();
                    pdu.setType(PDU.TRAP);
                    // sysUpTime counts hundredths of a second, so JVM uptime in milliseconds is
                    // divided by 10 and masked to 32 bits; 123456 ms becomes 12345 ticks.
                    pdu.add(new VariableBinding(SnmpConstants.sysUpTime,
                            new TimeTicks((ManagementFactory.getRuntimeMXBean().getUptime() / 10) & 0xFFFFFFFFL)));
                    pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(COMPATAGENT_ENTERPRISE_OID)));
                    // Reports the destination address held in the address field as the trap
                    // address.
                    pdu.add(new VariableBinding(SnmpConstants.snmpTrapAddress, address));
                    pdu.add(new VariableBinding(objectName, new OctetString(data.getObjectName())));
                    pdu.add(new VariableBinding(objectType, new OctetString(data.getObjectType())));
                    pdu.add(new VariableBinding(eventSeverity, new OctetString(data.getEventSeverity())));
                    pdu.add(new VariableBinding(alertMessage, new OctetString(data.getAlertMessage())));
                    snmp.send(pdu, community, transport);
                    break;
                }
            }
        } catch (Exception e) {
            QflexLoggerFactory.MONITOR_LOGGER.error(e.getMessage(), e);
        } finally {
            // snmp is null only when an exception came before the session was created; a failure
            // while closing is logged so it does not escape.
            if (snmp != null) {
                try { snmp.close(); } catch (Exception e) {
                    QflexLoggerFactory.MONITOR_LOGGER.error(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Passing true makes the next sendNotification reload settings from the stored properties.
     */
    public void setIsConfigUpdated(boolean isConfigUpdated) {
        this.isConfigUpdated.set(isConfigUpdated);
    }

    public void setAddress(String address) {
        this.address = new UdpAddress(address);
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * These four setters each replace a binding OID from its dotted string; the OIDs are used only
     * in v2c and v3 traps.
     */
    public void setObjectName(String objectName) {
        this.objectName = new OID(objectName);
    }

    public void setObjectType(String objectType) {
        this.objectType = new OID(objectType);
    }

    public void setEventSeverity(String eventSeverity) {
        this.eventSeverity = new OID(eventSeverity);
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = new OID(alertMessage);
    }
}
