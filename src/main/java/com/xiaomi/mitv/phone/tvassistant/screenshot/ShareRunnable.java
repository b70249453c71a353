/*
 * Task posted by ShareBtnClickListener that shows the activity's share bar when the handler runs
 * it.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

class ShareRunnable
        implements Runnable {

    final ShareBtnClickListener owner;

    ShareRunnable(ShareBtnClickListener sharebtnclicklistener) {
        super();
        owner = sharebtnclicklistener;
    }

    @Override
    public void run() {
        owner.activity.showShareBar();
    }
}
