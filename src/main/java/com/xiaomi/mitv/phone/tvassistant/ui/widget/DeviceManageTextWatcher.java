/*
 * Keeps the OK button of DeviceManageWidgetV4 in step with the input field: empty text shows
 * dialog_disable_color on button_1, and any text shows white on button_2.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.R;

final class DeviceManageTextWatcher implements TextWatcher {

    final DeviceManageWidgetV4 widget;
    DeviceManageTextWatcher(DeviceManageWidgetV4 widget) {
        this.widget = widget;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every edit, so the styling follows each keystroke. Only length is checked, so a
     * field of spaces still looks enabled, while DeviceManageConfirmClickListener rejects blank
     * names in mode 200.
     */
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("DeviceManageWidgetV4", "onTextChanged");
        Resources res = widget.getResources();
        if (s.length() == 0) {
            widget.okButton.setTextColor(res.getColor(R.color.dialog_disable_color));
            widget.okButton.setBackgroundResource(R.drawable.button_1);
        } else {
            widget.okButton.setTextColor(res.getColor(R.color.white));
            widget.okButton.setBackgroundResource(R.drawable.button_2);
        }
    }
}
