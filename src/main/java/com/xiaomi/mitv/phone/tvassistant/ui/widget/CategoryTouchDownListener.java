package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.MotionEvent;

import com.xiaomi.mitv.assistantcommon.DimenIds;

/**
 * On each touch-down, sets the scroll view's minimum trigger distance to one fifth of the banner
 * width over the banner, and to the margin_30 dimension elsewhere.
 */
class CategoryTouchDownListener implements OnPointerEventListener {
	final CategoryPageBase owner;

	CategoryTouchDownListener(CategoryPageBase owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPointerEvent(int event, float x, float y) {
		if(event == MotionEvent.ACTION_DOWN) {
			if(owner.hitTestBanner(x, y)) {
				// For example, a 1000px-wide banner gives a trigger distance of 200.
				int width = owner.bannerView.getWidth()/5;
				owner.scrollView.setMiniTriggerDistance(width);
			} else {
				int margin = (int)owner.getContext().getResources().getDimension(DimenIds.margin_30);
				owner.scrollView.setMiniTriggerDistance(margin);
			}
		}
		// Returns false for every event, so nothing is consumed here.
		return false;
	}
}
