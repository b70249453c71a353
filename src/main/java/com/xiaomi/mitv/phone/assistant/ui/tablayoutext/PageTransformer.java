/*
 * Contract for adjusting a pager's child views from the current position and the scroll offset.
 */
package com.xiaomi.mitv.phone.assistant.ui.tablayoutext;

import android.view.ViewGroup;

public interface PageTransformer {
    void transformPage(ViewGroup customViewPagerParent, int currentPosition, float positionOffset);
}
