/*
 * Runs on the UI thread after CheckVersionThread finishes. If the manager says a popup is due, it
 * reports onUpgradeFound, shows the dialog and records the popup; otherwise it reports
 * onNoUpgrade.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

class PostCheckTask implements Runnable {
    final CheckVersionThread task;

    PostCheckTask(CheckVersionThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner.shouldShowUpgradePopup()) {
            if (task.callback != null) {
                task.callback.onUpgradeFound();
            }
            task.owner.showUpgradeDialog(task.callback);
            // Saving after showing makes this display count toward the two-popup and thirty-minute
            // limits used by the next check.
            task.owner.savePopupState();
        } else {
            if (task.callback != null) {
                task.callback.onNoUpgrade();
            }
        }
    }

}
