/*
 * Sends focus on to the fourth code field once the watched field is no longer empty.
 */
package com.xiaomi.mitv.assistantcommon;

import android.text.Editable;
import android.text.TextUtils;

class SecCodeDialog$FocusFourthWatcher
  extends SecCodeDialog.EmptyTextWatcher
{
  final SecCodeDialog dialog;
  
  SecCodeDialog$FocusFourthWatcher(SecCodeDialog secCodeDialog)
  {
    secCodeDialog.super();
    this.dialog = secCodeDialog;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    // An empty field after a deletion keeps focus in place.
    if (!TextUtils.isEmpty(editable.toString())) {
      this.dialog.codeInput4.requestFocus();
    }
  }
}
