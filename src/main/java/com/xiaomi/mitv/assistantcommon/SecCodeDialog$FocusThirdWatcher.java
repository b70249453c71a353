/*
 * Passes focus on to the third code field as soon as the watched field is non-empty.
 */
package com.xiaomi.mitv.assistantcommon;

import android.text.Editable;
import android.text.TextUtils;

class SecCodeDialog$FocusThirdWatcher
  extends SecCodeDialog.EmptyTextWatcher
{
  final SecCodeDialog dialog;
  
  SecCodeDialog$FocusThirdWatcher(SecCodeDialog secCodeDialog)
  {
    secCodeDialog.super();
    this.dialog = secCodeDialog;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    // Focus stays put when the field is cleared.
    if (!TextUtils.isEmpty(editable.toString())) {
      this.dialog.codeInput3.requestFocus();
    }
  }
}
