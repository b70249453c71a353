/*
 * UI-thread step for ScanTimeoutTask that shows the fail page and sets pageIndex to 3.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

class TimeoutPageRunnable implements Runnable {
    final ScanTimeoutTask task;

    TimeoutPageRunnable(ScanTimeoutTask task) {
        this.task = task;
    }

    public void run()
    {
        task.activity.pageSwitch.switchToPage(task.activity.buildFailPage(), true, null);
        task.activity.pageIndex = 3;
    }
}
