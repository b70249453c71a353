/*
 * Ties one local app id to its own ConnectionManager, so callers connect and send without passing
 * the id. Each channel therefore keeps its own single connection.
 */
package com.xiaomi.mitv.social.transmit.udt.conn;

import com.xiaomi.mitv.social.transmit.udt.ConnectListener;
import com.xiaomi.mitv.social.transmit.udt.DataListener;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;

public class UdtChannel {
    private ConnectionManager manager;
    private int localAppId;

    public UdtChannel(DataListener dataListener, ConnectListener connectListener, int appId) {
        this.manager = new ConnectionManager(dataListener, connectListener);
        this.localAppId = appId;
    }

    public void close() {
        manager.close();
    }

    /**
     * Optional before send, since send connects by itself.
     */
    public boolean connect(UdtClient des) {
        return manager.connect(localAppId, des);
    }

    public boolean send(UdtClient des, byte[] data) {
        return manager.send(localAppId, des, data);
    }
}
