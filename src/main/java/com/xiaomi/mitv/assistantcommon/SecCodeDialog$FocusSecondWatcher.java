/*
 * Advances focus to the second code field when the watched field gets any text.
 */
package com.xiaomi.mitv.assistantcommon;

import android.text.Editable;
import android.text.TextUtils;

class SecCodeDialog$FocusSecondWatcher
  extends SecCodeDialog.EmptyTextWatcher
{
  final SecCodeDialog dialog;
  
  SecCodeDialog$FocusSecondWatcher(SecCodeDialog secCodeDialog)
  {
    secCodeDialog.super();
    this.dialog = secCodeDialog;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    // Clearing the field does not move focus back or forward.
    if (!TextUtils.isEmpty(editable.toString())) {
      this.dialog.codeInput2.requestFocus();
    }
  }
}
