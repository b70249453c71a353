/*
 * Dismisses the -2 failure dialog when its positive button is clicked.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.ui.popup.CommonDialog;

class FailDialogDismissListenerV2 implements View.OnClickListener {
  final AddDeviceFailRunnable parent;
  final CommonDialog dialog;

  FailDialogDismissListenerV2(AddDeviceFailRunnable parent, CommonDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
