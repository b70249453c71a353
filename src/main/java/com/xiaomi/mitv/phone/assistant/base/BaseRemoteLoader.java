/*
 * Maps a network response to a success or error notification: a non-null response whose success()
 * is true passes its data on, while anything else, null included, reports an HttpException.
 */
package com.xiaomi.mitv.phone.assistant.base;

import com.xiaomi.jetpack.mvvm.modle.remote.HttpException;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.jetpack.mvvm.modle.remote.RequestEncoder;

public abstract class BaseRemoteLoader<T, Resp> extends RequestEncoder<T, Resp> {

    protected void handleResponse(NetResponse<Resp> response) {
        if (null != response && response.success()) {
            notifySuccess(response.getData());
        } else {
            notifyError(new HttpException("load data failed"));
        }
    }

    /**
     * Request failures are passed on unchanged.
     */
    protected void handleError(Throwable throwable) {
        notifyError(throwable);
    }
}
