/*
 * Holds a list of installed apps and passes it to the owner's showInstalledApps when run, so the
 * update can be scheduled as a Runnable.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import java.util.ArrayList;

class RefreshRunnable implements Runnable {
    final AppHomePageView owner;
    final ArrayList items;

    RefreshRunnable(AppHomePageView owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.showInstalledApps(items);
    }
}
