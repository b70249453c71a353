package com.ixvivex.remotecontrol;

import java.util.List;

/**
 * Receives the device codes of a list request to the relay server, such as the bound devices
 * that RemoteControlCore.bindDevices asks about.
 */
public interface ListResultCallback {
    void onResult(List<String> list);
}
