/*
 * Shifts focus to the sixth, last code field once the watched field holds text.
 */
package com.xiaomi.mitv.assistantcommon;

import android.text.Editable;
import android.text.TextUtils;

class SecCodeDialog$FocusSixthWatcher
  extends SecCodeDialog.EmptyTextWatcher
{
  final SecCodeDialog dialog;
  
  SecCodeDialog$FocusSixthWatcher(SecCodeDialog secCodeDialog)
  {
    secCodeDialog.super();
    this.dialog = secCodeDialog;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    // Empty text after a deletion leaves focus unchanged.
    if (!TextUtils.isEmpty(editable.toString())) {
      this.dialog.codeInput6.requestFocus();
    }
  }
}
