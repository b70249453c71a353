/*
 * Wires ToolHeaderView's annotated fields to the views in source and routes clicks on the more
 * button to onViewClicked; unbind reverses both. The click goes through a
 * DebouncingOnClickListener, which ignores further clicks until the current one has been handled.
 */
package com.xiaomi.mitv.phone.assistant.tools;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;

public class ToolHeaderView_ViewBinding implements Unbinder {
  private ToolHeaderView target;

  /**
   * Kept so that unbind can still remove the click listener after target's fields have been
   * nulled.
   */
  private View appMoreView;

  public ToolHeaderView_ViewBinding(final ToolHeaderView target, View source) {
    this.target = target;

    View view;
    // The more button is fetched as a plain View first, so one reference serves the cast field,
    // the click listener and appMoreView.
    view = Utils.findRequiredView(source, R.id.tv_app_more, "field 'mTvAppMore' and method 'onViewClicked'");
    target.mTvAppMore = Utils.castView(view, R.id.tv_app_more, "field 'mTvAppMore'", TextView.class);
    appMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRvApp = Utils.findRequiredViewAsType(source, R.id.rv_app, "field 'mRvApp'", RecyclerView.class);
    target.mFlAppList = Utils.findRequiredViewAsType(source, R.id.fl_app_list, "field 'mFlAppList'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ToolHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAppMore = null;
    target.mRvApp = null;
    target.mFlAppList = null;

    appMoreView.setOnClickListener(null);
    appMoreView = null;
  }
}
