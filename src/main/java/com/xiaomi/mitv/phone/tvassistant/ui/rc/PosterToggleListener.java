/*
 * Hides the panel's power, back, home and menu buttons and their labels while the gesture pad's
 * function pad is shown, and restores them once it hides.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import com.xiaomi.mitv.phone.remotecontroller.ui.FunctionPadCallback;

class PosterToggleListener implements FunctionPadCallback {
    final TouchpadMiBoxView panel;
    PosterToggleListener(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        public void onFunctionPadShow() {
            panel.setControlsVisible(false);
        }

        public void onFunctionPadHide() {
            panel.setControlsVisible(true);
        }
}
