/*
 * Scales tab views while a pager scrolls: the tab being left shrinks from 1.25 toward 1.0 as the
 * incoming tab grows by the same amount, and when scrolling settles only the current tab stays
 * enlarged.
 */
package com.xiaomi.mitv.phone.assistant.ui.tablayoutext;

import android.view.View;
import android.view.ViewGroup;

public class TabScaleEffect implements TabScrollListener {

  @Override
  public void onPageScrolled(ViewGroup tabStrip, int position, float positionOffset) {
    double count = position + positionOffset;

    int previousIndex = (int) Math.floor(count);
    int nextIndex = (int) Math.ceil(count);

    View previousView = tabStrip.getChildAt(previousIndex);
    View nextView = tabStrip.getChildAt(nextIndex);

    if (positionOffset == 0) {
      for (int childIndex = 0; childIndex < tabStrip.getChildCount(); childIndex++) {
        View child = tabStrip.getChildAt(childIndex);
        if (child != nextView)
          setScale(child, 1.0f);
      }
      setScale(nextView, 1.25f);
    } else {
      // Example: position 2, offset 0.4 gives tab 2 scale 1.15 and tab 3 scale 1.1.
      setScale(previousView, 1.0f + (0.25f * (1f - positionOffset)));
      setScale(nextView, 1.0f + (0.25f * (positionOffset)));
    }
  }

  private static void setScale(View view, float scale) {
    view.setScaleX(scale);
    view.setScaleY(scale);
  }
}
