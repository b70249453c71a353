package com.fenrerex.assistant.tools.xunlei.net;

import android.content.Context;

import com.fenrerex.assistant.tools.xunlei.data.XunleiResultParser;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

import net.zendezo.HttpRequest;

/**
 * Binds the device whose machine code the user typed to the remote download service.
 */
class BindByCodeRequest extends XunleiBaseRequest<Boolean> {
    private final String code;

    BindByCodeRequest(Context context, String code, RequestCallback<ApiResponse<Boolean>> callback) {
        super(context, callback);
        this.code = code;
    }

    @Override
    protected ApiResponse<Boolean> parseResponse(String result) {
        return XunleiResultParser.parseBooleanResult(result);
    }

    @Override
    protected HttpRequest buildRequest() {
        HttpRequest req = new HttpRequest.Builder("api-yuancheng.xunlei.com", "/bind").setScheme("https").build();
        req.addQueryParam("scope", "yuancheng");
        req.addQueryParam("code", code);
        return req;
    }
}
