package com.xiaomi.mitv.phone.tvassistant.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Serves a fixed list of page views to a ViewPager, using each view itself as the page key, so
 * isViewFromObject is an identity check.
 */
class GuidePagerAdapter extends PagerAdapter {

	/**
	 * Every element must be a View, since items are cast when added and removed.
	 */
	final List pages;

	GuidePagerAdapter( List list_ )
	{
			pages = list_ ;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView( (View) pages.get(position) );
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return pages.size();
	}
}
