/*
 * Click handler that ignores which view was clicked and always sends one power key press through
 * the owning activity's controller.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.KeyEvent;
import android.view.View;

final class MiboxClickListener implements android.view.View.OnClickListener {
    final MiboxBaseRCActivity activity;

    MiboxClickListener(MiboxBaseRCActivity mibaserc) {
        activity = mibaserc;
    }

    @Override
    public final void onClick(View view) {
        activity.controller.sendKey(KeyEvent.KEYCODE_POWER);
    }
}
