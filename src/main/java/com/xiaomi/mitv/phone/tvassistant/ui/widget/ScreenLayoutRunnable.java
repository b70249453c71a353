/*
 * Calls the screen view's relayout, so a relayout can be posted to run later.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

class ScreenLayoutRunnable implements Runnable {

    final ScreenView view;

    ScreenLayoutRunnable(ScreenView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.relayout();
    }
}
