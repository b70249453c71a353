package com.fenrerex.assistant.tools.xunlei.net;

import android.content.Context;

import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

import net.zendezo.HttpRequest;

/**
 * A request of the remote download service to one path with name/value parameters; a null value
 * leaves its parameter out.
 */
abstract class ServiceRequest<T> extends XunleiBaseRequest<T> {
    static final String HOST = "api-yuancheng.xunlei.com";

    private final String path;
    private final String[] params;

    ServiceRequest(Context context, String path, String[] params,
            RequestCallback<ApiResponse<T>> callback) {
        super(context, callback);
        this.path = path;
        this.params = params;
    }

    @Override
    protected HttpRequest buildRequest() {
        HttpRequest req = new HttpRequest.Builder(HOST, path).setScheme("https").build();
        req.addQueryParam("scope", "yuancheng");
        for (int i = 0; i + 1 < params.length; i += 2) {
            req.addQueryParam(params[i], params[i + 1]);
        }
        return req;
    }
}
