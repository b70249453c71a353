/*
 * Fills RankItemView's image, topic and title fields by id from the source view;
 * ButterKnife.bind(this) in RankItemView's constructor reaches this class. unbind sets the three
 * fields and the target to null, so calling it twice throws IllegalStateException.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RankItemView_ViewBinding implements Unbinder {
  private RankItemView target;

  public RankItemView_ViewBinding(RankItemView target, View source) {
    this.target = target;

    target.mIvImg = Utils.findRequiredViewAsType(source, 2131297007, "field 'mIvImg'", ImageView.class);
    target.mTvTopic = Utils.findRequiredViewAsType(source, 2131297984, "field 'mTvTopic'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297977, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RankItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
    target.mTvTopic = null;
    target.mTvTitle = null;
  }
}
