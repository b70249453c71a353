/*
 * Routes key codes from the remote-control screen either to the activity's RCKeyEventManager or to
 * local handlers. Each dispatch method asks the activity whether the connection is up. If it is, a
 * down first passes a TvAuthManager gate chosen by key and is sent from that gate's callback, and
 * an up is sent at once when allowed. If it is not, the subclass hooks keyDownLocal and keyUpLocal
 * run, and these do nothing by default. The key event manager is fetched from the activity on
 * every call, and a null manager drops the key.
 */
package com.xiaomi.mitv.phone.remotecontroller.manager;

import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.xiaomi.mitv.phone.remotecontroller.keyevent.RCKeyEventManager;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup;

/**
 * Sends each key either over the remote link or to local handling, depending on whether the
 * activity reports an quasanix connection. Subclasses supply the views and the local handlers.
 */
public abstract class BaseKeyHandler {

    /**
     * Every method dereferences this without a null check, so it must stay set for the handler's
     * whole life.
     */
    protected MilinkActivity activity;

    public BaseKeyHandler(MilinkActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the up, copies the current vibration setting onto the manager and then commits. Only
     * this method and stopRemoteKeys call commit, so a down sent by keyDownAction is not committed
     * until its up or a stop.
     */
    protected void keyUpAction(int keyCode) {
        if (activity.getRCKeyEventManager() != null) {
            RCKeyEventManager keyMgr = activity.getRCKeyEventManager();
            keyMgr.sendKeyUp(keyCode);
            keyMgr.setVibrateEnabled(RCSettings.isVibratorEnabled(activity));
            keyMgr.commit();
            new StringBuilder().append("keyupAction(").append(keyCode).append("),use quasanix");
        } else {
            new StringBuilder().append("keyupAction(").append(keyCode).append("),failed for (RCKeyEventManager == null)");
        }
    }

    /**
     * keyDownLater, keyDownWithActivity and keyDownDirect all forward to keyDownAction unchanged;
     * each is reached from a different authorization branch in sendKeyDownRemote.
     */
    private void keyDownLater(int keyCode) {
        keyDownAction(keyCode);
    }

    private void keyDownWithActivity(int keyCode) {
        keyDownAction(keyCode);
    }

    private void keyDownDirect(int keyCode) {
        keyDownAction(keyCode);
    }

    /**
     * Tap feedback: a short vibration when the user has it on.
     */
    public void performFeedback() {
        RCKeyEventManager keyMgr = activity.getRCKeyEventManager();
        if (keyMgr != null) {
            keyMgr.setVibrateEnabled(RCSettings.isVibratorEnabled(activity));
            keyMgr.vibrate();
        }
    }

    /**
     * Commits whatever the manager holds without sending a new key, and does nothing when the
     * activity has no manager.
     */
    public void stopRemoteKeys() {
        if (activity.getRCKeyEventManager() != null) {
            activity.getRCKeyEventManager().commit();
        }
    }


    /**
     * A whole tap. Over the connection, the up is sent from inside the authorization callback
     * right after the down; calling sendKeyUpRemote here instead might send it before that
     * callback runs. Locally, keyDownLocal and keyUpLocal run back to back.
     */
    public void dispatchKey(int keyCode) {
        if (activity.isQuasanixConnecting()) {
            sendKeyDownRemote(keyCode, true);
        } else {
            keyDownLocal(keyCode);
            keyUpLocal(keyCode);
        }
    }

    /**
     * Press-and-hold halves of a key. The connection is checked on each call, so if it changes
     * while a key is held, the down and the up take different paths.
     */
    public void dispatchKeyDown(int keyCode) {
        if (activity.isQuasanixConnecting()) {
            sendKeyDownRemote(keyCode);
        } else {
            keyDownLocal(keyCode);
        }
    }

    public void dispatchKeyUp(int keyCode) {
        if (activity.isQuasanixConnecting()) {
            sendKeyUpRemote(keyCode);
        } else {
            keyUpLocal(keyCode);
        }
    }

    protected void sendKeyDownRemote(int keyCode) {
        sendKeyDownRemote(keyCode, false);
    }

    /** With withUp, the up follows the down from the same callback, so a tap is sent whole. */
    private void sendKeyDownRemote(int keyCode, boolean withUp) {
        // The gate depends on the key: D-pad arrows and Back use authorizeAnyResult, Center and
        // Enter use authorizeRemote with the activity, and every other key uses
        // authorizeOnFailure. Nothing is sent unless the chosen callback runs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_BACK) {
            TvAuthManager.getInstance().authorizeAnyResult(() -> {
                keyDownLater(keyCode);
                if (withUp) {
                    sendKeyUpRemote(keyCode);
                }
            });

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            TvAuthManager.getInstance().authorizeRemote(activity, () -> {
                keyDownWithActivity(keyCode);
                if (withUp) {
                    sendKeyUpRemote(keyCode);
                }
            });

        } else {
            TvAuthManager.getInstance().authorizeOnFailure(() -> {
                keyDownDirect(keyCode);
                if (withUp) {
                    sendKeyUpRemote(keyCode);
                }
            });
        }

    }

    /**
     * Key-up waits for no callback. With RC authorization every up is sent. Otherwise only the
     * D-pad and Back ups are sent, since their downs are sent on any authorization result.
     */
    protected void sendKeyUpRemote(int keyCode) {
        // Example: the up for Enter pressed while not RC-authorized is dropped here, but the up
        // for Back is sent either way.
        if (TvAuthManager.getInstance().isRcAuthorized()
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_BACK) {
            keyUpAction(keyCode);
        }
    }

    /**
     * Offline hooks for subclasses; if they are left empty, keys dispatched with no connection
     * have no effect.
     */
    protected void keyDownLocal(int keyCode) {
    }

    protected void keyUpLocal(int keyCode) {
    }

    /**
     * Sends the down only, without refreshing the vibration setting or committing; keyUpAction
     * finishes the key.
     */
    protected void keyDownAction(int keyCode) {
        if (activity.getRCKeyEventManager() != null) {
            RCKeyEventManager keyMgr = activity.getRCKeyEventManager();
            keyMgr.sendKeyDown(keyCode);
            new StringBuilder().append("keydownAction(").append(keyCode).append("),use quasanix");
        } else {
            new StringBuilder().append("keydownAction(").append(keyCode).append("),failed for (RCKeyEventManager == null)");
        }
    }

    /**
     * Views and hosts the subclass owns for each area of the remote screen; this class never calls
     * them itself.
     */
    public abstract View getBackButton();

    public abstract View getChannelView();

    public abstract View getDirectionPad();

    public abstract View getFooterView();

    public abstract View getHeaderView();

    public abstract RemoteInputPopup.OverlayHost getKeyboardPanel();

    public abstract View getMenuButton();

    public abstract View getNumpadView();

    public abstract RCPosterManager.PosterCallback getPosterView();

    public abstract View getPowerButton();

    public abstract View getVolumeView();

    public abstract void searchText(String text);

    public abstract void sendText(String text);
}
