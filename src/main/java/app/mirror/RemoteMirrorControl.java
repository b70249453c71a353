/*
 * Holds a static connected flag and forwards disconnect requests to a remote mirroring service.
 */
package app.mirror;

import android.os.RemoteException;

import app.remote.MirrorRemoteService;

import com.xiaomi.mitv.phone.assistant.tools.mirrorsrceen.MirrorScreenState;

/**
 * 远程投屏连接控制
 */
public class RemoteMirrorControl {
    private static boolean connected = false;
    private static MirrorScreenState state = MirrorScreenState.CLOSED;
    private MirrorRemoteService remote;

    public static boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        // Does nothing without a service; a RemoteException is printed and not rethrown.
        if (remote != null) {
            try {
                remote.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
