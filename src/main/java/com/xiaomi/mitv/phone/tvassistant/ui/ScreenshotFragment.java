/*
 * Shows one pager page holding a ScreenShotHomePageView, created in initPages only if none exists
 * and reused after that; resume refreshes its data and pause pauses its banner.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotHomePageView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.PagerFragment;

public class ScreenshotFragment extends PagerFragment {
    private ScreenShotHomePageView screenshotView;
    
    public void onResume() {
        super.onResume();
        // The view exists only once initPages has run, so lifecycle callbacks before then do
        // nothing.
        if (screenshotView != null)
            screenshotView.refreshData();
    }

    public void onPause() {
        super.onPause();
        if (screenshotView != null)
            screenshotView.pauseBanner();
    }

    @Override
    protected void initPages() {
    	if (screenshotView == null)
    		screenshotView = new ScreenShotHomePageView(getActivity());
    }

    @Override
    protected int getPageCount() {
        return 1;
    }

    @Override
    protected View getPageView(int position) {
        // Only one page exists, so any other position gives null here and an empty title below.
        if (position == 0)
        	return screenshotView;
        else
            return null;
    }

    @Override
    protected CharSequence getPageTitle(int position) {
        return position == 0 ? "Посмотреть скриншоты" : "";
    }
}
