/*
 * Wraps an optional MiPlayClient connection so MirrorScreenManager can disconnect it and read a
 * class-wide mirroring flag.
 */
package com.xiaomi.mitv.phone.assistant.tools.mirrorsrceen;

import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.miplay.client.MiPlayClient;

/**
 * 基于MIPlay的镜像方案
 */
public class MiPlayMirror {
    /**
     * Static, so isMirroring answers without an instance; MirrorScreenManager checks it before
     * choosing which backend to stop.
     */
    private static boolean mirroring;
    private static MirrorScreenState state = MirrorScreenState.CLOSED;

    private MiPlayClient miPlayClient;

    public MiPlayMirror() {
    }

    /**
     * Does nothing while miPlayClient is null; a RemoteException is printed and swallowed, so
     * callers get no failure signal.
     */
    public void disconnect() {
        if (miPlayClient != null) {
            try {
                Log.d("screen_mirror", "MiPlay disconnect");
                miPlayClient.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isMirroring() {
        return mirroring;
    }
}
