/*
 * Handles the outcome of a TV screen capture. On success, it saves the file path as pendingText
 * and rebuilds the popup and status. On failure, it posts a toast through the UI handler.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.util.ScreenshotCallback;

class ScreenshotResultCallback2 implements ScreenshotCallback {
        final ScreenshotTouchListener outer2;

        ScreenshotResultCallback2(ScreenshotTouchListener outer2) {
            this.outer2 = outer2;
        }

        @Override
        public void onResult(boolean result, String path) {
            Log.i("TouchpadMiBoxUIV2", "onTouch, result = " + result + " path = " + path);
            if (result) {
                outer2.outer.pendingText = path;
                outer2.outer.setupPopup();
                outer2.outer.refreshStatus();
            } else {
                outer2.outer.uiHandler.post(new ScreenshotFailToastRunnable(this));
            }
        }
    }
