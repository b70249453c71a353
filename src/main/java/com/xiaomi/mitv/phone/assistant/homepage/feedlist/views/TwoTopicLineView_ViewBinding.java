/*
 * Wires both tile containers of TwoTopicLineView to its onClick through debouncing listeners, and
 * fills its image and title arrays in tile order. Each container is kept in its own field, view
 * for the first and view1 for the second, so unbind can remove both listeners after clearing the
 * arrays.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;

public class TwoTopicLineView_ViewBinding implements Unbinder {
  private TwoTopicLineView target;

  private View view;

  private View view1;

  public TwoTopicLineView_ViewBinding(final TwoTopicLineView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_container_1, "method 'onClick'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped container itself, and the target maps its id to a tile index.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_container_2, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The order iv_img_1 then iv_img_2 must match the container order, because setData and onClick
    // share the same index.
    target.mIvImgs = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.iv_img_1, "field 'mIvImgs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img_2, "field 'mIvImgs'", ImageView.class));
    target.mTvTitles = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'mTvTitles'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'mTvTitles'", TextView.class));
  }

  @Override
  public void unbind() {
    TwoTopicLineView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImgs = null;
    target.mTvTitles = null;

    view.setOnClickListener(null);
    view = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
