/*
 * Binds the banner RecyclerView (rv_banner) and the dot indicator (indicator) into
 * SelectorLineView's fields, failing if either is missing or of the wrong type. unbind nulls both
 * fields and throws IllegalStateException on a second call.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SelectorLineView_ViewBinding implements Unbinder {
  private SelectorLineView target;

  public SelectorLineView_ViewBinding(SelectorLineView target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'mRvList'", RecyclerView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", BannerIndicator.class);
  }

  @Override
  public void unbind() {
    SelectorLineView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mIndicator = null;
  }
}
