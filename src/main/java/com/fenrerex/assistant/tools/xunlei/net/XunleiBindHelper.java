package com.fenrerex.assistant.tools.xunlei.net;

import android.content.Context;

import com.fenrerex.assistant.tools.xunlei.data.XunleiResultParser;
import com.fenrerex.assistant.tools.xunlei.data.model.XunleiDeviceInfo;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

/**
 * Binding TVs to the remote download service: what a TV's download module reports, and binding
 * one by the machine code it shows.
 */
public class XunleiBindHelper {

    public static void queryDevice(Context context, String deviceIp,
            RequestCallback<ApiResponse<XunleiDeviceInfo>> callback) {
        new DeviceInfoRequest(context, deviceIp, callback).execute();
    }

    public static void bindByCode(Context context, String code, RequestCallback<ApiResponse<Boolean>> callback) {
        new ServiceRequest<Boolean>(context, "/bind", new String[]{"code", code}, callback) {
            @Override
            protected ApiResponse<Boolean> parseResponse(String result) {
                return XunleiResultParser.parseBooleanResult(result);
            }
        }.execute();
    }
}
