package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home shell's pager: a tab tap turns the page and tells the shell which page is shown. */
@RunWith(RobolectricTestRunner.class)
public class PagerViewV3Test {

    @Test
    public void aTabTapSelectsItsPageAndRepeatsAreStillReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagerViewV3 pagerView = new PagerViewV3(activity, null);
        View[] pages = {new View(activity), new View(activity), new View(activity)};
        pagerView.setPageViews(pages);
        ArrayList<TabViewsV5> tabs = new ArrayList<TabViewsV5>();
        for (int i = 0; i < pages.length; i++) {
            TabViewsV5 tab = new TabViewsV5(activity);
            tab.setTabTextViewContent("tab" + i);
            tabs.add(tab);
        }
        pagerView.setTabs(tabs);
        final List<Integer> shown = new ArrayList<Integer>();
        pagerView.setOnPageChangedListener(new PagerViewV3.PageChangedListener() {
            @Override
            public void onPageChanged(int index) {
                shown.add(index);
            }
        });
        activity.setContentView(pagerView);

        tabs.get(2).performClick();
        assertEquals(2, pagerView.getCurPage());
        assertEquals(2, pagerView.getPager().getCurrentItem());
        assertEquals(pages[2], pagerView.getCurView());

        // Selecting the page already shown moves nothing but is still reported.
        pagerView.selectPage(2, false);
        assertEquals(2, pagerView.getPager().getCurrentItem());
        assertEquals("[2, 2]", shown.toString());
    }

    /** The screenshot tabs' pager, with no interval between tabs: each tab is as tall as the strip. */
    @Test
    public void tabsWithNoIntervalAreLaidOutWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagerViewV3 pagerView = new PagerViewV3(activity, null);
        pagerView.setPageViews(new View[] {new View(activity), new View(activity)});
        ArrayList<View> tabs = new ArrayList<View>();
        for (int i = 0; i < 2; i++) {
            TextView tab = new TextView(activity);
            tab.setText("tab" + i);
            tabs.add(tab);
        }
        pagerView.setTabs(tabs);
        activity.setContentView(pagerView);
        shadowOf(Looper.getMainLooper()).idle();

        for (View tab : tabs) {
            assertTrue(tab.getHeight() > 0);
            assertEquals(tab.getMeasuredHeight(), tab.getHeight());
        }
    }
}
