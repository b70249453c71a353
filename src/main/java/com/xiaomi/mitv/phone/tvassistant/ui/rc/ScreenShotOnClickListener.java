/*
 * On a click after a screenshot has been taken, opens the screenshot list screen and closes the
 * popup if it is showing.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotListActivity;

class ScreenShotOnClickListener implements View.OnClickListener {
        private TouchpadMiBoxView touchpadMiBoxView;

        ScreenShotOnClickListener(TouchpadMiBoxView touchpadMiBoxView) {
            this.touchpadMiBoxView = touchpadMiBoxView;
        }

        @Override
        public void onClick(View v) {
            Log.i("TouchpadMiBoxUIV2", "contentView on Click Listener");
            // screenshotPath only gates the action: the list activity is started without the path,
            // and with a null path the click does nothing.
            if (touchpadMiBoxView.screenshotPath != null) {
                Intent intent = new Intent(touchpadMiBoxView.activity3, ScreenShotListActivity.class);
                touchpadMiBoxView.activity3.startActivity(intent);
                if (touchpadMiBoxView.popupWindow != null) {
                    if (touchpadMiBoxView.popupWindow.isShowing()) {
                        touchpadMiBoxView.popupWindow.dismiss();
                    }
                }
            }
        }
    }
