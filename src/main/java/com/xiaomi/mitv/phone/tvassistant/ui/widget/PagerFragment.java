package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A fragment whose view is a PagerViewV3: one titled tab and one page per position, made by the
 * subclass. initPages runs before the pages are asked for, each time the view is made.
 */
public abstract class PagerFragment extends Fragment {
    private PagerViewV3 pagerView;

    protected abstract void initPages();

    protected abstract int getPageCount();

    protected abstract View getPageView(int position);

    protected abstract CharSequence getPageTitle(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initPages();
        pagerView = new PagerViewV3(getActivity(), null);
        ArrayList<View> tabs = new ArrayList<View>();
        ArrayList<View> pages = new ArrayList<View>();
        for (int i = 0; i < getPageCount(); i++) {
            TextView tab = new TextView(getActivity());
            tab.setGravity(Gravity.CENTER);
            tab.setText(getPageTitle(i));
            tabs.add(tab);
            View page = getPageView(i);
            // a page kept by the subclass still sits in the pager of the previous view
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            pages.add(page);
        }
        pagerView.setTabs(tabs);
        pagerView.setPageViews(pages);
        return pagerView;
    }
}
