/*
 * Shows a short toast saying the TV screenshot failed. It runs on the UI handler that
 * ScreenshotResultCallback2 posts it to.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.widget.Toast;

class ScreenshotFailToastRunnable implements Runnable {
            private ScreenshotResultCallback2 outer2;

            ScreenshotFailToastRunnable(ScreenshotResultCallback2 outer2) {
                this.outer2 = outer2;
            }

            @Override
            public void run() {
                Toast.makeText(outer2.outer2.outer.activity2, "截取电视屏幕失败", Toast.LENGTH_SHORT).show();
            }
        }
