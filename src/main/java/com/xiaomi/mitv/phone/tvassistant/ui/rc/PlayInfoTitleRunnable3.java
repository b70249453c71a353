/*
 * Updates the play info title on the controller, using mode 2 when titleUseDevice is set and mode
 * 0 otherwise.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

class PlayInfoTitleRunnable3 implements Runnable {
        private boolean isconnect;
        private String title;
        private TouchpadMiBoxController outer;

        PlayInfoTitleRunnable3(TouchpadMiBoxController outer, boolean isconnect, String title) {
            this.outer = outer;
            this.isconnect = isconnect;
            this.title = title;
        }

        @Override
        public void run() {
            Log.i("TouchpadMiBoxUIV2", "setPlayInfoTitle,isconnect:" + isconnect + ",mTitleUseDevice:" + outer.titleUseDevice);
            // Both branches of isconnect choose the same mode. isconnect appears only in the log
            // line, so the result depends on titleUseDevice alone.
            if (isconnect) {
                if (outer.titleUseDevice) {
                    outer.updatePlayInfo(title, 2);
                } else {
                    outer.updatePlayInfo(title, 0);
                }
            } else {
                if (outer.titleUseDevice) {
                    outer.updatePlayInfo(title, 2);
                } else {
                    outer.updatePlayInfo(title, 0);
                }
            }
        }
    }
