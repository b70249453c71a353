/*
 * Assigns OperationCardView's single NetRadioImageView field from the source view by id and clears
 * it on unbind. Because target is set to null, a second unbind throws IllegalStateException.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.ui.NetRadioImageView;

public class OperationCardView_ViewBinding implements Unbinder {
  private OperationCardView target;

  public OperationCardView_ViewBinding(OperationCardView target, View source) {
    this.target = target;

    target.mIvRadio = Utils.findRequiredViewAsType(source, 2131297035, "field 'mIvRadio'", NetRadioImageView.class);
  }

  @Override
  public void unbind() {
    OperationCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvRadio = null;
  }
}
