/*
 * Dismisses the held popup dialog when the back key is released, without consuming the event.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.KeyEvent;
import android.view.View;

class DialogKeyListener implements View.OnKeyListener {
    final PopupDialog dialog;

    DialogKeyListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Checking ACTION_UP avoids a second dismiss call from the down event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        return false; // allow key continues pass through
    }
}
