package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.xiaomi.mitv.socialtv.common.ui.PageChangeListener;

import java.util.List;

/**
 * Forwards each page event to every listener in list order. listeners must be assigned before the
 * first event, or the loops throw.
 */
public class CompositeOnPageChangeListener implements PageChangeListener {

    List<PageChangeListener> listeners;

    @Override
    public void onPageSelected(int pos) {
        for (PageChangeListener listener : listeners) {
            listener.onPageSelected(pos);
        }
    }

    @Override
    public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
        for (PageChangeListener listener : listeners) {
            listener.onPageScrolled(pos, posOffset, posOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (PageChangeListener listener : listeners) {
            listener.onPageScrollStateChanged(state);
        }
    }

}
