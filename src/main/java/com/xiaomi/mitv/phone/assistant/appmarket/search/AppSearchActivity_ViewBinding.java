/*
 * Connects AppSearchActivity's annotated view fields to views found under a root view, including
 * the clear-history icon, whose clicks go to onViewClicked through a debouncing listener. unbind
 * nulls each field, detaches the listener, and throws if called a second time.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.appmarket.search.view.AppSearchTitleView;
import com.xiaomi.mitv.phone.assistant.search.view.TagsView;
import com.xiaomi.mitv.phone.assistant.ui.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppSearchActivity_ViewBinding implements Unbinder {
  private AppSearchActivity target;

  private View clearHistoryView;

  public AppSearchActivity_ViewBinding(final AppSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mAppSearchTitle = Utils.findRequiredViewAsType(source, R.id.astv_actionbar, "field 'mAppSearchTitle'", AppSearchTitleView.class);
    target.mTvHistoryTitle = Utils.findRequiredViewAsType(source, R.id.ti_title, "field 'mTvHistoryTitle'", TextView.class);
    // One lookup serves both the mIvClearHistory field and the click handler, and it throws if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.iv_clear_history, "field 'mIvClearHistory' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView, naming the field in the message.
    target.mIvClearHistory = Utils.castView(view, R.id.iv_clear_history, "field 'mIvClearHistory'", ImageView.class);
    // Kept separately so that unbind can still detach the listener after the activity field is
    // nulled.
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTagsSearchHistory = Utils.findRequiredViewAsType(source, R.id.tags_search_history, "field 'mTagsSearchHistory'", TagsView.class);
    target.mAppSearchHistory = Utils.findRequiredViewAsType(source, R.id.cL_app_search_history, "field 'mAppSearchHistory'", ConstraintLayout.class);
    target.mTbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTbTitle'", TitleBar.class);
  }

  @Override
  public void unbind() {
    AppSearchActivity target = this.target;
    // The target is nulled before the fields, so a repeated call fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppSearchTitle = null;
    target.mTvHistoryTitle = null;
    target.mIvClearHistory = null;
    target.mTagsSearchHistory = null;
    target.mAppSearchHistory = null;
    target.mTbTitle = null;

    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
