package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

/**
 * Forwards uninstall-button clicks to the item's control listener with level 10 and fromExpand
 * true, when both a listener and data exist.
 */
class UninstallButtonClickListener implements View.OnClickListener {
	final AppListItemView owner;

	UninstallButtonClickListener(AppListItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.ctrlBtnListener != null && owner.data != null) {
			owner.ctrlBtnListener.onAppCtrlBtnClick(owner, owner.data, 10, true);
		}
	}
}
