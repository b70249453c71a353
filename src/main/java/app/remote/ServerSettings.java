/*
 * Mutable bean holding settings received from a server: connect and reconnect delays, an
 * availability flag, a verification strategy name and a free-form string map. findSetting is the
 * lookup helper over that map, and toString renders every field.
 */
package app.remote;

import java.util.Map;

public class ServerSettings {

    private int connectDelay;
    private int reconnectDelay;
    private boolean connectionAvailable;
    private String verifyStrategy;
    private Map<String, String> settings;

    public int getConnectDelay() {
        return connectDelay;
    }

    public int getReconnectDelay() {
        return reconnectDelay;
    }

    /**
     * Returns the empty string when the map is null or empty, but null when a non-empty map lacks
     * the name. With settings {a=1}, findSetting("b") gives null, while with no settings it gives
     * "".
     */
    public String findSetting(final String name) {
        if (settings != null && !settings.isEmpty()) {
            return settings.get(name);
        }
        return "";
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    public String getVerifyStrategy() {
        return verifyStrategy;
    }

    public boolean isConnectionAvailable() {
        return connectionAvailable;
    }

    public void setConnectDelay(int connectDelay) {
        this.connectDelay = connectDelay;
    }

    public void setConnectionAvailable(boolean connectionAvailable) {
        this.connectionAvailable = connectionAvailable;
    }

    public void setReconnectDelay(int reconnectDelay) {
        this.reconnectDelay = reconnectDelay;
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
    }

    public void setVerifyStrategy(String verifyStrategy) {
        this.verifyStrategy = verifyStrategy;
    }

    @Override
    public String toString() {
        return "ServerSettings{" +
                    "connectDelay=" + connectDelay +
                    ", reconnectDelay=" + reconnectDelay +
                    ", connectionAvailable=" + connectionAvailable +
                    ", verifyStrategyEnum='" + verifyStrategy + '\'' +
                    ", settings=" + settings +
                    '}';
    }
}
