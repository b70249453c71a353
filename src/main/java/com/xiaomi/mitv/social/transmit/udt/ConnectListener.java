/*
 * Callbacks for when a local app's link to a remote app is recorded or dropped.
 */
package com.xiaomi.mitv.social.transmit.udt;

public interface ConnectListener {
    public void onConnectCreated(int localApp, UdtClient client);
    public void onConnectRemoved(int localApp, UdtClient client);
}
