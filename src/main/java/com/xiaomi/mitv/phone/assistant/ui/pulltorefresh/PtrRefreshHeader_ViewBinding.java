/*
 * Connects PtrRefreshHeader's annotated fields to the views in its inflated layout, and is the
 * class ButterKnife.bind resolves for that header. The constructor looks each view up by id and
 * assigns it. unbind clears the fields once.
 */
package com.xiaomi.mitv.phone.assistant.ui.pulltorefresh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.R;

import butterknife.internal.Utils;

public class PtrRefreshHeader_ViewBinding implements Unbinder {
  private PtrRefreshHeader target;

  public PtrRefreshHeader_ViewBinding(PtrRefreshHeader target, View source) {
    this.target = target;

    // A view missing from the layout makes these lookups fail immediately, and the field name is
    // reported in the error.
    target.mLoading = Utils.findRequiredView(source, R.id.view_loading, "field 'mLoading'");
    target.mTextContainer = Utils.findRequiredView(source, R.id.view_text_container, "field 'mTextContainer'");
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
  }

  @Override
  public void unbind() {
    PtrRefreshHeader target = this.target;
    // A second unbind throws because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoading = null;
    target.mTextContainer = null;
    target.mIvImg = null;
    target.mTvText = null;
  }
}
