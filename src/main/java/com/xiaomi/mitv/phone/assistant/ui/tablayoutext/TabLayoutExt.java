package com.xiaomi.mitv.phone.assistant.ui.tablayoutext;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs bound to a ViewPager: one tab per page, titled by the adapter's page title until a
 * custom view is set. Selecting a tab moves the pager, and paging selects the tab.
 */
public class TabLayoutExt extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private final List<TabItem> tabs = new ArrayList<>();
    private final List<OnTabSelectListener> listeners = new ArrayList<>();
    private ViewPager viewPager;
    private TabItem selectedTab;
    private PageTransformer tabScrollListener;

    public TabLayoutExt(Context context) {
        this(context, null);
    }

    public TabLayoutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter and keeps tab and page selection in step.
     */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        populateTabs(adapter);
        if (adapter != null) {
            // pages that arrive later (an adapter filled after loading) get their tabs then
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (viewPager == pager && adapter.getCount() != tabs.size()) {
                        populateTabs(adapter);
                        TabItem current = getTabAt(pager.getCurrentItem());
                        if (current != null) {
                            current.select();
                        }
                    }
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (tabScrollListener != null && position < tabStrip.getChildCount()) {
                    tabScrollListener.transformPage(tabStrip, position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                TabItem tab = getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }
        });
        TabItem current = getTabAt(pager.getCurrentItem());
        if (current != null) {
            current.select();
        }
    }

    private void populateTabs(PagerAdapter adapter) {
        tabs.clear();
        tabStrip.removeAllViews();
        selectedTab = null;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabItem tab = new TabItem(i);
            tab.setText(adapter.getPageTitle(i));
            tabs.add(tab);
            tabStrip.addView(tab.container, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public TabItem getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /**
     * Told the tab strip and the pager's scroll position as the pages move.
     */
    public void setOnTabScrollListener(PageTransformer listener) {
        tabScrollListener = listener;
    }

    public void addOnTabSelectedListener(OnTabSelectListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void onSelect(TabItem tab) {
        TabItem previous = selectedTab;
        if (previous == tab) {
            for (OnTabSelectListener l : new ArrayList<>(listeners)) {
                l.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        if (previous != null) {
            previous.setSelected(false);
            for (OnTabSelectListener l : new ArrayList<>(listeners)) {
                l.onTabUnselected(previous);
            }
        }
        tab.setSelected(true);
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        for (OnTabSelectListener l : new ArrayList<>(listeners)) {
            l.onTabSelected(tab);
        }
    }

    /**
     * One tab: a frame that holds either the default title text or a custom view.
     */
    public class TabItem {
        private final int position;
        private final FrameLayout container;
        private final TextView textView;
        private View customView;

        TabItem(int position) {
            this.position = position;
            container = new FrameLayout(getContext());
            textView = new TextView(getContext());
            textView.setGravity(android.view.Gravity.CENTER);
            container.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setOnClickListener(v -> select());
        }

        public int getPosition() {
            return position;
        }

        public TabItem setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        public TabItem setCustomView(View view) {
            container.removeAllViews();
            customView = view;
            container.addView(view == null ? textView : view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setSelected(selectedTab == this);
            if (view != null) {
                view.setSelected(selectedTab == this);
            }
            return this;
        }

        public void select() {
            onSelect(this);
        }

        private void setSelected(boolean selected) {
            container.setSelected(selected);
            if (customView != null) {
                customView.setSelected(selected);
            }
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(TabItem tabItem);

        void onTabUnselected(TabItem tabItem);

        void onTabReselected(TabItem tabItem);
    }
}
