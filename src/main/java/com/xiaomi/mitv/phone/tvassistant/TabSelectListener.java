/*
 * Keeps tab selection in step with the pager: the tab whose index equals the new page is selected
 * and the others are cleared, and page 3 also loads the app page.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.PageSelectedListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.TabViewsV5;

import java.util.ArrayList;

class TabSelectListener
  implements PageSelectedListener
{
  final MainActivityV2 activity;
  final ArrayList tabViews;

  TabSelectListener(MainActivityV2 paramMainActivityV2, ArrayList paramArrayList)
  {
    this.activity = paramMainActivityV2;
    this.tabViews = paramArrayList;
  }

  public void onPageChanged(int paramInt)
  {
    // tabViews must hold at least tabTitles.length entries, or get(i) throws.
    for (int i = 0; i < MainActivityV2.tabTitles.length; i++)
    {
      TabViewsV5 localTabViewsV5 = (TabViewsV5)this.tabViews.get(i);
      localTabViewsV5.setSelected(i == paramInt);
    }
    if (paramInt == 3)
      this.activity.loadAppPage();
  }
}
