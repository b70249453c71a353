/*
 * Reports wake-on-LAN progress for the wake path of ConnectRunnable: each callback moves the
 * connect popup, when there is one, to a status code and the activity to a power state. Start
 * gives popup 80 and state 1, failure gives 81 and state 3, and success gives 82 and state 2,
 * marks the TV on and schedules DelayedReconnectRunnable.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.popup.DeviceConnectPopup;
import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

class ConnectWakeOnLanCallback
  implements com.xiaomi.mitv.assistantcommon.WolCallback
{
  final DeviceConnectPopup dialog;
  final ConnectRunnable task;

  ConnectWakeOnLanCallback(ConnectRunnable paramConnectRunnable, DeviceConnectPopup paramDeviceConnectPopup)
  {
    this.task = paramConnectRunnable;
    this.dialog = paramDeviceConnectPopup;
  }

  public void onFailed()
  {
    Log.i("MiboxRCActivity", "WOLManager onFailed");
    if (this.dialog != null)
    {
      this.dialog.setStatus(81);
      this.dialog.updateStatus();
    }
    this.task.listener.activity.updatePowerState(3);
    // Both outcome callbacks report to statistics with the encoded secret of lastConnectedDevice,
    // read at callback time.
    StatisticManager.getInstance().reportWol(ResultCode.FAIL, CryptoUtils.encode(this.task.listener.activity.lastConnectedDevice.secret));
  }

  public void onStart()
  {
    Log.i("MiboxRCActivity", "WOLManager onStart");
    if (this.dialog != null)
    {
      this.dialog.setStatus(80);
      this.dialog.updateStatus();
    }
    this.task.listener.activity.updatePowerState(1);
  }

  public void onSuccess()
  {
    Log.i("MiboxRCActivity", "WOLManager onSuccess");
    if (this.dialog != null)
    {
      this.dialog.setStatus(82);
      this.dialog.updateStatus();
    }
    // Only the online mark is delayed, by 2000 ms; the popup, power flag and power state update at
    // once.
    this.task.listener.activity.uiHandler.postDelayed(new DelayedReconnectRunnable(this), 2000L);
    this.task.listener.activity.setTvPowerOn(true);
    this.task.listener.activity.updatePowerState(2);
    StatisticManager.getInstance().reportWol(ResultCode.SUCC, CryptoUtils.encode(this.task.listener.activity.lastConnectedDevice.secret));
  }
}
