/*
 * Runnable that builds a fresh menu from the controller's items and stores it, or stores null when
 * adding or preparing returns false. Since both shown methods return true, the built menu is kept.
 */
package com.xiaomi.passport.widget;

class ShowMenuTask implements Runnable {

    final AlertController controller;

    ShowMenuTask(AlertController alertcontroller) {
        controller = alertcontroller;
    }

    @Override
    public void run() {
        MenuBuilder menu = controller.createMenu();
        if (controller.addMenuItems(menu) && controller.onPrepareMenu(menu)) {
            controller.setMenu(menu);
        } else {
            controller.setMenu(null);
        }
    }
}
