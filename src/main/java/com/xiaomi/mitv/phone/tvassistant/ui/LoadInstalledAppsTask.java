/*
 * Runnable wrapper that calls the home page's loadInstalledApps when run, letting that call be
 * passed wherever a Runnable is taken.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

class LoadInstalledAppsTask implements Runnable {
    final AppHomePageView page;

    LoadInstalledAppsTask(AppHomePageView aPage) {
        this.page = aPage;
    }

    @Override
    public void run() {
        page.loadInstalledApps();
    }
}
