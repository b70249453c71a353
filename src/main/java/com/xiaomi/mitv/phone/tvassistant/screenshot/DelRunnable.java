/*
 * Task posted by DelBtnClickListener that shows the activity's delete bar when the handler runs
 * it.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

class DelRunnable
        implements Runnable {

    final DelBtnClickListener owner;

    DelRunnable(DelBtnClickListener delbtnclicklistener) {
        super();
        owner = delbtnclicklistener;
    }

    @Override
    public void run() {
        owner.activity.showDeleteBar();
    }
}
