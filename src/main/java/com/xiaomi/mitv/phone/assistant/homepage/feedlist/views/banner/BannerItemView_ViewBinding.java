/*
 * Looks up the image, title and palette overlay views by id in the banner layout and stores them
 * in BannerItemView's fields. It fails if any view is missing or if the image or title has the
 * wrong type. unbind nulls all three fields and throws IllegalStateException if called a second
 * time.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class BannerItemView_ViewBinding implements Unbinder {
  private BannerItemView target;

  public BannerItemView_ViewBinding(BannerItemView target, View source) {
    this.target = target;

    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mBottomPaletteForeground = Utils.findRequiredView(source, R.id.bottom_palette_foreground, "field 'mBottomPaletteForeground'");
  }

  @Override
  public void unbind() {
    BannerItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
    target.mTvTitle = null;
    target.mBottomPaletteForeground = null;
  }
}
