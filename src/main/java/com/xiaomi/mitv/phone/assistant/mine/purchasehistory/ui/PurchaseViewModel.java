/*
 * Loads the purchase history for the screen through a NetLoadTask and exposes it as LiveData of
 * Resource. The request runs on an io thread, and its response and failures reach the task on the
 * main thread through setResult and setError.
 */
package com.xiaomi.mitv.phone.assistant.mine.purchasehistory.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.base.NetLoadTask;
import com.xiaomi.mitv.phone.assistant.mine.purchasehistory.api.PurchaseApi;
import com.xiaomi.mitv.phone.assistant.mine.purchasehistory.api.PurchaseBean;
import com.ixvivex.remotecontrol.JsonUtil;
import com.lanmera.xlog.XLog;

import app.data2.ApiClient;
import app.data2.Resource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class PurchaseViewModel extends ViewModel {
    /**
     * Each call builds a new task and returns a new LiveData from it, so observers of earlier
     * calls are not shared.
     */
    public LiveData<Resource<PurchaseBean>> getPurchaseHistory() {
        return new NetLoadTask<PurchaseBean, PurchaseBean>() {
            @Override
            protected void fetchHistory() {
                // requireNonNull throws NullPointerException at once if the client returns no
                // PurchaseApi service, instead of failing later on the call.
                Objects.requireNonNull(
                        ApiClient.getInstance()
                                .getService(PurchaseApi.class)
                ).getPurchaseHistory(0, Integer.MAX_VALUE, 3)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<NetResponse<PurchaseBean>>() {
                            @Override
                            public void onNext(NetResponse<PurchaseBean> response) {
                                onResponse(response);
                            }

                            public void onResponse(NetResponse<PurchaseBean> response) {
                                XLog.info("PurchaseViewModel", JsonUtil.toJson(response));
                                setResult(response);
                            }

                            @Override
                            public void onError(Throwable e) {
                                XLog.error("PurchaseViewModel", "loadHistory onError: "+ e.getMessage());
                                setError(e);
                                dispose();
                            }

                            @Override
                            public void onComplete() {
                                XLog.info("PurchaseViewModel", "loadHistory onComplete: ");
                                dispose();
                            }
                        });
            }
        }.asLiveData();
    }
}
