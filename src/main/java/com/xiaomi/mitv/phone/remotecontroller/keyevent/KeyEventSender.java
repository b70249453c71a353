/*
 * Each send method forwards to QuasanixControl.setScreenSize with action 0 or 1 and the key code,
 * and does nothing when the control is null. sendKey and the volume helpers send down, vibrate,
 * then up. sendKeyDown and sendKeyUp send half a press without vibrating, which leaves haptics to
 * vibrate().
 */
package com.xiaomi.mitv.phone.remotecontroller.keyevent;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixControl;

/**
 * Sends key events through an QuasanixControl and gives haptic feedback on the phone. Vibration is
 * on by default.
 */
public class KeyEventSender {

    private static final String logTag = KeyEventSender.class.getSimpleName();

    private Vibrator vibrator;

    private QuasanixControl remoteSender;

    private boolean vibrateEnabled = true;

    public KeyEventSender (Context context, QuasanixControl quasanixControl){
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        remoteSender = quasanixControl;
    }

    /**
     * Vibrates for 100 ms only when enabled, so callers set the flag first to follow user
     * settings.
     */
    public void vibrate() {
        if(vibrateEnabled)
            vibrator.vibrate(100);
    }
    public void sendKey(int key) {
        // action 0 is key down, 1 is key up
        if (remoteSender != null) {
            remoteSender.setScreenSize(0, key);
            // The vibration falls between the down and up sends, so one full press gives one
            // pulse.
            if(vibrateEnabled)
                vibrator.vibrate(100);
            remoteSender.setScreenSize(1, key);
        }
    }

    /**
     * The flag stays until changed, and both vibrate and sendKey read it.
     */
    public void setVibrateEnabled(boolean enabled) {
        this.vibrateEnabled = enabled;
    }

    public void sendVolumeUp(){
        Log.i(logTag, "Send VOLUME UP");
        sendKey(KeyEvent.KEYCODE_VOLUME_UP);
    }

    public void sendKeyDown(int keyCode){
        if(remoteSender!=null) remoteSender.setScreenSize(0, keyCode);
    }
    public void sendVolumeDown(){
        Log.i(logTag, "Send VOLUME DOWN");
        sendKey(KeyEvent.KEYCODE_VOLUME_DOWN);
    }

    public void sendKeyUp(int keyCode){
        if(remoteSender!=null) remoteSender.setScreenSize(1, keyCode);
    }

    public void pressKey(int keyCode){
        sendKey(keyCode);
    }
}
