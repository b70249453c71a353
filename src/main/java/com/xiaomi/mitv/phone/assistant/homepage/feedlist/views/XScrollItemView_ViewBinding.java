/*
 * Looks up XScrollItemView's image, title and description views by id, requiring each one and
 * casting the image to NetRoundImageView, and nulls the three fields on unbind.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.ui.NetRoundImageView;

public class XScrollItemView_ViewBinding implements Unbinder {
  private XScrollItemView target;

  public XScrollItemView_ViewBinding(XScrollItemView target, View source) {
    this.target = target;

    // Fails in the constructor if iv_img is missing or is not a NetRoundImageView.
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", NetRoundImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    XScrollItemView target = this.target;
    // Clearing target before the fields means a second unbind throws IllegalStateException instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
  }
}
