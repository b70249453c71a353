/*
 * Binds RankListLineView's RecyclerView field by id from the source layout and sets it to null on
 * unbind. Unbind works once and throws IllegalStateException if repeated.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RankListLineView_ViewBinding implements Unbinder {
  private RankListLineView target;

  public RankListLineView_ViewBinding(RankListLineView target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, 2131297499, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RankListLineView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
