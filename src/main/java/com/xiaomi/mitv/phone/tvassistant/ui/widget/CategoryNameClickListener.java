package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

/**
 * Click handler that passes a stored position and name to the owning page's album-select listener
 * when one is set.
 */
class CategoryNameClickListener implements View.OnClickListener {
	final CategoryPageBase owner;
	final int position;
	final String name;

	CategoryNameClickListener(CategoryPageBase owner, int position,
			String name) {
		this.owner = owner;
		this.position = position;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set after construction still receives the
		// click.
		if(owner.albumSelectListener != null) {
			owner.albumSelectListener.onSelect(position, name);
		} 
	}
}
