/*
 * Click handler that makes the view's input method manager toggle the soft keyboard between shown
 * and hidden.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.view.View;

import com.evlerio.quasanix.common.Logger;

final class InputToggleClickListener implements android.view.View.OnClickListener {

    final RCIMEView rcimeView;

    InputToggleClickListener(RCIMEView view) {
        rcimeView = view;
    }

    @Override
	public final void onClick(View view) {
        Logger.info("RCIMEView", "swtich click");
        // Show flags 0 and hide flags 2, the HIDE_NOT_ALWAYS value.
        rcimeView.inputMethodManager.toggleSoftInput(0, 2);
    }
}
