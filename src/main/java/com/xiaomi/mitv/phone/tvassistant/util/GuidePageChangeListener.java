package com.xiaomi.mitv.phone.tvassistant.util;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

/**
 * Keeps the indicator dots in step with the selected page and, while position 2 scrolls, shows or
 * hides guideView by scroll direction.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final View guideView ;
	final ImageView[] dots ;
	
	/**
	 * Pixel offset from the first scroll callback at position 2; 0 means not yet recorded, and
	 * page selection resets it.
	 */
	private int lastOffset ;
	
	GuidePageChangeListener( View guideView_, ImageView[] dots_ )
	{
		guideView = guideView_ ;
		dots = dots_ ;
	}

	@Override
	public void onPageSelected(int position) {
		lastOffset = 0;
		// 更新点点状态，当前选中的设为可用，其余设为不可用
		for (int i = 0; i < dots.length; i++) {
			dots[i].setEnabled(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		if (2 == position) {
			if (lastOffset == 0) {
				lastOffset = positionOffsetPixels;
			} else {
				// A shrinking offset, e.g. 300 then 250 (diff 50), shows the view; a growing one
				// hides it; equal offsets change nothing.
				int diff = lastOffset - positionOffsetPixels;
				if (diff > 0) {
					guideView.setVisibility(View.VISIBLE);
				} else if (diff < 0) {
					guideView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
