package com.xiaomi.mitv.phone.assistant.appmarket.search;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.appmarket.search.view.AppSearchTitleView;
import com.xiaomi.mitv.phone.assistant.search.view.TagsView;
import com.xiaomi.mitv.phone.assistant.ui.TitleBar;

import f0.a_2;
import f0.b_2;

/**
 * Wires the activity's views and the clear-history click. unbind reverses this and may run only
 * once.
 */
public class AppOtherSearchActivity_ViewBinding implements Unbinder {
  private AppOtherSearchActivity target;

  /**
   * Kept so unbind can detach the listener.
   */
  private View clearHistoryView;

  public AppOtherSearchActivity_ViewBinding(final AppOtherSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mAstvTop = b_2.e(source, R.id.ast_top, "field 'mAstvTop'", AppSearchTitleView.class);
    target.mAppSearchHistory = b_2.e(source, R.id.cL_app_search_history, "field 'mAppSearchHistory'", ConstraintLayout.class);
    target.mTagsSearchHistory = b_2.e(source, R.id.tags_search_history, "field 'mTagsSearchHistory'", TagsView.class);
    target.mTbTitle = b_2.e(source, R.id.tb_title, "field 'mTbTitle'", TitleBar.class);
    view = b_2.d(source, R.id.iv_clear_history, "method 'onViewClicked'");
    clearHistoryView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        // Clicks go to onViewClicked, which handles the clear-history id.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AppOtherSearchActivity target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call hits the check above.
    this.target = null;

    target.mAstvTop = null;
    target.mAppSearchHistory = null;
    target.mTagsSearchHistory = null;
    target.mTbTitle = null;

    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
