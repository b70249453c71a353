/*
 * Reports wake-on-LAN progress from the remote helper: start and failure set tips 1 and 3, success
 * sets tip 2 and two seconds later marks the device online, and failure and success each report a
 * statistic with the encrypted device id.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.assistantcommon.WolCallback;
import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

class WakeOnLanCallback implements WolCallback {
    final WakeRunnable owner;

    WakeOnLanCallback(WakeRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStart() {
        Log.i("KeyGuardRCActivity", "WOLManager onStart");
        owner.listener.activity.setTips(1);
    }

    @Override
    public void onFailed() {
        Log.i("KeyGuardRCActivity", "WOLManager onFailed");
        owner.listener.activity.setTips(3);
        // connectedDevice2 must be non-null here; WakeRunnable starts wake-on-LAN only after
        // checking that.
        StatisticManager.getInstance().reportWol(ResultCode.FAIL, CryptoUtils.encrypt(this.owner.listener.activity.connectedDevice2.deviceId));
    }

    @Override
    public void onSuccess() {
        Log.i("KeyGuardRCActivity", "WOLManager onSuccess");
        owner.listener.activity.setTips(2);
        this.owner.listener.activity.handler8.postDelayed(new DelayedPowerRunnable(this), 2000L);
        StatisticManager.getInstance().reportWol(ResultCode.SUCC, CryptoUtils.encrypt(this.owner.listener.activity.connectedDevice2.deviceId));
    }
}
