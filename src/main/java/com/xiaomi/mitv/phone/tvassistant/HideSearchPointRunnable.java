/*
 * Posted with runOnUiThread by InstalledAppsCallback when the device lacks third-party video
 * support, because view changes must happen on the UI thread.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

/**
 * Hides the new-search badge.
 */
class HideSearchPointRunnable implements Runnable {
    final InstalledAppsCallback owner;

    HideSearchPointRunnable(InstalledAppsCallback installedappscallback) {
        owner = installedappscallback;
    }

    @Override
    public void run() {
        owner.activity.findViewById(R.id.search_new_point).setVisibility(View.GONE);
    }
}
