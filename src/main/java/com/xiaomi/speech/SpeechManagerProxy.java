/*
 * Lazily created singleton that asks the backend for a token keyed by the Base64-encoded device
 * id, stores the returned payload, and can pass the token on to a delegate callback. The request
 * runs on the cached executor and its result is handled on the main executor, which is where
 * signBean is written; a failed request clears it to null. fetchSign forwards the token only when
 * onSign is true and the payload is non-null.
 */
package com.xiaomi.speech;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.data2.ApiClient;
import app.util2.DeviceInfo;
import app.util2.ThreadPools;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.speech.bean.SignBean;
import com.xiaomi.speech.sign.SignCallback;
import com.xiaomi.speech.sign.SignService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SpeechManagerProxy implements SignCallback {
    private static volatile SpeechManagerProxy instance;
    private final String TAG = "SpeechManagerProxy";
    private SignCallback delegate;
    private SignBean signBean;
    private SpeechListener listener;
    private List<SpeechListener> listeners;

    private SpeechManagerProxy() {
        listener = new SpeechListener() {
        };
        listeners = new ArrayList<SpeechListener>();
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     */
    public static SpeechManagerProxy getInstance() {
        if (instance == null) {
            synchronized (SpeechManagerProxy.class) {
                if (instance == null) {
                    instance = new SpeechManagerProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches and stores the token without notifying the delegate.
     */
    public void requestSign(boolean force, Context context) {
        fetchSign(force, context, false);
    }

    public void fetchSign(boolean force, Context context, boolean onSign) {
        String deviceId = DeviceInfo.getDeviceId(context);
        Log.i(TAG, "deviceId = " + deviceId);
        // Base64.DEFAULT appends a line break, so the query value ends with a newline.
        String base64 = new String(Base64.encode(deviceId.getBytes(), Base64.DEFAULT));
        Observable<NetResponse<SignBean>> observable = ApiClient.getInstance().getService(SignService.class)
                .getSign(base64);
        observable.subscribeOn(Schedulers.from(ThreadPools.getCacheExecutor()))
                .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
                .subscribe(resp -> {
                    signBean = resp.getData();
                    if (onSign && signBean != null) {
                        onSign(force, signBean.token, context);
                    }
                }, throwable -> {
                    signBean = null;
                });
    }

    @Override
    public void onSign(boolean forceSign, String token, Context context) {
        // With no delegate set, the token is dropped silently.
        if (delegate != null) {
            delegate.onSign(forceSign, token, context);
        }
    }


}
