/*
 * Callback given a tab strip, page index and fractional scroll offset.
 */
package com.xiaomi.mitv.phone.assistant.ui.tablayoutext;

import android.view.ViewGroup;

public interface TabScrollListener {

  void onPageScrolled(ViewGroup tabStrip, int position, float positionOffset);

}
