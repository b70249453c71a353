/*
 * Caches the views of one mine page cell so MinePageAdapter can rebind them without looking them
 * up again.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MinePageItemHolder {
  final MinePageAdapter adapter;
  public ImageView hintView;
  public ImageView iconView;
  public TextView nameView;
  public View root;

  MinePageItemHolder(MinePageAdapter adapter) {
    this.adapter = adapter;
  }
}
