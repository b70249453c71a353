/*
 * Lifecycle observer that, on ON_DESTROY, empties both static caches of DownloadProgressHolder,
 * which every user of those maps shares.
 */
package com.lanmera.preloadcache.widget;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

class DownloadProgressHolder$1 implements LifecycleObserver {

   @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
   void onDestroy() {
      DownloadProgressHolder.progressCache.clear();
      DownloadProgressHolder.stateCache.clear();
   }
}
