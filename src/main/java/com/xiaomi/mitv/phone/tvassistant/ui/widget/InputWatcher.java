/*
 * After any edit that leaves text in the field, focus moves to the widget's digitInput2. Clearing
 * the text leaves focus where it is.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.text.Editable;

  class InputWatcher extends AcodeInputTextWatcher {
      final AcodeInputWidget widget;
      
      InputWatcher(AcodeInputWidget gw) {
          super(gw);
          widget = gw;
      }

      @Override
      public void afterTextChanged(Editable s) {
          if (!s.toString().isEmpty()) {
              widget.digitInput2.requestFocus();
          }
      }
    }
