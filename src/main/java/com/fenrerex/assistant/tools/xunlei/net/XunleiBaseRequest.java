package com.fenrerex.assistant.tools.xunlei.net;

import android.content.Context;

import app.request.RequestTask;
import com.xiaomi.mitv.phone.tvassistant.net.HttpHelper;
import com.xiaomi.mitv.phone.tvassistant.net.NetResponse;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

import net.zendezo.HttpRequest;

/**
 * A request of the remote download service. A successful answer is parsed by the subclass; a
 * failed one reaches the callback with the failure code and no data. The system property
 * "tvassistant.host.HOST" sends the requests for HOST to another base URL instead.
 */
abstract class XunleiBaseRequest<T> extends RequestTask {
    private final RequestCallback<ApiResponse<T>> callback;

    XunleiBaseRequest(Context context, RequestCallback<ApiResponse<T>> callback) {
        super(context);
        this.callback = callback;
    }

    protected abstract ApiResponse<T> parseResponse(String result);

    @Override
    protected NetResponse doRequest(HttpRequest request) {
        String base = request == null ? null : System.getProperty("tvassistant.host." + request.getHost());
        if (base == null) {
            return super.doRequest(request);
        }
        String url = base + request.getPath() + "?" + HttpHelper.toQueryString(request.getQueryParams());
        return HttpHelper.doHttpRequest(request.getMethod(), url, request.getBody(), request.getFormParams());
    }

    @Override
    protected void onResult(NetResponse response) {
        ApiResponse<T> result;
        if (response.getStatus() == NetResponse.ResponseStatus.OK) {
            result = parseResponse(response.getData());
        } else {
            result = new ApiResponse<T>(response.getCode(), response.getStatus().name(), null);
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
