package connection;

import com.xiaomi.mitv.social.transmit.udt.UdtClient;

/**
 * Told when the channel to a peer opens or is lost.
 */
public interface ConnectionCallback {
    void onServiceConnected(int flag, UdtClient info);

    void onServiceLost(int flag, UdtClient info);
}
