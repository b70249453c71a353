/*
 * Moves focus to the widget's fourth digit field once the watched field holds any text, so code
 * entry continues field by field.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.text.Editable;

class InputThreeTextWatcher extends AcodeInputTextWatcher {

    final AcodeInputWidget widget;

    InputThreeTextWatcher(AcodeInputWidget widget) {
        super(widget);
        this.widget = widget;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().isEmpty()) {
            widget.digitInput4.requestFocus();
        }
    }

}
