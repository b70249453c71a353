/*
 * Checks the password fragment's input again and returns a Bundle. An empty or invalid password
 * gives result 2, with an error shown and focus on the field. A valid one gives result -1 with the
 * password under "data". createPasswordFuture runs it inside a FutureTask, so it touches the views
 * on the thread that calls it.
 */
package com.xiaomi.passport.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.passport.StringRes;
import com.xiaomi.passport.helper.FragmentLauncher;

import java.util.concurrent.Callable;

class PasswordCheckCallable implements Callable {
    final InputPasswordFragment fragment;

    PasswordCheckCallable(InputPasswordFragment inputPasswordFragment) {
        this.fragment = inputPasswordFragment;
    }

    public Bundle buildPasswordResult() {
        Bundle bundle = new Bundle();
        String password = this.fragment.passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            this.fragment.passwordEdit.setError(this.fragment.getString(StringRes.passport_error_empty_pwd));
            this.fragment.passwordEdit.requestFocus();
            // Both failure cases share code 2; the callers only test for -1.
            bundle.putInt("result", 2);
        } else if (!FragmentLauncher.isValidPassword(password)) {
            this.fragment.passwordEdit.setError(this.fragment.getString(StringRes.passport_error_illegal_pwd));
            this.fragment.passwordEdit.requestFocus();
            bundle.putInt("result", 2);
        } else {
            bundle.putInt("result", -1);
            bundle.putString("data", password);
        }
        return bundle;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        return buildPasswordResult();
    }
}
