/*
 * Implements ViewPager's page-change listener by looping over the listeners field in each of the
 * three callbacks and passing the same arguments on, in list order.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import java.util.List;

/**
 * Forwards every page change callback to all listeners in the list.
 */
public final class PageChangeDispatcher implements OnPageChangeListener {

	/**
	 * Never assigned here; package code has to set it before callbacks arrive, since every
	 * callback iterates it directly.
	 */
	List<OnPageChangeListener> listeners;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
