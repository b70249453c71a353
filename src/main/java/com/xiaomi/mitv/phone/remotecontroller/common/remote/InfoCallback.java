/*
 * Turns a device-status response into a one-line readable message and hands it to the owning
 * RemoteAccess's text callback. The response's "data" field holds a JSON string that is parsed
 * again, and its "result" field is a further nested JSON string that
 * RemoteDeviceStatus.parseDeviceStatus reads.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class InfoCallback implements ResponseCallback {
    final RemoteAccess owner;
    InfoCallback(RemoteAccess remoteAccess) {
        this.owner = remoteAccess;
    }

    @Override
    public void onResult(int result, JSONObject response) {
        Log.e(RemoteAccess.TAG, "onGetInfoFinish : result = " + result + " response = " + response);
        try {
            // Any response other than result 0 with a data field ends here without a callback, so
            // the caller hears nothing on failure.
            if (result == 0 && response.has("data")) {
                String strData = response.getString("data");
                if (strData != null) {
                    JSONObject dataJson = new JSONObject(strData);
                    if (dataJson.has("msg")) {
                        String msg = dataJson.getString("msg");
                        Log.e(RemoteAccess.TAG, "msg : " + msg);
                    }
                    if (dataJson.has("result")) {
                        // A missing result field, or a null status from the parser, also ends
                        // without a callback. A malformed nested string throws JSONException,
                        // which is only printed below.
                        RemoteDeviceStatus deviceStatus = RemoteDeviceStatus.parseDeviceStatus(new JSONObject(dataJson.getString("result")));
                        if (deviceStatus != null) {
                            // Stays empty for codes outside 0 to 6, and the callback still fires
                            // with that empty string.
                            String text = "";
                            switch (deviceStatus.getDeviceStatus()) {
                                case 0: {
                                    text = "远程设备正处于桌面中";
                                    break;
                                }
                                case 1: {
                                    text = "远程设备正在播放在线视频：" + deviceStatus.getMediaTitle();
                                    break;
                                }
                                case 2: {
                                    text = "远程设备正在播放视频：" + deviceStatus.getMediaTitle();
                                    break;
                                }
                                // Codes 3 and 6 share one branch. The message names the running
                                // app's title, but is replaced by a channel message when the top
                                // package is the TV player package compared below. For example,
                                // code 3 with that package and media title X gives the channel
                                // text naming X; with no media title it gives the generic
                                // live-channel text.
                                case 3:
                                case 6: {
                                    String topPackageTitle = deviceStatus.getTopPackageTitle();
                                    text = "远程设备正在运行应用：" + topPackageTitle;
                                    String topPackageName = deviceStatus.getTopPackageName();
                                    if ("com.xiaomi.mitv.tvplayer".equals(topPackageName)) {
                                        String mediaTitle = deviceStatus.getMediaTitle();
                                        if (mediaTitle != null) {
                                            text = "远程设备正在播放 " + mediaTitle + " 频道的节目";
                                        } else {
                                            text = "远程设备正在播放直播频道的节目";
                                        }
                                    }
                                    break;
                                }
                                case 4: {
                                    text = "远程设备屏保中";
                                    break;
                                }
                                case 5: {
                                    text = "远程设备休眠中";
                                    break;
                                }
                            }
                            // setTextCallback must have been called before queryStatus, because
                            // textCallback is read here without a check.
                            owner.textCallback.onTextResult(text);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
