/*
 * Passes each ViewPager page callback, with its arguments unchanged, to every listener in a list,
 * in list order.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import java.util.List;

public class CompositeOnPageChangeListener implements OnPageChangeListener {

    /**
     * Must be assigned before the first callback arrives; while it is null, each callback throws
     * NullPointerException.
     */
    List<OnPageChangeListener> listeners;

    @Override
    public void onPageSelected(int pos) {
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(pos);
        }
    }

    @Override
    public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
        for (OnPageChangeListener listener : listeners) {
            listener.onPageScrolled(pos, posOffset, posOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (OnPageChangeListener listener : listeners) {
            listener.onPageScrollStateChanged(state);
        }
    }

}
