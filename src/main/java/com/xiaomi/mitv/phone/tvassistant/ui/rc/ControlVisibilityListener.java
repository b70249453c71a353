/*
 * Hides the owner's menu, home and power buttons while the watched panel is visible and shows them
 * again when it hides; 4 and 0 are View.INVISIBLE and View.VISIBLE, so their layout space stays
 * reserved.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import com.xiaomi.mitv.phone.remotecontroller.ui.popup.VisibilityListener;

class ControlVisibilityListener implements VisibilityListener {
    final TouchpadMiBoxUIV2 owner;

    ControlVisibilityListener(TouchpadMiBoxUIV2 owner) {
        this.owner = owner;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            owner.menuButton.setVisibility(4);
            owner.homeButton.setVisibility(4);
            owner.powerButton.setVisibility(4);
        } else {
            owner.menuButton.setVisibility(0);
            owner.homeButton.setVisibility(0);
            owner.powerButton.setVisibility(0);
        }
    }
}
