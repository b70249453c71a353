/*
 * When the popup is dismissed, restores the pull-down icon on owner.pullDownButton and hides the
 * mask image with INVISIBLE, which keeps its layout space.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;
import android.widget.PopupWindow;

import com.xiaomi.mitv.phone.tvassistant.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TouchpadMiBoxUIV2 owner;

	PopupDismissListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void onDismiss() {
		owner.pullDownButton
                .setImageResource(R.drawable.device_pull_down_icon);
		owner.maskImageView.setVisibility(View.INVISIBLE);

	}
}
