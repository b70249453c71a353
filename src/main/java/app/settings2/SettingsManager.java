/*
 * Process-wide singleton that loads remote settings and hands them to callers. Creating the
 * instance starts a fetch on the I/O pool, with results observed on the main executor.
 * requestSettings answers at once from the cached value, or queues the callback and starts a fetch
 * if none is running. A successful response caches the data and drains the queue with onSuccess. A
 * failure or empty response clears the loading flag and drains the queue with onError, so a later
 * request retries.
 */
package app.settings2;

import android.annotation.SuppressLint;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.settings.Settings;

import io.reactivex.schedulers.Schedulers;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.data2.ApiClient;
import app.util2.ThreadPools;
import com.evlerio.quasanix.common.Logger;

public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    private final SettingsService api;
    private final Queue<SettingsCallback> pendingCallbacks = new ConcurrentLinkedQueue<>();
    /**
     * True while a fetch is in flight. It keeps requestSettings from starting a second fetch.
     */
    private volatile boolean loading;
    /**
     * Set only by a successful response. While it is null, every requestSettings call goes through
     * the queue.
     */
    private volatile Settings settings;

    private SettingsManager() {
        api = ApiClient.getInstance().getService(SettingsService.class);
        fetchSettings();
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    @SuppressLint("CheckResult")
    private void fetchSettings() {
        loading = true;
        api.getSetting().subscribeOn(Schedulers.from(ThreadPools.ioExecutor())).observeOn(Schedulers.from(ThreadPools.mainExecutor())).subscribe(this::handleResponse, this::notifyFailure);
    }

    private void handleResponse(NetResponse<Settings> response) {
        // A null response or null data counts as a failure, so waiting callbacks get
        // onError(null).
        if (response == null || response.getData() == null) {
            notifyFailure(null);
            return;
        }
        loading = false;
        settings = response.getData();

        Logger.error("SettingsManager: " + settings);

        SettingsCallback callback;
        // poll removes each callback as it runs, so each queued callback is notified once.
        while ((callback = pendingCallbacks.poll()) != null) {
            callback.onSuccess(settings);
        }
    }

    private void notifyFailure(Throwable error) {
        Logger.error("SettingsManager: failed, " + (error != null ? error.getMessage() : null));

        loading = false;
        SettingsCallback callback;
        while ((callback = pendingCallbacks.poll()) != null) {
            callback.onError(error);
        }
    }

    public Settings getSettings() {
        return settings;
    }

    public void requestSettings(SettingsCallback callback) {
        if (settings != null) {
            if (callback != null) {
                callback.onSuccess(settings);
            }
            return;
        }
        // A null callback is never queued, but it can still trigger a fetch.
        if (callback != null) {
            pendingCallbacks.offer(callback);
        }
        if (!loading) {
            fetchSettings();
        }
    }

    public interface SettingsCallback {
        void onSuccess(Settings settings);

        void onError(Throwable error);
    }
}
