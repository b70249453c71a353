/*
 * Auto-advances pager.viewPager by one page on each run. After each run it posts a new
 * AutoScrollRunnable on pager.handler after pager.delayMillis and keeps it in
 * pager.autoScrollTask. Page indices wrap modulo the adapter's b() value, or 1 when there is no
 * adapter, and at 1 or less the chain stops after a log line.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.util.Log;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            ViewPagerEx

final class AutoScrollRunnable
    implements Runnable
{

    final ViewPagerEx pager;
    private int targetPage;

    public AutoScrollRunnable(ViewPagerEx viewpagerex, int i)
    {
        pager = viewpagerex;
        targetPage = i;
    }

    @Override
    public void run()
    {
        android.support.v4.view.ae adapter = pager.viewPager.getAdapter();
        int i;
        if (adapter == null)
        {
            i = 1;
        } else
        {
            i = adapter.b();
        }
        if (1 >= i)
        {
            Log.i("ViewPagerEx", "Total pager less than 2, no need auto switch");
        } else
        if ((pager.viewPager.getCurrentItem() + 1) % i == targetPage)
        {
            // Expected case, e.g. with a modulus of 3: the current page is 2 and the target is 0,
            // which equals (2 + 1) % 3, so page 0 is shown and page 1 is scheduled.
            pager.viewPager.setCurrentItem(targetPage);
            pager.autoScrollTask = new AutoScrollRunnable(pager, (targetPage + 1) % i);
            pager.handler.postDelayed(pager.autoScrollTask, pager.delayMillis);
        } else
        {
            // The current page is not the one before the target, so nothing scrolls now and
            // scheduling restarts from the page after the current one.
            pager.autoScrollTask = new AutoScrollRunnable(pager, (pager.viewPager.getCurrentItem() + 1) % i);
            pager.handler.postDelayed(pager.autoScrollTask, pager.delayMillis);
            return;
        }
    }
}
