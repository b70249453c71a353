/*
 * Adapts a NetResponse to RemoteBoundResource: a request error, a null response or an unsuccessful
 * response all go to onError, while a successful one hands its data to requestData.
 */
package com.xiaomi.mitv.phone.assistant.base;

import com.xiaomi.jetpack.mvvm.modle.remote.HttpException;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import app.data2.RemoteBoundResource;

public abstract class BaseNetObserver<T, Resp> extends RemoteBoundResource<T, Resp> {
    protected void onRequestError2(Throwable error) {
        onError(error);
    }

    protected void handleResponse2(NetResponse<Resp> response) {
        if (response == null || !response.success()) {
            onError(new HttpException("load data failed"));
        } else {
            requestData(response.getData());
        }
    }
}
