/*
 * Callback that also receives error text, which RemoteControlManager.onError forwards to it.
 */
package com.evlerio.remotecontroller.phone.connection;

public interface VideoEventListener extends Callback{
    void onError(String message);
}
