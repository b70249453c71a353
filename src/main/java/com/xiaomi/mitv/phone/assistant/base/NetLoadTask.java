package com.xiaomi.mitv.phone.assistant.base;

import android.arch.lifecycle.LiveData;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import app.data2.RemoteBoundResource;
import app.data2.Resource;

/**
 * A server load with no local cache: fetchHistory starts the request once the task is set up, and
 * its answer or error is handed back through setResult or setError.
 */
public abstract class NetLoadTask<ResultType, RequestType> extends RemoteBoundResource<ResultType, RequestType> {

    protected abstract void fetchHistory();

    @Override
    protected void onLoadFinished() {
        fetchHistory();
    }

    protected void setResult(NetResponse<RequestType> response) {
        try {
            getResponseConsumer().accept(response);
        } catch (Exception e) {
            onError(e);
        }
    }

    protected void setError(Throwable throwable) {
        onError(throwable);
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return getResult();
    }
}
