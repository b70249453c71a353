/*
 * Checks one IP octet field after each edit. Text with a leading zero, or a value outside 0 to
 * 255, clears the field and shows a toast. Empty text is left alone.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

class IpFieldTextWatcher implements TextWatcher {

    final IpInputPopup popup;

    IpFieldTextWatcher(IpInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        if ((input == null) || (input.isEmpty())) {
            return;
        }
        // A leading zero is refused only in multi-digit text: "07" is cleared while "0" is kept.
        if ((input.length() > 1) && (input.startsWith("0"))) {
            Log.i(IpInputPopup.TAG, " input invalide 1");
            Toast.makeText(popup.context, "输入的IP字段错误", Toast.LENGTH_SHORT).show();
            // Clearing the Editable runs this watcher again with empty text, which returns at
            // once.
            s.clear();
            return;
        }
        // Relies on digit-only text; Integer.valueOf throws NumberFormatException for anything
        // else or for values past int range.
        int inputInt = Integer.valueOf(input);
        Log.i(IpInputPopup.TAG, " input: " + inputInt);
        if ((inputInt < 0) || (inputInt > 255)) {
            Log.i(IpInputPopup.TAG, " input invalide 2");
            Toast.makeText(popup.context, "输入的IP字段错误", Toast.LENGTH_SHORT).show();
            s.clear();
        }
    }
}
