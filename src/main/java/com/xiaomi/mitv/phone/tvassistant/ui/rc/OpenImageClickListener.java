/*
 * On a click, opens the screenshot file stored in pendingText in an image viewer and closes the
 * popup if it is showing.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class OpenImageClickListener implements View.OnClickListener {
        private TouchpadMiBoxController outer;

        OpenImageClickListener(TouchpadMiBoxController outer) {
            this.outer = outer;
        }

        @Override
        public void onClick(View v) {
            Log.i("TouchpadMiBoxUIV2", "contentView on Click Listener");
            if (outer.pendingText != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + outer.pendingText), "image/png");
                outer.activity2.startActivity(intent);
                if (outer.popupWindow != null) {
                    if (outer.popupWindow.isShowing()) {
                        outer.popupWindow.dismiss();
                    }
                }
            }
        }
    }
