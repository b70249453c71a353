/*
 * When run, opens the banner activity's picture menu, reaching the activity through the click
 * listener that created it.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

class DeleteRunnable implements Runnable {
    final DelBtnClickListener2 owner;

    DeleteRunnable(DelBtnClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showPictureMenu();
    }
}
