/*
 * Finds the image and title views in a DiamondScrollItemView's layout and assigns them to its
 * mIvImg and mTvTitle fields; unbind clears both references.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class DiamondScrollItemView_ViewBinding implements Unbinder {
  private DiamondScrollItemView target;

  public DiamondScrollItemView_ViewBinding(DiamondScrollItemView target, View source) {
    this.target = target;

    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_Img, "field 'mIvImg'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DiamondScrollItemView target = this.target;
    // target is nulled on the first unbind, so calling unbind a second time throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
    target.mTvTitle = null;
  }
}
