/*
 * ButterKnife binding that fills the four view fields of AppRecommendItemView from a source view
 * by id, and clears them again. findRequiredViewAsType throws if a view with that id is missing,
 * and its message names the field. unbind nulls the fields and works only once; a second call
 * throws IllegalStateException.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.DownloadProgressButton;

import butterknife.internal.Utils;

public class AppRecommendItemView_ViewBinding implements Unbinder {
  private AppRecommendItemView target;

  public AppRecommendItemView_ViewBinding(AppRecommendItemView target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, 2131296888, "field 'mImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, 2131297244, "field 'mName'", TextView.class);
    target.mTvBtn = Utils.findRequiredViewAsType(source, 2131296508, "field 'mTvBtn'", DownloadProgressButton.class);
    target.mClRoot = Utils.findRequiredViewAsType(source, 2131296592, "field 'mClRoot'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    AppRecommendItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mTvBtn = null;
    target.mClRoot = null;
  }
}
