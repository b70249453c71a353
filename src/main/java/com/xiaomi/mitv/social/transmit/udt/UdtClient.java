/*
 * Holds a remote endpoint as host, port and app id. ConnectionManager matches connections by host
 * and port only, and uses appId to pick the remote app.
 */
package com.xiaomi.mitv.social.transmit.udt;

public class UdtClient {
    public String host;
    public int port;
    public int appId;

    /**
     * The app id comes first here, before host and port.
     */
    public UdtClient(int appId, String host, int port) {
        this.host = host;
        this.port = port;
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "UDTClient{" +
                "host='" + host + '\'' +
                ", port=" + port +
                ", appId=" + appId +
                '}';
    }
}
