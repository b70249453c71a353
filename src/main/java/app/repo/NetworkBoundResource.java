/*
 * Turns the base network-bound resource into a network-only one: it always fetches, has no
 * database source and does nothing on fetch failure or save. Callers subscribe the consumers from
 * responseConsumer and errorConsumer to an RxJava call. A successful NetResponse hands its data to
 * requestData, while a null or failed response, or any error, goes to onError.
 */
package app.repo;

import android.arch.lifecycle.LiveData;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.functions.Consumer;

public abstract class NetworkBoundResource<ResultType, RequestType> extends app.data2.NetworkBoundResource<ResultType, RequestType> {

    @Override
    protected boolean shouldFetch(ResultType data) {
        return true;
    }

    @Override
    protected void onFetchFailed(Throwable throwable) {

    }

    @Override
    protected void saveRequestResult(RequestType item) {

    }

    @Override
    protected LiveData<ResultType> loadFromDb() {
        return null;
    }

    private void handleError(Throwable throwable) throws Exception {
        onError(throwable);
    }


    private void handleResponse(NetResponse<RequestType> response) throws Exception {
        if (response != null && response.success()) {
            requestData(response.getData());
        } else {
            onError(new Exception("load data failed"));
        }
    }

    public Consumer<Throwable> errorConsumer() {
        return throwable -> handleError(throwable);
    }

    public Consumer<NetResponse<RequestType>> responseConsumer() {
        return response -> handleResponse(response);
    }
}
