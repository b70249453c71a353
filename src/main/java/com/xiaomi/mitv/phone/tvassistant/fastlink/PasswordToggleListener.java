/*
 * Switches the password field between plain and masked text on each click. It keeps the cursor at
 * the end of the text and marks the clicked view activated while the text is shown.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

final class PasswordToggleListener implements View.OnClickListener {
    final WifiSettingActivity activity;

    /**
     * Starts false, so the first click shows the text.
     */
    private boolean passwordVisible;

    PasswordToggleListener(WifiSettingActivity activity) {
        this.activity = activity;
        this.passwordVisible = false;
    }

    @Override
    public final void onClick(View v) {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        activity.passwordEdit.postInvalidate();
        // Puts the cursor after the last character, e.g. offset 8 for an 8-character password.
        CharSequence text = activity.passwordEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        // Activated is true exactly while the text is shown.
        v.setActivated(passwordVisible);
    }
}
