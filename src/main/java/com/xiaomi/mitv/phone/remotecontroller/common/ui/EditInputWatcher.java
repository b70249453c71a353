/*
 * Passes every text event to the view's optional outer textWatcher, then applies maxTextLength.
 * Excess text is cut and remainText shows a limit, blank or remaining-count message. When the text
 * equals the view's pending inputText, that value is cleared and the cursor moves to the end.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.text.Editable;
import android.text.TextWatcher;

class EditInputWatcher implements TextWatcher
{
  final EditInputView view;
  
  EditInputWatcher(EditInputView view) {
    this.view = view;
  }

  public void afterTextChanged(Editable s)
  {
    if(view.textWatcher != null)
      view.textWatcher.afterTextChanged(s);
    // For example, a max of 20 with 5 characters gives remain 15, and empty text gives remain
    // equal to max, so the label is blanked.
    int remain = view.maxTextLength - s.length();
    if(remain <= 0) {
      view.remainText.setText("已达最大输入字数");
      // Drops characters past the limit, so a max of 10 with 12 characters loses the last 2.
      s.delete(view.maxTextLength, s.length());
    } else if(remain == view.maxTextLength) {
      view.remainText.setText("");
    } else {
      view.remainText.setText("还可以输入" + remain + "个字");
    }

    String value = s.toString();
    // inputText acts as a one-shot marker: clearing it on the first match keeps later edits from
    // moving the cursor.
    if(value != null && value.equals(view.inputText)) {
      view.inputText = null;
      view.editText.setSelection(s.length());
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count,
      int after)
  {
    if(view.textWatcher != null)
      view.textWatcher.beforeTextChanged(s, start, count, after);
  }

  public void onTextChanged(CharSequence s, int start, int before,
      int count)
  {
    if(view.textWatcher != null)
      view.textWatcher.onTextChanged(s, start, before, count);
  }
}
