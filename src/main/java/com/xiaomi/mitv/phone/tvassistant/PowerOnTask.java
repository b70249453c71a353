/*
 * Runs off the UI thread to turn the last connected device off or to wake it. It first resets the
 * tips text colour through the UI handler, then picks lastConnectedDevice and asks stateHolder
 * whether that address is alive. An alive device gets the power key and is polled until it stops
 * answering, after which ConnectFailedTask is posted. A device that is not alive is woken through
 * stateHolder.wakeUpDevice, and WolCallback2 receives the outcome.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Handler;
import android.util.Log;

class PowerOnTask implements Runnable {
  final PowerOnClickListener listener;

  PowerOnTask(PowerOnClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    Handler mainHandler = this.listener.activity.uiHandler;
    ResetTextColorTask resetTextColorTask = new ResetTextColorTask(this);
    mainHandler.post(resetTextColorTask);
    Log.i("MiboxRCWithPosterBannerActivity", "mLastConnectedParcelDeviceData : " + this.listener.activity.lastConnectedDevice + " connected parcel data: " + this.listener.activity.getConnectedDevice());
    // lastConnectedDevice is filled from the current connection only when empty, so an earlier
    // device takes priority. If both are null, the method ends without doing anything more.
    if (this.listener.activity.lastConnectedDevice == null) {
      this.listener.activity.lastConnectedDevice = this.listener.activity.getConnectedDevice();
    }

    if (this.listener.activity.lastConnectedDevice != null) {
      boolean isAlive = this.listener.activity.stateHolder.isAlive(this.listener.activity.lastConnectedDevice.address);
      Log.i("MiboxRCWithPosterBannerActivity", "isAlive: " + isAlive);
      if (isAlive) {
        Log.i("MiboxRCWithPosterBannerActivity", "alive, send power key only");
        this.listener.activity.getController().dispatchKeyClick(26);
        // There are at most 15 checks, 200 ms apart, about three seconds in all. If the device
        // still answers after the fifteenth check, no result is posted.
        int maxCount = 15;
        boolean isAliveBeforeShutdown;

        // Poll until the device stops answering after the power key
        for (isAliveBeforeShutdown = false; maxCount > 0; --maxCount) {
          isAliveBeforeShutdown = this.listener.activity.stateHolder.isAlive(this.listener.activity.lastConnectedDevice.address);
          Log.e("MiboxRCWithPosterBannerActivity", "isAliveAfterPower: " + isAliveBeforeShutdown);
          if (!isAliveBeforeShutdown) {
            break;
          }

          try {
            Thread.sleep(200L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }

        if (!isAliveBeforeShutdown) {
          Handler resultHandler = this.listener.activity.uiHandler;
          ConnectFailedTask connectOutTask = new ConnectFailedTask(this);
          resultHandler.post(connectOutTask);
        }
      } else {
        Log.i("MiboxRCWithPosterBannerActivity", "NOT alive, call wakeup online");
        MiTVAssistantApplication.getInstance().getStatusCallback();
        this.listener.activity.stateHolder.wakeUpDevice(this.listener.activity.lastConnectedDevice.address, this.listener.activity.lastConnectedDevice.signature, true, this.listener.activity.lastConnectedDevice.status, new WolCallback2(this));
      }
    }

  }
}
