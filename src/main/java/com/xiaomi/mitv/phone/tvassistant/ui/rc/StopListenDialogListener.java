/*
 * Dialog button listener that cancels the owner's speech recognizer, whatever button index is
 * passed.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.content.DialogInterface;

class StopListenDialogListener implements DialogInterface.OnClickListener {
    final TouchpadMiBoxUIV2 owner;

	StopListenDialogListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消
		owner.speechRecognizer.cancel();
	}
}
