package com.evlerio.phone.remotecontroller.widget;

import com.xiaomi.mitv.socialtv.common.ui.PageChangeListener;

import java.util.List;

/**
 * Forwards every page change callback to all listeners in the list.
 */
public final class PageChangeDispatcher implements PageChangeListener {

	/**
	 * Must be set before the first callback; listeners are called in list order, and a null list
	 * throws on the first callback.
	 */
	List<PageChangeListener> listeners;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
