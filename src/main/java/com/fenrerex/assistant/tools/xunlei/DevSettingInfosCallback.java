/*
 * Receives the device-setting reply for a DevSettingInfosRunner, logs its code, message and data,
 * and stores the data on that runner's activity.
 */
package com.fenrerex.assistant.tools.xunlei;

import android.util.Log;

import com.fenrerex.assistant.tools.xunlei.data.model.DevSettingInfo;
import com.fenrerex.assistant.tools.xunlei.net.RequestCallback;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

class DevSettingInfosCallback implements RequestCallback<ApiResponse<DevSettingInfo>> {
    final DevSettingInfosRunner owner;

    DevSettingInfosCallback(DevSettingInfosRunner runner) {
        owner = runner;
    }

    @Override
    public void onResult(ApiResponse<DevSettingInfo> response) {
        Log.i("XLDownloadListActivity", "GetDevSettingInfosRunner code:" + response.getCode() + ",message:" + response.getMessage() + ",data:" + response.getData());
        // Stored whatever the code is, so a failed reply still replaces any earlier value.
        owner.activity.devSettingInfo = response.getData();
    }
}
