/*
 * Click handler that dismisses the CommonDialog given at construction. Clicking the view does
 * nothing else.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.ui.popup.CommonDialog;

class DialogDismissListener implements View.OnClickListener {
  final MiboxRCWithPosterBannerActivity activity;
  final CommonDialog dialog;

  DialogDismissListener(MiboxRCWithPosterBannerActivity activity, CommonDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    this.dialog.dismiss();
  }
}
