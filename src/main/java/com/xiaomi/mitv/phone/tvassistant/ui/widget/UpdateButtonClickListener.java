package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

/**
 * Forwards update-button clicks to the item's control listener with level 11 and fromExpand true,
 * when both a listener and data exist.
 */
class UpdateButtonClickListener implements View.OnClickListener {
	final AppListItemView owner;

	UpdateButtonClickListener(AppListItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.ctrlBtnListener != null && owner.data != null) {
			owner.ctrlBtnListener.onAppCtrlBtnClick(owner, owner.data, 11, true);
		}
	}
}
