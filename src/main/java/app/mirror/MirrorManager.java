/*
 * Process-wide entry point for mirroring. It delegates starting, syncing, settings and statistics
 * to one MiracastController, and stopping to RemoteMirrorControl or that controller. Its own state
 * field only follows the MirrorStateEvent codes received by its subscriber method.
 */
package app.mirror;

import android.content.Context;

import com.evlerio.quasanix.common.Logger;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.assistant.tools.mirrorsrceen.MirrorScreenState;

import org.greenrobot.eventbus.Subscribe;

public class MirrorManager {
    private MirrorScreenState mirrorState = MirrorScreenState.CLOSED;
    private RemoteMirrorControl remoteControl;
    private MiracastController miracast;

    /**
     * The holder class creates the instance on first call, and JVM class initialization makes that
     * happen once.
     */
    public static MirrorManager getInstance() {
        return SingletonHolder.instance;
    }

    private MirrorManager() {
        remoteControl = new RemoteMirrorControl();
        miracast = new MiracastController();
    }

    public void stopMirror(Context context) {
        // A remote connection takes priority: the wifi display is disconnected only when no remote
        // session is connected.
        if (remoteControl != null && remoteControl.isConnected()) {
            remoteControl.disconnect();
        } else if (miracast != null && miracast.isOpened()) {
            miracast.disconnectWifiDisplay(context);
        }
    }

    public StatisticReporter getStatistic() {
        if (miracast != null) {
            return miracast.getStatistic();
        }
        return null;
    }

    public boolean isMirroring() {
        // Both checks read static flags, so the result reflects state shared across all controller
        // instances.
        return RemoteMirrorControl.isConnected() || miracast.isOpened();
    }

    public void openProjectionSettings(CheckConnectingMilinkActivity activity) {
        if (miracast != null) {
            miracast.openProjectionSettings(activity);
        }
    }

    public boolean startMirror(CheckConnectingMilinkActivity activity) {
        if (miracast != null) {
            Logger.debug("screen_mirror", "Try start miracast");
            miracast.startMiracast2(activity);
            // Returns true as soon as the start is requested; success or failure arrives later
            // through events.
            return true;
        }

        return false;
    }

    public void syncStatus() {
        if (miracast != null) {
            miracast.syncRemoteDisplayStatus();
        }
    }

    @Subscribe
    public void onMirrorScreenEvent(MirrorStateEvent event) {
        // Codes match those posted by MiracastController.setState; any other code leaves the state
        // unchanged.
        switch (event.getState()) {
            case 0: //已关闭
                mirrorState = MirrorScreenState.CLOSED;
                break;
            case 1: //已打开
                mirrorState = MirrorScreenState.OPENED;
                break;
            case 2: //正在打开
                mirrorState = MirrorScreenState.OPENG_ING;
                break;
        }
    }

    private static class SingletonHolder {
        private static MirrorManager instance = new MirrorManager();
    }
}
