package com.ixvivex.remotecontrol;

import remotecontrol.http.RemoteControlApi;

import java.util.List;

/**
 * A server list request held back until the phone's connect request is known
 * (RemoteControlRuntime.prepareConnectRequest flushes it).
 */
class ConnectCallback {
    private final List<String> deviceCodes;

    ConnectCallback(List<String> deviceCodes) {
        this.deviceCodes = deviceCodes;
    }

    void flush() {
        RemoteControlApi.fetchServerList(deviceCodes);
    }
}
