/*
 * ButterKnife view binding for SearchItemView. The constructor finds each annotated child of
 * source by id and assigns it to the matching field. unbind clears those fields so the view no
 * longer holds them. Only one unbind is allowed per binding instance.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SearchItemView_ViewBinding implements Unbinder {
  private SearchItemView target;

  /**
   * findRequiredViewAsType throws IllegalStateException if an id is missing from source or the
   * view has the wrong type. mViewDivider uses findRequiredView because its field is a plain View.
   */
  public SearchItemView_ViewBinding(SearchItemView target, View source) {
    this.target = target;

    target.mIvHeaderIcon = Utils.findRequiredViewAsType(source, R.id.iv_header_icon, "field 'mIvHeaderIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDownSizeCount = Utils.findRequiredViewAsType(source, R.id.tv_down_size_count, "field 'mTvDownSizeCount'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'mTvBtn'", DownloadProgressButton.class);
    target.mTvInstallHint = Utils.findRequiredViewAsType(source, R.id.tv_install_hint, "field 'mTvInstallHint'", TextView.class);
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchItemView target = this.target;
    // Clearing target first makes a second unbind call throw instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeaderIcon = null;
    target.mTvName = null;
    target.mTvDownSizeCount = null;
    target.mTvHint = null;
    target.mTvBtn = null;
    target.mTvInstallHint = null;
    target.mViewDivider = null;
    target.mRlRoot = null;
  }
}
