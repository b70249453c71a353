/*
 * Relays each of the three ViewPager page-change callbacks to every listener in its list, one
 * after another in list order. The arguments are identical and nothing is filtered out.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import java.util.List;

/**
 * Forward the page change events to all registered listeners
 */
public class PageChangeForwarder implements OnPageChangeListener {
    /**
     * Each callback iterates this list directly with no null check, so it must be assigned before
     * the pager sends any event.
     */
    List<OnPageChangeListener> listeners ;

    @Override
    public void onPageSelected(int position) {
        for(OnPageChangeListener listener: listeners){
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for(OnPageChangeListener listener: listeners){
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for(OnPageChangeListener listener: listeners){
            listener.onPageScrollStateChanged(state);
        }
    }
}
