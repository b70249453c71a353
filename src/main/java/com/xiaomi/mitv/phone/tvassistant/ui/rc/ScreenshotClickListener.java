/*
 * Starts a TV screenshot when the screenshot button is tapped; the panel decides whether the
 * request can go ahead.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class ScreenshotClickListener implements View.OnClickListener {
    final TouchpadMiBoxView panel;
    ScreenshotClickListener(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        public void onClick(View v) {
            panel.takeScreenshot();
        }
}
