package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

import com.xiaomi.mitv.socialtv.common.net.app.model.HAppTagInfo;

/**
 * Click handler that passes the banner position and category stored at construction to the owning
 * page's banner-select listener.
 */
class CategoryAppClickListener implements View.OnClickListener {
	final CategoryPageBase owner;
	final int position;
	final HAppTagInfo category;

	CategoryAppClickListener(CategoryPageBase owner, int position,
			HAppTagInfo category) {
		this.owner = owner;
		this.position = position;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		// With no listener set on the page, the click is ignored.
		if(owner.bannerSelectListener != null) {
			owner.bannerSelectListener.onSelect(position, category);
		} 
	}
}
