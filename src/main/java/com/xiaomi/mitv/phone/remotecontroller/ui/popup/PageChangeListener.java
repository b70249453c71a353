/*
 * Pauses the bullets while the detail tab (index 0) of the related layout is selected and resumes
 * them on the bullet tab. It does nothing in the bullet-only layout or while the popup is hidden.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.popup;

import com.evlerio.phone.remotecontroller.widget.IndexChangeListener;
import com.xiaomi.mitv.phone.remotecontroller.bullet.BulletManager;

class PageChangeListener implements IndexChangeListener {
    final BulletPopup popup;

    PageChangeListener(BulletPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onIndexChanged(int i) {
        if (popup.isShowing() && Mode.RelateBullet == popup.mode) {
            BulletManager bc = popup.getController();
            if (i == 0) {
                bc.hide();
            } else {
                bc.show();
            }

        }
    }
}
