package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.keyevent.KeyEventSender;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.PopupStateListener;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.VisibilityListener;

/**
 * base class for all the RemoteControlPanel.
 */
public abstract class RemoteControlPanel {
    private static final String logTag = RemoteControlPanel.class.getSimpleName();
    protected MilinkActivity activity;

    /**
     * constructor.
     *
     * @param milinkActivity the activity the RemoteControlPanel lives.
     */
    public RemoteControlPanel(MilinkActivity milinkActivity) {
        this.activity = milinkActivity;
    }

    /**
     * get the remote view which the remote include.
     *
     * @return the remote view
     */
    public abstract View getRemoteView();

    /**
     * Hook for key down while not connected. Does nothing unless a subclass overrides it.
     */
    protected void onLocalKeyDown(int keyCode) {
    }

    public abstract void setInputText(String inputText);

    /**
     * get the menu view.
     *
     * @return the menu view
     */
    public abstract View getMenuView();

    /**
     * Hook for key up while not connected. Does nothing by default.
     */
    protected void onLocalKeyUp(int keyCode) {
    }

    /**
     * get the voice view.
     *
     * @return the voice view
     */
    public abstract View getVoiceView();

    /**
     * With no remote adapter, the key is dropped after a log line.
     */
    protected void sendQuasanixKeyDown(int keyCode) {
        if (activity.getRemoteAdapter() != null) {
            activity.getRemoteAdapter().sendKeyDown(keyCode);
            Log.i(logTag, "keydownAction(" + keyCode + "),use quasanix");
        } else
            Log.i(logTag, "keydownAction(" + keyCode + "),failed for (RCKeyEventManager == null)");

    }

    /**
     * get the dpad view.
     *
     * @return the dpad view.
     */
    public abstract View getDpadView();

    /**
     * Vibrates after the up is sent. The vibrate setting is read again each time, so a change
     * applies from the next key up.
     */
    protected void sendQuasanixKeyUp(int keyCode) {
        if (activity.getRemoteAdapter() != null) {
            KeyEventSender keyEventSender = activity.getRemoteAdapter();
            keyEventSender.sendKeyUp(keyCode);
            // The flag is set on the adapter before vibrate(), so this call and later
            // vibrateForKey calls both follow it.
            keyEventSender.setVibrateEnabled(RcSettings.isVibratorEnabled(activity));
            keyEventSender.vibrate();
            Log.i(logTag, "keyupAction(" + keyCode + "),use quasanix");
        } else
            Log.i(logTag, "keyupAction(" + keyCode + "),failed for (RCKeyEventManager == null)");

    }

    /**
     * get the touchpad view.
     *
     * @return the touchpad view.
     */
    public abstract View getTouchpadView();

    /**
     * dispatch key click action to remote control action.
     *
     * @param keyCode the key code of the key click.
     */
    public void dispatchKeyClick(int keyCode) {
        // Connection is checked once, so down and up always take the same path. A connected click
        // vibrates once, on the up.
        if (activity.isConnected()) {
            sendQuasanixKeyDown(keyCode);
            sendQuasanixKeyUp(keyCode);
        } else {
            onLocalKeyDown(keyCode);
            onLocalKeyUp(keyCode);
        }
    }

    /**
     * get the number view.
     *
     * @return the number view.
     */
    public abstract View getNumpadView();

    /**
     * dispatch key up action to remote control action.
     *
     * @param keyCode the key code of the key up.
     */
    public void dispatchKeyUp(int keyCode) {
        if (activity.isConnected())
            sendQuasanixKeyUp(keyCode);
        else
            onLocalKeyUp(keyCode);
    }

    /**
     * get the media view.
     *
     * @return the media view.
     */
    public abstract View getMediaView();

    /**
     * dispatch key down action to remote control action.
     *
     * @param keyCode the key code for key down action.
     */
    public void dispatchKeyDown(int keyCode) {
        if (activity.isConnected()) {
            sendQuasanixKeyDown(keyCode);
        } else
            onLocalKeyDown(keyCode);
    }

    /**
     * get the bullet panel.
     *
     * @return the bullet panel.
     */
    public abstract PosterCallback getBulletPanel();

    /**
     * get the keyboard panel.
     *
     * @return the keyboard panel.
     */
    public abstract PopupStateListener getKeyboardPanel();

    /**
     * get the media panel.
     *
     * @return the media panel.
     */
    public abstract VisibilityListener getMediaPanel();

    /**
     * Uses the vibrate flag last set on the adapter, for example by sendQuasanixKeyUp, without
     * reading settings again.
     */
    public void vibrateForKey() {
        if (activity.getRemoteAdapter() != null)
            activity.getRemoteAdapter().vibrate();
        else
            Log.i(logTag, "callVibratorforKey, failed for (RCKeyEventManager == null)");
    }
}
