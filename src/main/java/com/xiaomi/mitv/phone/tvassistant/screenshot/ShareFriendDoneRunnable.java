/*
 * Resets the banner after a session share: it clears the selection, refreshes the check box, hides
 * the operation bar and updates the bottom bar title.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

class ShareFriendDoneRunnable implements Runnable {
    final ShareFriendBtnClickListener owner;

    ShareFriendDoneRunnable(ShareFriendBtnClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.clearSelection();
        owner.activity.updateCheckBox();
        owner.activity.hideOperationBar();
        owner.activity.updateBottomBarTitle();
    }
}
