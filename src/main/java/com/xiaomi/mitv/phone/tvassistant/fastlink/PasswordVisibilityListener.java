/*
 * Toggles whether the password field shows its characters. Each click swaps the field's
 * transformation method, moves the cursor to the end and sets the clicked view's activated state
 * to match.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class PasswordVisibilityListener implements View.OnClickListener {
    /**
     * Starts false, so the first click reveals the text.
     */
    private boolean passwordVisible;

    PasswordVisibilityListener(WifiSettingActivity activity) {
        this.activity = activity;
        passwordVisible = false;
    }

    @Override
    public void onClick(View v) {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        activity.passwordEdit.postInvalidate();

        // The cursor is placed after the last character, but only when the text is Spannable,
        // since Selection works on Spannable text.
        CharSequence text = activity.passwordEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        // The view is activated exactly while the text is shown.
        v.setActivated(passwordVisible);
    }
    
    final WifiSettingActivity activity;
}
