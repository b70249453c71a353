/*
 * Fans out every ViewPager page-change callback to each listener in its list. Listeners are called
 * in list order, with the arguments passed through unchanged.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import java.util.List;

/**
 * A Page Change Broadcaster
 */
public class PageChangeBroadcaster implements OnPageChangeListener  {
    /**
     * Each callback iterates this list with no null check, so it must hold a list before the pager
     * sends its first event.
     */
    List<OnPageChangeListener> listeners ;
    @Override
    public void onPageSelected(int pos) {
        for(OnPageChangeListener listener: listeners){
            listener.onPageSelected(pos);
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
