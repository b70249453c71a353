/*
 * Assigns DiamondBigGridItemView's single image field from the view tree and clears it on
 * unbind().
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

public class DiamondBigGridItemView_ViewBinding implements Unbinder {
  private DiamondBigGridItemView target;

  public DiamondBigGridItemView_ViewBinding(DiamondBigGridItemView target, View source) {
    this.target = target;

    target.mIvImg = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296993, "field 'mIvImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    DiamondBigGridItemView target = this.target;
    // A second unbind() throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
  }
}
