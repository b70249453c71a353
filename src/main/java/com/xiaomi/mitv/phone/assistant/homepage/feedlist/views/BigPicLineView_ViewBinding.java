/*
 * Assigns BigPicLineView's five bound fields from the view tree and nulls them on unbind().
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.vip.view.VipCardView;

public class BigPicLineView_ViewBinding implements Unbinder {
  private BigPicLineView target;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, so every
   * field is non-null once construction succeeds.
   */
  public BigPicLineView_ViewBinding(BigPicLineView target, View source) {
    this.target = target;

    target.mTvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297977, "field 'mTvTitle'", TextView.class);
    target.mTvLabel = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297894, "field 'mTvLabel'", TextView.class);
    target.mTvIntro = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297891, "field 'mTvIntro'", TextView.class);
    target.mIvImg = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297007, "field 'mIvImg'", ImageView.class);
    target.mVipCard =
        butterknife.internal.Utils.findRequiredViewAsType(source, 2131298156, "field 'mVipCard'", VipCardView.class);
  }

  @Override
  public void unbind() {
    BigPicLineView target = this.target;
    // unbind() can succeed only once, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvLabel = null;
    target.mTvIntro = null;
    target.mIvImg = null;
    target.mVipCard = null;
  }
}
