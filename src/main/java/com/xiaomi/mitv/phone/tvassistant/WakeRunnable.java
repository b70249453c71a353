/*
 * Runs on a worker thread started by WakeClickListener and decides how to power the TV: it picks a
 * device, asks the remote helper whether it answers, and either sends the power key and watches it
 * go quiet or starts wake-on-LAN; view changes go through handler8.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

class WakeRunnable implements Runnable {
    final WakeClickListener listener;

    WakeRunnable(WakeClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.handler8.post(new ResetColorRunnable(this));
        Log.i("KeyGuardRCActivity", "mLastConnectedParcelDeviceData : " + listener.activity.connectedDevice2
                + " connected parcel data: " + this.listener.activity.getConnectedDevice());

        // The last connected device wins and the current connection is only a fallback; if both
        // are null nothing else happens.
        if (listener.activity.connectedDevice2 == null) {
            listener.activity.connectedDevice2 = listener.activity.getConnectedDevice();
        }

        if (listener.activity.connectedDevice2 != null) {
            boolean isAlive = this.listener.activity.remoteHelper.isAlive(listener.activity.connectedDevice2.mac);
            Log.i("KeyGuardRCActivity", "isAlive: " + isAlive);
            if (isAlive) {
                Log.i("KeyGuardRCActivity", "alive, send power key only");
                listener.activity.getController().sendKeyEvent(26);
                isAlive = false;
                // poll until the device stops answering after the power key
                for (int i = 15; i > 0; i--) {
                    isAlive = listener.activity.remoteHelper.isAlive(listener.activity.connectedDevice2.mac);
                    Log.e("KeyGuardRCActivity", "isAliveAfterPower: " + isAlive);
                    if (!isAlive) {
                        break;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException localInterruptedException) {
                        localInterruptedException.printStackTrace();
                    }
                }

                // If the device still answers after all 15 checks, nothing is posted.
                if (!isAlive) {
                    this.listener.activity.handler8.post(new WakeFailedRunnable(this));
                }
            } else {
                Log.i("KeyGuardRCActivity", "NOT alive, call wakeup online");
                MiTVAssistantApplication.getInstance().getStatusCallback();
                // Wake-on-LAN uses the device's mac, ip and port; WakeOnLanCallback then updates
                // the tips for start, failure or success.
                this.listener.activity.remoteHelper.wakeOnline(this.listener.activity.connectedDevice2.mac
                        , this.listener.activity.connectedDevice2.ip, true
                        , this.listener.activity.connectedDevice2.port
                        , new WakeOnLanCallback(this));
            }
        }
    }
}
