/*
 * Fills AbsRefreshRecyclerFragment's refresh header, RecyclerView, swipe-to-load layout and
 * loading overlay fields from the inflated view by id, and throws if any of them is missing or has
 * an unexpected type. unbind nulls all four fields and its own target, so each binding can be
 * released only once; a second unbind throws IllegalStateException.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.ui.refresh.RefreshHeaderView;
import com.xiaomi.mitv.phone.assistant.ui.refresh.SwipeToLoadLayout;
import com.xiaomi.mitv.phone.assistant.video.view.LoadingBigLayout;
import com.xiaomi.mitv.phone.tvassistant.R;

import butterknife.internal.Utils;

public class AbsRefreshRecyclerFragment_ViewBinding implements Unbinder {
  private AbsRefreshRecyclerFragment target;

  public AbsRefreshRecyclerFragment_ViewBinding(AbsRefreshRecyclerFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'mSwipeRefreshHeader'", RefreshHeaderView.class);
    target.mSwipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mSwipeTarget'", RecyclerView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_load_layout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mLlLoadingLayout = Utils.findRequiredViewAsType(source, R.id.ll_loading_layout, "field 'mLlLoadingLayout'", LoadingBigLayout.class);
  }

  @Override
  public void unbind() {
    AbsRefreshRecyclerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshHeader = null;
    target.mSwipeTarget = null;
    target.mSwipeToLoadLayout = null;
    target.mLlLoadingLayout = null;
  }
}
