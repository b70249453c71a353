/*
 * Single access point for mirroring: sessions start only through MiracastV1Controller, while
 * stopping goes to whichever backend reports mirroring. Both backends keep static flags, so
 * isMirroring reads them without the instances. The manager also keeps its own state, updated from
 * MirrorStateEvent codes delivered through EventBus.
 */
package com.xiaomi.mitv.phone.assistant.tools.mirrorsrceen;

import android.content.Context;

import com.lanmera.xlog.XLog;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

import org.greenrobot.eventbus.Subscribe;

public class MirrorScreenManager {

    private MirrorScreenState state = MirrorScreenState.CLOSED;

    private MiPlayMirror miPlayMirror;

    private MiracastV1Controller miracastMirror;

    /**
     * The JVM initializes the holder on the first getInstance call, which makes creation lazy and
     * thread-safe without locking.
     */
    private static class InstanceHolder {
        private static MirrorScreenManager INSTANCE = new MirrorScreenManager();
    }

    public static MirrorScreenManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MirrorScreenManager() {
        miPlayMirror = new MiPlayMirror();
        miracastMirror = new MiracastV1Controller();
    }

    /**
     * Returns true whenever the controller exists, which the private constructor guarantees; true
     * means an attempt started, not that mirroring is on.
     */
    public boolean startMirror(CheckConnectingMilinkActivity activity) {
        if (miracastMirror != null) {
            XLog.logDebug("screen_mirror", "Try start miracast");
            miracastMirror.start(activity);
            return true;
        }
        return false;
    }

    public boolean isMirroring() {
        return MiPlayMirror.isMirroring() || MiracastV1Controller.isMirroring();
    }

    /**
     * MiPlayMirror is checked first, so when both flags are true only it is disconnected; when
     * neither is true, nothing happens.
     */
    public void stopMirror(Context context) {
        if (miPlayMirror != null && MiPlayMirror.isMirroring()) {
            miPlayMirror.disconnect();
        } else if (miracastMirror != null && MiracastV1Controller.isMirroring()) {
            miracastMirror.disconnect(context);
        }
    }

    public void syncRemoteDisplayStatus(){
        if (miracastMirror != null) {
            miracastMirror.syncRemoteDisplayStatus();
        }
    }

    public void openMiracastSettings(CheckConnectingMilinkActivity activity){
        if (miracastMirror != null) {
            miracastMirror.openPhoneMiracastSettings(activity);
        }
    }

    public MirrorStatistics getStatistics() {
        if (miracastMirror != null) {
            return miracastMirror.getStatistics();
        }

        return null;
    }

    /**
     * Turns the codes posted by MiracastV1Controller.updateState back into states; an unknown code
     * leaves state unchanged.
     */
    @Subscribe
    public void onMirrorScreenEvent(MirrorStateEvent event) {
        switch (event.getType()) {
            case 0:
                state = MirrorScreenState.CLOSED;
                break;

            case 1:
                state = MirrorScreenState.OPENED;
                break;

            case 2:
                state = MirrorScreenState.OPENG_ING;
                break;
        }
    }
}
