/*
 * Binds a fixed local app id to a ConnectionManager, so every send uses that id as the source, and
 * disconnect closes the current connection.
 */
package com.xiaomi.mitv.social.udt;

import com.xiaomi.mitv.udt.UdtClient;
import com.xiaomi.mitv.udt.UdtConnectionListener;
import com.xiaomi.mitv.udt.UdtDataListener;

public class SocialUdtClient {

    private ConnectionManager manager;
    private int localAppId;

    public SocialUdtClient(UdtDataListener dataListener,
                           UdtConnectionListener callback, int localAppId) {
        manager = new ConnectionManager(dataListener, callback);
        this.localAppId = localAppId;
    }

    public void disconnect() {
        manager.close();
    }

    public boolean send(UdtClient to, byte[] message) {
        // Returns false on invalid arguments, a failed connect or a failed write.
        return manager.send(localAppId, to, message);
    }
}
