/*
 * Hides the menu, home and power buttons while the observed view is visible and shows them again
 * when it is not.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.ui.popup.VisibilityListener;

class VisibilityToggleListener implements VisibilityListener {
        private TouchpadMiBoxController outer;

        VisibilityToggleListener(TouchpadMiBoxController outer) {
            this.outer = outer;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible){
                // INVISIBLE rather than GONE keeps their layout space, so the rest of the screen
                // does not shift.
                outer.menuButton.setVisibility(View.INVISIBLE);
                outer.homeButton.setVisibility(View.INVISIBLE);
                outer.powerButton.setVisibility(View.INVISIBLE);
            } else {
                outer.menuButton.setVisibility(View.VISIBLE);
                outer.homeButton.setVisibility(View.VISIBLE);
                outer.powerButton.setVisibility(View.VISIBLE);
            }
        }
    }
