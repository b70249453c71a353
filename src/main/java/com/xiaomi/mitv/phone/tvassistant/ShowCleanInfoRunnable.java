/*
 * Builds the clean notification popup on the main activity, reached through the callback chain,
 * and shows it over the decor view only while the activity is not finishing.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.CleanNotificationPopup;

/**
 * Shows the clean info popup with the device name and the size to clean.
 */
class ShowCleanInfoRunnable implements Runnable {
    final CleanInfoCallback owner;
    final String size;

    ShowCleanInfoRunnable(CleanInfoCallback cleaninfocallback, String s) {
        owner = cleaninfocallback;
        size = s;
    }

    @Override
    public void run() {
        CleanNotificationPopup cleannotificationpopup = new CleanNotificationPopup(owner.owner.owner.activity, new CleanPopupListener(this));
        if (!owner.owner.owner.activity.isFinishing()) {
            // The hint is formatted with the device id first and the size text second.
            cleannotificationpopup.setHint(String.format(MiTVAssistantApplication.getInstance().getResources().getString(R.string.hint_on_clean_info_notificatioin), new Object[]{owner.deviceData.deviceId, size}));
            cleannotificationpopup.showAt(owner.owner.owner.activity.getWindow().getDecorView());
        }
    }
}
