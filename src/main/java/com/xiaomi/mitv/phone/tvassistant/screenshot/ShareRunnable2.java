/*
 * When run from the handler, opens the banner activity's more menu.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

class ShareRunnable2 implements Runnable {
    final ShareBtnClickListener2 owner;

    ShareRunnable2(ShareBtnClickListener2 owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.showMoreMenu();
    }
}
