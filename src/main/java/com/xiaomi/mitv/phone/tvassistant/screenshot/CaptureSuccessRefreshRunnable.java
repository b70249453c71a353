/*
 * Posted after a successful capture has been added to the list. It updates share visibility, then
 * redraws the list as a handler task.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

class CaptureSuccessRefreshRunnable
        implements Runnable {

    final ScreenShotCaptureCallback owner;

    CaptureSuccessRefreshRunnable(ScreenShotCaptureCallback screenshotcapturecallback) {
        super();
        owner = screenshotcapturecallback;
    }

    @Override
    public void run() {
        owner.owner.activity.updateSharePicVisibility();
        owner.owner.activity.refreshListView();
    }
}
