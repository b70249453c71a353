/*
 * Collects the required card views item1, item2 and item3 into ThreeMovieLineView's array in that
 * order, so an array index matches the click index the row reports; unbind drops the array.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;

public class ThreeMovieLineView_ViewBinding implements Unbinder {
  private ThreeMovieLineView target;

  public ThreeMovieLineView_ViewBinding(ThreeMovieLineView target, View source) {
    this.target = target;

    target.mItemViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.item1, "field 'mItemViews'", ThreeMovieItemView.class), Utils.findRequiredViewAsType(source, R.id.item2, "field 'mItemViews'", ThreeMovieItemView.class), Utils.findRequiredViewAsType(source, R.id.item3, "field 'mItemViews'", ThreeMovieItemView.class));
  }

  @Override
  public void unbind() {
    ThreeMovieLineView target = this.target;
    // Throws if an earlier unbind call already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemViews = null;
  }
}
