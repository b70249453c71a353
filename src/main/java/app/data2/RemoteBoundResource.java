/*
 * A NetworkBoundResource with no local source: loadFromDb returns null, so construction only calls
 * onLoadFinished, and data arrives through two RxJava consumers. The response consumer passes the
 * payload of a successful NetResponse to requestData, which publishes it as success. A null or
 * failed response, and any throwable given to the error consumer, become an error Resource.
 */
package app.data2;

import android.arch.lifecycle.LiveData;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.functions.Consumer;

/**
 * @description 远程数据返回监听
 */
public abstract class RemoteBoundResource<ResultType, RequestType> extends NetworkBoundResource<ResultType, RequestType> {
    private void onRequestError(Throwable t) throws Exception {
        onError(t);
    }

    private void handleResponse(NetResponse<RequestType> response) throws Exception {
        // A null response is handled the same as one that reports failure.
        if (response != null && response.success()) {
            requestData(response.getData());
        } else {
            onError(new Exception("load data failed"));
        }
    }

    public Consumer<Throwable> getErrorConsumer() {
        return e -> onRequestError(e);
    }


    /**
     * Meant as the onNext argument of an RxJava subscribe, paired with getErrorConsumer for
     * onError.
     */
    public Consumer<NetResponse<RequestType>> getResponseConsumer() {
        return response -> handleResponse(response);
    }

    @Override
    protected LiveData<ResultType> loadFromDb() {
        return null;
    }

    @Override
    protected boolean shouldFetch(ResultType dbData) {
        return true;
    }

    @Override
    protected void onFetchFailed(Throwable throwable) {

    }

    @Override
    protected void saveRequestResult(RequestType data) {

    }
}
