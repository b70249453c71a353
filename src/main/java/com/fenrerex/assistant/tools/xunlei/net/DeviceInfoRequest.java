package com.fenrerex.assistant.tools.xunlei.net;

import android.content.Context;

import com.fenrerex.assistant.tools.xunlei.data.XunleiResultParser;
import com.fenrerex.assistant.tools.xunlei.data.model.XunleiDeviceInfo;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

import net.zendezo.HttpRequest;

/**
 * Asks the download module of the TV at the given address for its peer id, machine code and bind
 * state.
 */
class DeviceInfoRequest extends XunleiBaseRequest<XunleiDeviceInfo> {
    static final int DEVICE_PORT = 9000;

    private final String deviceIp;

    DeviceInfoRequest(Context context, String deviceIp, RequestCallback<ApiResponse<XunleiDeviceInfo>> callback) {
        super(context, callback);
        this.deviceIp = deviceIp;
    }

    @Override
    protected ApiResponse<XunleiDeviceInfo> parseResponse(String result) {
        return XunleiResultParser.parseDeviceInfo(result);
    }

    @Override
    protected HttpRequest buildRequest() {
        return new HttpRequest.Builder(deviceIp, "/getsysinfo").setSchemeAndPort("http", DEVICE_PORT).build();
    }
}
