/*
 * Finds the rv_list RecyclerView in the inflated layout and assigns it to DiamondGridBigView's
 * mRvList, failing when that view is absent; unbind clears the field again.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class DiamondGridBigView_ViewBinding implements Unbinder {
  private DiamondGridBigView target;

  public DiamondGridBigView_ViewBinding(DiamondGridBigView target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DiamondGridBigView target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
