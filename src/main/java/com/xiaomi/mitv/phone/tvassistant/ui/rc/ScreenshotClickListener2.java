/*
 * Click handler for the screenshot button; it delegates to takeScreenshot, which checks the
 * connection state before capturing.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class ScreenshotClickListener2 implements View.OnClickListener {
    final TouchpadMiBoxUIV2 owner;

    ScreenshotClickListener2(TouchpadMiBoxUIV2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.takeScreenshot();
    }
}
