/*
 * Holds a device's IP address and port as public fields, which the getters also return.
 */
package com.evlerio.mdnssd.listener.connect;

public class DeviceEndpoint {

    public String ip;
    public int port;

    public DeviceEndpoint(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

}
