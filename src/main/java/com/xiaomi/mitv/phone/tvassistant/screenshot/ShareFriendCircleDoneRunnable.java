/*
 * Resets the banner after a timeline share: it clears the selection, refreshes the check box to
 * match, and then hides the operation bar.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

class ShareFriendCircleDoneRunnable implements Runnable {
    final ShareFriendCircleBtnClickListener owner;

    ShareFriendCircleDoneRunnable(ShareFriendCircleBtnClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.clearSelection();
        owner.activity.updateCheckBox();
        owner.activity.hideOperationBar();
    }
}
