package com.xiaomi.passport.ui;

import android.os.Bundle;

import com.xiaomi.passport.StringRes;

/**
 * The UI-thread step after the email form was checked: a good form is registered, and on success
 * the welcome screen opens; an address that is taken shows the error dialog with its sign-in
 * button.
 */
class IndexTag implements Runnable {
    final RegisterResultRunnable parent;
    final Bundle bundle;

    IndexTag(RegisterResultRunnable parent, Bundle bundle) {
        this.parent = parent;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        InputEmailFragment fragment = parent.fragment;
        if (fragment.getActivity() == null) {
            return;
        }
        if (bundle.getInt("result") == -1) {
            fragment.startRegister(bundle.getString("email"), bundle.getString("data"), fragment.presenter,
                    new WelcomeRedirectRunnable(this));
        } else if (bundle.getInt("key_reg_email_used") == 9) {
            Bundle args = new Bundle();
            args.putString("reason", fragment.getString(StringRes.passport_error_dup_email));
            args.putInt("result", 9);
            fragment.getActivity().showDialog(4, args);
        }
    }
}
