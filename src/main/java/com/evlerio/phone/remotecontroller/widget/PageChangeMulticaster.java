/*
 * Relays each of ViewPager's three page-change callbacks, with unchanged arguments, to every
 * listener in its list, one after another in list order.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import java.util.List;

public final class PageChangeMulticaster implements OnPageChangeListener {

	/**
	 * Package-visible and set from outside; each callback iterates it directly.
	 */
	List<OnPageChangeListener> listeners;

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		for (OnPageChangeListener listener : listeners) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		for (OnPageChangeListener listener : listeners) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		for (OnPageChangeListener listener : listeners) {
			listener.onPageScrollStateChanged(state);
		}
	}

}
