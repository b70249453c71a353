/*
 * Caches the server Settings in a process-wide singleton and hands them to listeners. The
 * constructor starts a fetch at once. requestSettings answers at once from the cache, or queues
 * the listener and starts a fetch if none is running. The call runs on the cache executor and its
 * result arrives on the main executor. Success stores the settings; failure leaves them null. Both
 * paths drain the queue, so each queued listener is called once.
 */
package com.xiaomi.mitv.phone.assistant.settings;

import android.annotation.SuppressLint;

import app.data2.ApiClient;
import app.util2.ThreadPools;
import com.lanmera.xlog.XLog;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;

import io.reactivex.schedulers.Schedulers;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SettingsManager {

    private static final SettingsManager instance = new SettingsManager();
    private final Queue<SettingsListener> pendingListeners = new ConcurrentLinkedQueue<>();
    private final SettingsApi settingsApi;
    /**
     * Written only on a successful fetch and never cleared, so once it is set every later request
     * is answered without a network call.
     */
    private volatile Settings settings;
    /**
     * Keeps requestSettings from starting a second fetch while one is in flight. It is cleared on
     * both success and failure, so a later request can try again.
     */
    private volatile boolean loading;

    private SettingsManager() {
        settingsApi = ApiClient.getInstance().getService(SettingsApi.class);
        fetchSettings();
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    public void requestSettings(SettingsListener listener) {
        if (settings != null) {
            if (listener != null) {
                listener.onReceive(settings);
            }
        } else {
            if (listener != null) {
                pendingListeners.offer(listener);
            }
            if (!loading) {
                fetchSettings();
            }
        }
    }

    public Settings getSettings() {
        return settings;
    }

    @SuppressLint("CheckResult")
    private void fetchSettings() {
        loading = true;
        settingsApi.getSetting()
                .subscribeOn(Schedulers.from(ThreadPools.getCacheExecutor()))
                .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
                .subscribe(this::onFetchSucceeded, this::onFetchFailed);
    }

    private void onFetchFailed(Throwable throwable) {
        XLog.logInfo("SettingsManager: failed, " + (throwable != null ? throwable.getMessage() : null));
        loading = false;
        for (SettingsListener listener; (listener = pendingListeners.poll()) != null; ) {
            listener.onError(throwable);
        }
    }

    private void onFetchSucceeded(NetResponse<Settings> response) {
        // A null response or null data counts as a failure. Queued listeners then get
        // onError(null), and the cache stays empty.
        if (response == null || response.getData() == null) {
            onFetchFailed(null);
            return;
        }
        loading = false;
        settings = response.getData();
        XLog.logInfo("SettingsManager: " + settings);
        for (SettingsListener listener; (listener = pendingListeners.poll()) != null; ) {
            listener.onReceive(settings);
        }
    }

    public interface SettingsListener {
        default void onError(Throwable throwable) {}
        void onReceive(Settings settings);
    }
}
