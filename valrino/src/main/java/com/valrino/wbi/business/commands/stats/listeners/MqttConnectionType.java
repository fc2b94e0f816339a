package com.valrino.wbi.business.commands.stats.listeners;

import java.util.Objects;

/**
 * MQTT connection settings of a broker; also the key of MqttListenerBuilder's client cache. Two
 * settings are equal when they name the same client (server URL and client id), so a changed
 * password or QoS still finds the client already connected. Setters return this so calls can be
 * chained.
 */
public class MqttConnectionType {

    private String url;
    private String clientId;
    private String username;
    private String password;
    private Integer qos;

    public String getUrl() {
        return url;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public MqttConnectionType setUrl(String url) {
        this.url = url;
        return this;
    }

    public MqttConnectionType setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public MqttConnectionType setUsername(String username) {
        this.username = username;
        return this;
    }

    public MqttConnectionType setPassword(String password) {
        this.password = password;
        return this;
    }

    public MqttConnectionType setQos(Integer qos) {
        this.qos = qos;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MqttConnectionType)) {
            return false;
        }
        MqttConnectionType other = (MqttConnectionType) o;
        return Objects.equals(url, other.url) && Objects.equals(clientId, other.clientId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, clientId);
    }

    /**
     * For the logs; leaves the password out.
     */
    @Override
    public String toString() {
        return "MqttConnectionType[url=" + url + ", clientId=" + clientId + ", username=" + username + ", qos=" + qos + "]";
    }
}
