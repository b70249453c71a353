/*
 * Pager adapter over a fixed list of page views: each page's key object is the view itself, added
 * to and removed from the container by index, and b reports the count given at construction.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            ViewPagerEx

class ViewListPagerAdapter extends android.support.v4.view.ae
{

    final ViewPagerEx pager;
    final int count;
    final List views;

    ViewListPagerAdapter(ViewPagerEx viewpagerex, int i, List list)
    {
        super();
        pager = viewpagerex;
        count = i;
        views = list;
    }

    @Override
    public Object a(View view, int i)
    {
        ((ViewPager)view).addView((View)views.get(i), 0);
        // count must not exceed views.size(), or get throws for the higher indices; the container
        // must be a ViewPager.
        return views.get(i);
    }

    @Override
    public void a(View view, int i, Object obj)
    {
        ((ViewPager)view).removeView((View)views.get(i));
    }

    @Override
    public boolean a(View view, Object obj)
    {
        return view == obj;
    }

    @Override
    public int b()
    {
        return count;
    }
}
