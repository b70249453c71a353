/*
 * Runs on the UI thread for InstalledAppsCallback: it applies the given visibility to the
 * new-search badge, then opens the new search dialog with the comma-separated app names.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

/**
 * Sets the new-search badge visibility and shows the new search dialog.
 */
class ShowSearchPointRunnable implements Runnable {
    final InstalledAppsCallback owner;
    final int visibility;
    final String text;

    ShowSearchPointRunnable(InstalledAppsCallback installedappscallback, int i, String s) {
        owner = installedappscallback;
        visibility = i;
        text = s;
    }

    @Override
    public void run() {
        MainActivityV2 extra = owner.activity;
        View view = extra.findViewById(R.id.search_new_point);
        view.setVisibility(visibility);
        owner.activity.showNewSearchDialog(text);
    }
}
