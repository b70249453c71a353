/*
 * Receives the reply to the unlogged-in data request and logs its code, message and data. On code
 * 0 it copies the data's info into owner.host.unloginedInfo; any other code leaves that field as
 * it was.
 */
package com.fenrerex.assistant.tools.xunlei.ui;

import android.util.Log;

import com.fenrerex.assistant.tools.xunlei.data.model.XunleiUnloginedData;
import com.fenrerex.assistant.tools.xunlei.net.RequestCallback;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

class UnloginedResultCallback implements RequestCallback<ApiResponse<XunleiUnloginedData>> {
  final UnloginedRequestRunner owner;

  UnloginedResultCallback(UnloginedRequestRunner owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(ApiResponse<XunleiUnloginedData> response) {
    Log.e("XunleiUnloginedActivity",
        "code:" + response.getCode() + ",message:" + response.getMessage() + ",data:" + response.getData());
    if (response.getCode() == 0) {
      this.owner.host.unloginedInfo = response.getData().getInfo();
    }
  }
}
