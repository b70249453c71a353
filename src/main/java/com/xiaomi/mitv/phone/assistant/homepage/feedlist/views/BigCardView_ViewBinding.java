/*
 * Fills BigCardView's eight bound fields from the inflated view tree and clears them again when
 * unbind() is called, as ButterKnife's Unbinder contract requires.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.homepage.views.BigCardAppView;
import com.xiaomi.mitv.phone.assistant.ui.NetRoundImageView;
import com.xiaomi.mitv.phone.assistant.vip.view.VipCardView;

public class BigCardView_ViewBinding implements Unbinder {
  private BigCardView target;

  /**
   * Each lookup finds a child by resource id and casts it to the given type. A missing or mistyped
   * view fails with an exception instead of leaving the field null. Direct assignment works only
   * because the target's fields are package-private and share this package.
   */
  public BigCardView_ViewBinding(BigCardView target, View source) {
    this.target = target;

    target.mTvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297977, "field 'mTvTitle'", TextView.class);
    target.mTvLabel = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297894, "field 'mTvLabel'", TextView.class);
    target.mTvIntro = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297891, "field 'mTvIntro'", TextView.class);
    target.mIvImg = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297007, "field 'mIvImg'", ImageView.class);
    target.mVipCard =
        butterknife.internal.Utils.findRequiredViewAsType(source, 2131298156, "field 'mVipCard'", VipCardView.class);
    target.mTvDuration =
        butterknife.internal.Utils.findRequiredViewAsType(source, 2131297872, "field 'mTvDuration'", TextView.class);
    target.mIvImg2 = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297013, "field 'mIvImg2'", NetRoundImageView.class);
    target.mAppInstallView = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296411, "field 'mAppInstallView'", BigCardAppView.class);
  }

  @Override
  public void unbind() {
    BigCardView target = this.target;
    // A second unbind() throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any call to the card's setData dereferences a null view.
    target.mTvTitle = null;
    target.mTvLabel = null;
    target.mTvIntro = null;
    target.mIvImg = null;
    target.mVipCard = null;
    target.mTvDuration = null;
    target.mIvImg2 = null;
    target.mAppInstallView = null;
  }
}
