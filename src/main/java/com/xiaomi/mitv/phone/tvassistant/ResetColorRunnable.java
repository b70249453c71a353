/*
 * Resets the tip text colour to the white_40_percent resource; WakeRunnable posts it to handler8
 * before probing the device.
 */
package com.xiaomi.mitv.phone.tvassistant;

class ResetColorRunnable implements Runnable {
    final WakeRunnable task;

    ResetColorRunnable(WakeRunnable task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.activity.rcView.getTipView().setTextColor(task.listener.activity.getResources().getColor(R.color.white_40_percent));
    }
}
