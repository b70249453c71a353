/*
 * Page-change callbacks for a ViewPagerEx: one keeps the indicator views in step with the given
 * page, another reports newly reached positions to pager.pageClickListener, and b does nothing.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            ViewPagerEx

class PagerPageChangeListener
    implements android.support.v4.view.ca
{

    final ViewPagerEx pager;
    private int currentPosition;

    PagerPageChangeListener(ViewPagerEx viewpagerex)
    {
        pager = viewpagerex;
        currentPosition = 0;
    }

    // Enables only the indicator of the given page
    @Override
    public void a(int i)
    {
        int j = pager.indicators.size();
        for (int k = 0; k < j; k++)
        {
            ((View)pager.indicators.get(k)).setEnabled(i == k);
        }

    }

    @Override
    public void a(int i, float f, int j)
    {
        // currentPosition starts at 0, so a position is reported only when it differs from the
        // last one seen, and 0 itself not until another position came first.
        if (i != currentPosition)
        {
            pager.pageClickListener.onItemSelected(i);
            currentPosition = i;
        }
    }

    @Override
    public void b(int i)
    {
    }
}
