package com.evlerio.phone.remotecontroller.widget;

import com.xiaomi.mitv.socialtv.common.ui.PageChangeListener;

import java.util.List;

/**
 * Sends each page callback to every listener, in list order.
 */
public final class PageChangeMulticaster implements PageChangeListener {

	/**
	 * Must be non-null before the first callback arrives.
	 */
	List<PageChangeListener> listeners;

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		for (PageChangeListener listener : listeners) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		for (PageChangeListener listener : listeners) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		for (PageChangeListener listener : listeners) {
			listener.onPageScrollStateChanged(state);
		}
	}

}
