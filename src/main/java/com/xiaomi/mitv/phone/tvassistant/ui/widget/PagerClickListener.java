/*
 * Routes a click on a page view to PagerItemListener.onItemClick with the page index read from the
 * view's tag, or only logs when no listener was given.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.util.Log;
import android.view.View;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            ViewPagerEx, PagerItemListener

class PagerClickListener
    implements View.OnClickListener
{

    final ViewPagerEx pager;
    final PagerItemListener listener;

    PagerClickListener(ViewPagerEx viewpagerex, PagerItemListener pageritemlistener)
    {
        pager = viewpagerex;
        listener = pageritemlistener;
    }

    // The clicked view's tag holds its page index
    @Override
    public void onClick(View view)
    {
        if (listener == null)
        {
            Log.d("ViewPagerEx", "No pager clicked listener registered!");
            return;
        } else
        {
            // A missing tag throws NullPointerException on unboxing, and a non-Integer tag throws
            // ClassCastException.
            listener.onItemClick(((Integer)view.getTag()).intValue());
            return;
        }
    }
}
