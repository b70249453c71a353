/*
 * Fills ThreeMovieItemView's five annotated fields by id from a source view, and nulls them again
 * on unbind. Each lookup is required, so a layout missing any of these ids fails in the
 * constructor instead of leaving a null field.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.vip.view.VipCardView;

public class ThreeMovieItemView_ViewBinding implements Unbinder {
  private ThreeMovieItemView target;

  public ThreeMovieItemView_ViewBinding(ThreeMovieItemView target, View source) {
    this.target = target;

    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    // tv_vip is cast to VipCardView, so the layout must use that class for this id.
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTvVip'", VipCardView.class);
  }

  @Override
  public void unbind() {
    ThreeMovieItemView target = this.target;
    // The target is cleared first, so a repeated unbind throws IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
    target.mTvIntro = null;
    target.mTvText = null;
    target.mTvLabel = null;
    target.mTvVip = null;
  }
}
