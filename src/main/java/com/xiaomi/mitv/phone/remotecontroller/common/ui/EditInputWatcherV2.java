/*
 * Applies maxTextLength the same way as EditInputWatcher but writes to remainView and forwards
 * nothing. Excess text is trimmed, and a match with the pending inputText clears it and puts the
 * cursor at the end.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.text.Editable;
import android.text.TextWatcher;

class EditInputWatcherV2 implements TextWatcher
{
  final EditInputViewV2 view;
  
  EditInputWatcherV2(EditInputViewV2 view) {
    this.view = view;
  }

  public void afterTextChanged(Editable s)
  {
    int remain = view.maxTextLength - s.length();
    if(remain <= 0) {
      view.remainView.setText("已达最大输入字数");
      s.delete(view.maxTextLength, s.length());
    } else if(remain == view.maxTextLength) {
      view.remainView.setText("");
    } else {
      view.remainView.setText("还可以输入" + remain + "个字");
    }

    String value = s.toString();
    if(value != null && value.equals(view.inputText)) {
      view.inputText = null;
      view.editText.setSelection(s.length());
    }
  }

  /**
   * The before and on-change callbacks are empty, since all work happens once the edit is applied.
   */
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before,
      int count)
  {
  }
}
