/*
 * Fills AbsRecyclerFragment's RecyclerView and LoadingBigLayout fields from the inflated view by
 * id, and throws if either view is absent or has the wrong type. unbind nulls both fields and its
 * own target, so a second unbind throws IllegalStateException.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.video.view.LoadingBigLayout;
import com.xiaomi.mitv.phone.tvassistant.R;

import butterknife.internal.Utils;

public class AbsRecyclerFragment_ViewBinding implements Unbinder {
  private AbsRecyclerFragment target;

  public AbsRecyclerFragment_ViewBinding(AbsRecyclerFragment target, View source) {
    this.target = target;

    target.mRvCommonRecycler = Utils.findRequiredViewAsType(source, R.id.rv_common_recycler, "field 'mRvCommonRecycler'", RecyclerView.class);
    target.mLbCommonLayout = Utils.findRequiredViewAsType(source, R.id.lb_common_layout, "field 'mLbCommonLayout'", LoadingBigLayout.class);
  }

  @Override
  public void unbind() {
    AbsRecyclerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCommonRecycler = null;
    target.mLbCommonLayout = null;
  }
}
