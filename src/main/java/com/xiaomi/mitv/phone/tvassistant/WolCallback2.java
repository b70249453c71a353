/*
 * Receives the outcome of the wake-up that PowerOnTask starts and sets a connect state on the
 * activity for each stage: 1 on start, 3 on failure, 2 on success. Failure and success are also
 * reported through StatisticManager along with the encrypted secret of lastConnectedDevice.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Handler;
import android.util.Log;

import com.xiaomi.mitv.assistantcommon.WolCallback;
import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

class WolCallback2 implements WolCallback {
  final PowerOnTask task;

  WolCallback2(PowerOnTask task) {
    this.task = task;
  }

  @Override
  public void onStart() {
    Log.i("MiboxRCWithPosterBannerActivity", "WOLManager onStart");
    task.listener.activity.setConnectState(1);
  }

  @Override
  public void onFailed() {
    Log.i("MiboxRCWithPosterBannerActivity", "WOLManager onFailed");
    task.listener.activity.setConnectState(3);
    StatisticManager.getAppVersion().reportWol(ResultCode.FAIL,CryptoUtils.encrypt(task.listener.activity.lastConnectedDevice.secret));
  }

  @Override
  public void onSuccess() {
    Log.i("MiboxRCWithPosterBannerActivity", "WOLManager onSuccess");
    // On success, the device is marked online only after a 2000 ms delay, while the connected
    // broadcast and state 2 take effect at once.
    Handler handler = task.listener.activity.uiHandler;
    WolSuccessTask wolSuccessTask = new WolSuccessTask(this);
    handler.postDelayed(wolSuccessTask, 2000L);
    task.listener.activity.broadcastConnected(true);
    task.listener.activity.setConnectState(2);
    StatisticManager.getAppVersion().reportWol(ResultCode.SUCC,CryptoUtils.encrypt(task.listener.activity.lastConnectedDevice.secret));
  }
}
