/*
 * Shows a general notification popup with the given title and message over the main activity's
 * decor view.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.GeneralNotificationPopup;

/**
 * Shows a notification popup unless the activity is finishing.
 */
class ShowDialogRunnable implements Runnable {
    final MainActivityV2 activity;
    final String title;
    final String message;

    ShowDialogRunnable(MainActivityV2 main, String s, String s1) {
        activity = main;
        title = s;
        message = s1;
    }

    @Override
    public void run() {
        GeneralNotificationPopup generalnotificationpopup = new GeneralNotificationPopup(activity);
        // The popup is created in any case but only shown when the activity is not finishing, so
        // it is never attached to a window being torn down.
        if (!activity.isFinishing()) {
            generalnotificationpopup.setTitle(title);
            generalnotificationpopup.setHint(message);
            generalnotificationpopup.show(activity.getWindow().getDecorView());
        }
    }
}
