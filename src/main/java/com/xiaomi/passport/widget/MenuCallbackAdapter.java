/*
 * Holds the AlertController it was made for; the class body declares no callback methods.
 */
package com.xiaomi.passport.widget;

class MenuCallbackAdapter implements MenuItemCallback {

    final AlertController controller;

    MenuCallbackAdapter(AlertController controller2) {
        controller = controller2;
    }
}
