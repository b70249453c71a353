/*
 * Runs on the panel's handler to apply a new playing title: style 2 (text set directly) while
 * titleUseDevice is true, and style 0 (text flipped in, title marked device-sourced) otherwise.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

class PlayInfoTitleRunnable2 implements Runnable {
    final TouchpadMiBoxView panel;
    final boolean isConnect;
    final String text;

        PlayInfoTitleRunnable2(TouchpadMiBoxView touchpadmiboxview, boolean flag, String s) {
            panel = touchpadmiboxview;
            isConnect = flag;
            text = s;
        }

        @Override
        public void run() {
            Log.i("TouchpadMiBoxUIV2", "setPlayInfoTitle,isconnect:" + isConnect + ",mTitleUseDevice:" + panel.titleUseDevice);
            // Both branches of isConnect make the same choice; the flag only appears in the log.
            if (isConnect) {
                if (panel.titleUseDevice) {
                    panel.setPlayingTitle(text, 2);
                } else {
                    panel.setPlayingTitle(text, 0);
                }
            } else if (panel.titleUseDevice) {
                panel.setPlayingTitle(text, 2);
            } else {
                panel.setPlayingTitle(text, 0);
            }
        }
}
