/*
 * Mutable bean that groups a connection's endpoint (host, port, name), its identity (device code,
 * token, label) and its tuning numbers (speed, retry count, timeout). Every field starts at the
 * Java default, null for strings and zero for ints, until its setter runs. No setter checks its
 * argument, so a value outside any sensible range is stored exactly as given.
 */
package app.remote;

public class ConnectionInfo {


    private String host;
    private int port;
    private String name;

    private String deviceCode;
    private String token;
    private String label;


    private int speed;
    private int retryCount;
    private int timeout;

    public String getHost() {
        return host;
    }

    public int getSpeed() {
        return speed;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getLabel() {
        return label;
    }

    public int getPort() {
        return this.port;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Any int is accepted here, including zero or a negative number.
     */
    public void setPort(int port) {
        this.port = port;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
