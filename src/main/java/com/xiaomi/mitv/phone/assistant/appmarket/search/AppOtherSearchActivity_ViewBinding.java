/*
 * Connects AppOtherSearchActivity's annotated view fields to views found under a root view and
 * routes clicks on the clear-history icon to onViewClicked. unbind undoes both and may run only
 * once.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.appmarket.search.view.AppSearchTitleView;
import com.xiaomi.mitv.phone.assistant.search.view.TagsView;
import com.xiaomi.mitv.phone.assistant.ui.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppOtherSearchActivity_ViewBinding implements Unbinder {
  private AppOtherSearchActivity target;

  private View clearHistoryView;

  public AppOtherSearchActivity_ViewBinding(final AppOtherSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted
    // description names the member in that error.
    target.mAstvTop = Utils.findRequiredViewAsType(source, R.id.ast_top, "field 'mAstvTop'", AppSearchTitleView.class);
    target.mAppSearchHistory = Utils.findRequiredViewAsType(source, R.id.cL_app_search_history, "field 'mAppSearchHistory'", ConstraintLayout.class);
    target.mTagsSearchHistory = Utils.findRequiredViewAsType(source, R.id.tags_search_history, "field 'mTagsSearchHistory'", TagsView.class);
    target.mTbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTbTitle'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_history, "method 'onViewClicked'");
    // The icon has no activity field, so it is kept here so that unbind can detach its listener.
    clearHistoryView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AppOtherSearchActivity target = this.target;
    // target is nulled first, so a second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAstvTop = null;
    target.mAppSearchHistory = null;
    target.mTagsSearchHistory = null;
    target.mTbTitle = null;

    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
