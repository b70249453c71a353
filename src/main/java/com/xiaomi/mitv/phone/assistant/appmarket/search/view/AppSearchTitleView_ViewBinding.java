/*
 * Connects an AppSearchTitleView to its child views by id, and Utils throws when a required view
 * is missing or has the wrong type. Clicks on the close and back buttons go to onViewClicked
 * through DebouncingOnClickListener. The two clickable views are kept so unbind can detach their
 * listeners and null the target's view fields.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.tvassistant.R;

public class AppSearchTitleView_ViewBinding implements Unbinder {
  private AppSearchTitleView target;

  private View viewSearchClose;

  private View viewBack;

  public AppSearchTitleView_ViewBinding(final AppSearchTitleView target, View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search_close, "field 'mTvSearchClose' and method 'onViewClicked'");
    target.mTvSearchClose = Utils.castView(view, R.id.tv_search_close, "field 'mTvSearchClose'", TextView.class);
    viewSearchClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AppSearchTitleView target = this.target;
    // Clearing target first makes a second unbind call fail with IllegalStateException instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mTvSearchClose = null;
    target.mTvBack = null;

    viewSearchClose.setOnClickListener(null);
    viewSearchClose = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
