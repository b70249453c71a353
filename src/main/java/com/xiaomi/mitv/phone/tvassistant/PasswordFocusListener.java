package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

/**
 * Marks an empty password when the field loses focus, so the hint shows before next is pressed.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {
    final RemoteLoginActivity activity;

    PasswordFocusListener(RemoteLoginActivity remoteLoginActivity) {
        this.activity = remoteLoginActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && activity.passwordEdit.getText().length() == 0) {
            activity.passwordEdit.setError(activity.getString(R.string.remote_login_hit_passwd));
        }
    }
}
