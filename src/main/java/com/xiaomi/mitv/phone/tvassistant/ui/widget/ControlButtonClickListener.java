package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

/**
 * Forwards control-button clicks to the item's listener with the item data's own level and
 * fromExpand set to false.
 */
class ControlButtonClickListener implements View.OnClickListener {
	final AppListItemView owner;

	ControlButtonClickListener(AppListItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The click is skipped when no listener is set or no data is bound.
		if (owner.ctrlBtnListener != null && owner.data != null) {
			owner.ctrlBtnListener.onAppCtrlBtnClick(owner, owner.data, owner.data.getLevel(), false);
		}
	}
}
