/*
 * Wires TwoVideoLineView's two tile containers to onItemClick through debouncing listeners, and
 * fills its five view arrays, each in tile order 1 then 2. Every lookup is required, so a layout
 * that lacks any of these ids throws from the constructor. unbind clears the arrays, then detaches
 * both listeners through the view and view1 fields.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.vip.view.VipCardView;

public class TwoVideoLineView_ViewBinding implements Unbinder {
  private TwoVideoLineView target;

  /**
   * Kept so unbind can remove the first container's listener; view1 does the same for the second.
   */
  private View view;

  private View view1;

  public TwoVideoLineView_ViewBinding(final TwoVideoLineView target, View source) {
    this.target = target;

    View view;
    // The local view is reused for the second container, so each container is copied into its own
    // field before the local is reassigned.
    view = Utils.findRequiredView(source, R.id.fl_container_1, "method 'onItemClick'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the tapped container, whose id picks the tile index.
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_container_2, "method 'onItemClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.mIvImgs = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.iv_img_1, "field 'mIvImgs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img_2, "field 'mIvImgs'", ImageView.class));
    // The first title and intro ids have no suffix, while the second ones end in _2.
    target.mTvTitle = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'mTvTitle'", TextView.class));
    target.mTvIntros = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntros'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_intro_2, "field 'mTvIntros'", TextView.class));
    target.mVipCard = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_vip_card_1, "field 'mVipCard'", VipCardView.class), Utils.findRequiredViewAsType(source, R.id.tv_vip_card_2, "field 'mVipCard'", VipCardView.class));
    target.mTvRight = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight'", TextView.class));
  }

  @Override
  public void unbind() {
    TwoVideoLineView target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImgs = null;
    target.mTvTitle = null;
    target.mTvIntros = null;
    target.mVipCard = null;
    target.mTvRight = null;

    view.setOnClickListener(null);
    view = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
