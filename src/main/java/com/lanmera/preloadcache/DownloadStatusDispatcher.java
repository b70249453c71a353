/*
 * Routes download broadcasts to the listener registered under each download key and holds the
 * Context that DownloadInfoStore uses for storage. One eagerly created instance keeps its
 * listeners as weak references, so a garbage-collected listener simply stops getting callbacks.
 * The receiver turns failure and success intents into onFailure and onSuccess and then drops the
 * listener. Progress intents call onProgress and keep the listener registered.
 */
package com.lanmera.preloadcache;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 *下载包装类
 */
public class DownloadStatusDispatcher {
    private static DownloadStatusDispatcher instance = new DownloadStatusDispatcher();
    /**
     * Keys are the download URLs that DownloadQueue puts in extra_download_key. The receiver never
     * removes an entry whose referent has been cleared.
     */
    private  Map<String, WeakReference<DownloadListener>> listeners = new HashMap<String, WeakReference<DownloadListener>>(1);
    private Context context;
    private Notification notification;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                //map的key
                String key = getKey(intent);
                //获取下载监听
                WeakReference<DownloadListener> downloadListenerWeakReference = listeners.get(key);
                // Broadcasts for keys with no live listener are ignored.
                if (downloadListenerWeakReference != null && downloadListenerWeakReference.get() != null) {
                    //下载url
                    String url = intent.getStringExtra("extra_download_game_url");
                    //失败
                    if ("action_download_failed".equals(action)) {
                        String errorCode = intent.getStringExtra("extra_error");
                        downloadListenerWeakReference.get().onFailure(key, url, errorCode);
                        // Success and failure end a download, so the listener is removed; a later
                        // download under the same key needs it registered again.
                        listeners.remove(key);
                    } else if ("action_download_success".equals(action)) {
                        //成功
                        String path = intent.getStringExtra("extra_download-file");
                        downloadListenerWeakReference.get().onSuccess(key, url, path);
                        listeners.remove(key);
                    } else if ("action_downloading".equals(action)) {
                        //进度
                        int progress = intent.getIntExtra("extra_download_progress", 0);
                        downloadListenerWeakReference.get().onProgress(key, url, progress);
                    }
                }
            }
        }

        private String getKey(Intent intent) {
            if (intent != null) {
                return intent.getStringExtra("extra_download_key");
            }
            return null;
        }

    };

    public Notification getNotification() {
        return notification;
    }

    Context getContext() {
        return context;
    }

    private DownloadStatusDispatcher() {
    }


    public static DownloadStatusDispatcher getInstance() {
        return instance;
    }
}
