/*
 * Links the activity's list and its loading/empty layout to their fields by view ID, and nulls
 * them on unbind, which works only once.
 */
package com.xiaomi.mitv.phone.assistant.mine.purchasehistory.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.video.view.LoadingBigLayout;

public class PurchaseHistoryActivity_ViewBinding implements Unbinder {
  private PurchaseHistoryActivity target;

  public PurchaseHistoryActivity_ViewBinding(PurchaseHistoryActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_purchase_list, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.llHistoryEmpty, "field 'emptyView'", LoadingBigLayout.class);
  }

  @Override
  public void unbind() {
    PurchaseHistoryActivity target = this.target;
    // A null target means unbind already ran and cleared the fields, so a repeat call is refused
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
