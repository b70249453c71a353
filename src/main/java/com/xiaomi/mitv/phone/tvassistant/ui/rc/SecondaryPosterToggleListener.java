/*
 * The same function-pad hook as PosterToggleListener, but aimed at a TouchpadMiBoxController:
 * hides its controls while the function pad shows and shows them again when it hides.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import com.xiaomi.mitv.phone.remotecontroller.ui.FunctionPadCallback;

class SecondaryPosterToggleListener implements FunctionPadCallback {
    final TouchpadMiBoxController controller;
    SecondaryPosterToggleListener(TouchpadMiBoxController touchpadmiboxcontroller) {
        controller = touchpadmiboxcontroller;
    }

        public void onFunctionPadShow() {
            controller.setControlsVisible(false);
        }

        public void onFunctionPadHide() {
            controller.setControlsVisible(true);
        }
}
