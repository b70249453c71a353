/*
 * Links the six views of one purchase-history row to the matching fields of a ContentViewHolder by
 * view ID, and clears them again on unbind. The constructor must run against the row's inflated
 * view, and unbind may be called only once.
 */
package com.xiaomi.mitv.phone.assistant.mine.purchasehistory.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;

public class PurchaseHistoryActivity$PurchaseHistoryAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private PurchaseHistoryActivity.PurchaseHistoryAdapter.ContentViewHolder target;

  public PurchaseHistoryActivity$PurchaseHistoryAdapter$ContentViewHolder_ViewBinding(PurchaseHistoryActivity.PurchaseHistoryAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from the source view or the view has another type,
    // so a layout change shows up as soon as the row is built.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'thumb'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDueTime = Utils.findRequiredViewAsType(source, R.id.tvDueTime, "field 'tvDueTime'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tvPayTime, "field 'tvPayTime'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseHistoryActivity.PurchaseHistoryAdapter.ContentViewHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind finds null and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.tvTitle = null;
    target.tvDueTime = null;
    target.tvPayTime = null;
    target.tvCost = null;
    target.tvStatus = null;
  }
}
