package com.xiaomi.mitv.phone.remotecontroller.keyevent;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;

import app.remote2.RemoteControlManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues key downs and ups for the connected TV and sends them, in order, on commit through the
 * connection service. A commit that sent keys vibrates once when vibration is enabled.
 */
public class RCKeyEventManager {
    private static final String TAG = "RCKeyEventManager";

    private final QuasanixService2 service;
    private final Vibrator vibrator;
    private final List<KeyEvent> pending = new ArrayList<KeyEvent>();
    private boolean vibrateEnabled = true;

    public RCKeyEventManager(Context context, QuasanixService2 service) {
        this.service = service;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public synchronized void sendKeyDown(int keyCode) {
        pending.add(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    public synchronized void sendKeyUp(int keyCode) {
        pending.add(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Drops the keys queued since the last commit.
     */
    public synchronized void reset() {
        pending.clear();
    }

    public void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public void vibrate() {
        if (vibrateEnabled && vibrator != null) {
            vibrator.vibrate(20);
        }
    }

    public synchronized void commit() {
        if (pending.isEmpty()) {
            return;
        }
        RemoteControlManager manager = service != null ? service.getConnectionManager() : null;
        for (KeyEvent event : pending) {
            try {
                if (manager != null) {
                    manager.sendKey(event, null);
                }
            } catch (Exception e) {
                Log.e(TAG, "send key " + event.getKeyCode() + " failed: " + e);
            }
        }
        pending.clear();
        vibrate();
    }

    /**
     * A full press: down, up, then commit.
     */
    public void sendKeyEvent(int keyCode) {
        sendKeyDown(keyCode);
        sendKeyUp(keyCode);
        commit();
    }

    /**
     * One half of a press (down or up), sent at once.
     */
    public void sendKey(int keyCode, boolean down) {
        if (down) {
            sendKeyDown(keyCode);
        } else {
            sendKeyUp(keyCode);
        }
        commit();
    }

    public void sendVolumeUp() {
        sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
    }

    public void sendVolumeDown() {
        sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
    }
}
