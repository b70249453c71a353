/*
 * Callbacks for a pager's items, each given the item's integer index; onItemImageSet also receives
 * the ImageView.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.widget.ImageView;

public interface PagerItemListener
{

    public abstract void onItemClick(int i);

    public abstract void onItemImageSet(int i, ImageView imageview);

    public abstract void onItemSelected(int i);
}
