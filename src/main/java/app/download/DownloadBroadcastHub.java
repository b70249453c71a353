/*
 * Process-wide singleton that turns download intents into callbacks on per-task listeners. Its
 * receiver reads the task id from each intent, finds the weakly held listener registered under
 * that id and dispatches on the action. Progress keeps the registration, while success and failure
 * end it. Intents whose id has no entry, or whose listener has been garbage-collected, are
 * ignored.
 */
package app.download;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DownloadBroadcastHub {
    private static DownloadBroadcastHub instance = new DownloadBroadcastHub();
    /**
     * Weak references keep a registration from holding its listener alive; an entry whose referent
     * is gone is skipped when an intent arrives.
     */
    private Map<String/* taskid */, WeakReference<DownloadListener2>> listeners =
            new HashMap<String, WeakReference<DownloadListener2>>(1);
    private Context context;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        private String getDownloadKey(Intent intent) {
            if (intent != null) {
                return intent.getStringExtra("extra_download_key");
            }
            return null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                String key = getDownloadKey(intent);
                // A missing key extra is looked up as null like any other key; with no live
                // listener the intent is dropped.
                WeakReference<DownloadListener2> listenerRef = listeners.get(key);
                if (listenerRef == null || listenerRef.get() == null) {
                    return;
                }
                String gameUrl = intent.getStringExtra("extra_download_game_url");
                if ("action_download_failed".equals(action)) {
                    String error = intent.getStringExtra("extra_error");
                    listenerRef.get().onFailed(key, gameUrl, error);
                    // Failure and success are terminal, so the entry is removed and later intents
                    // for this id are ignored.
                    listeners.remove(key);
                } else if ("action_download_success".equals(action)) {
                    String file = intent.getStringExtra("extra_download-file");
                    listenerRef.get().onSuccess(key, gameUrl, file);
                    listeners.remove(key);
                } else if ("action_downloading".equals(action)) {
                    // A progress intent without the extra reads as 0.
                    int progress = intent.getIntExtra("extra_download_progress", 0);
                    listenerRef.get().onProgress(key, gameUrl, progress);
                }
            }
        }
    };

    private Notification notification;

    private DownloadBroadcastHub() {

    }

    public static DownloadBroadcastHub getInstance() {
        return instance;
    }

    Context getContext() {
        return this.context;
    }

    public Notification getNotification() {
        return this.notification;
    }
}
