/*
 * Moves input focus on to the fifth code field as soon as the field it watches holds any text.
 */
package com.xiaomi.mitv.assistantcommon;

import android.text.Editable;
import android.text.TextUtils;

class SecCodeDialog$FocusFifthWatcher
  extends SecCodeDialog.EmptyTextWatcher
{
  final SecCodeDialog dialog;
  
  SecCodeDialog$FocusFifthWatcher(SecCodeDialog secCodeDialog)
  {
    secCodeDialog.super();
    this.dialog = secCodeDialog;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    // Deleting the field back to empty leaves focus where it is.
    if (!TextUtils.isEmpty(editable.toString())) {
      this.dialog.codeInput5.requestFocus();
    }
  }
}
