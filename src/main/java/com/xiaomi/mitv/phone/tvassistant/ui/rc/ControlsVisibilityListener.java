/*
 * Mirrors a panel's visibility onto the menu, home and power buttons: while the panel is visible
 * the three are hidden, and they reappear when it goes away.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.ui.popup.VisibilityListener;

class ControlsVisibilityListener implements VisibilityListener {
    final TouchpadMiBoxView panel;
    ControlsVisibilityListener(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        @Override
        public void onVisibilityChanged(boolean visible) {
                // INVISIBLE rather than GONE keeps their layout space, so nothing around them
                // shifts when they come back.
                if (visible) {
                    panel.menuButton.setVisibility(View.INVISIBLE);
                    panel.homeButton.setVisibility(View.INVISIBLE);
                    panel.powerButton.setVisibility(View.INVISIBLE);
                } else {
                    panel.menuButton.setVisibility(View.VISIBLE);
                    panel.homeButton.setVisibility(View.VISIBLE);
                    panel.powerButton.setVisibility(View.VISIBLE);
                }
            }
}
