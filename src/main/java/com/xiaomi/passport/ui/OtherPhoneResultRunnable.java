/*
 * UI-thread step of other-number registration. It hides the keyboard and dismisses dialog 3; on a
 * -1 result it starts the fragment's registration task with the "phone" and "vcode" arguments.
 * OpenAccountFragmentRunnable is passed as the follow-up and reads this object's password.
 */
package com.xiaomi.passport.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

class OtherPhoneResultRunnable implements Runnable {
    final OtherPhoneRegisterRunnable parent;
    final String password;
    final Bundle result;

    OtherPhoneResultRunnable(OtherPhoneRegisterRunnable otherPhoneRegisterRunnable, Bundle bundle, String password) {
        this.parent = otherPhoneRegisterRunnable;
        this.result = bundle;
        this.password = password;
    }

    @Override // java.lang.Runnable
    public void run() {
        ((InputMethodManager) this.parent.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.parent.fragment.getView().getWindowToken(), 0);
        this.parent.fragment.getActivity().dismissDialog(3);
        // Any other result does nothing more here; PasswordCheckCallable has already set the error
        // on the password field.
        if (this.result.getInt("result") == -1) {
            Bundle arguments = this.parent.fragment.getArguments();
            if (arguments != null) {
                String phone = arguments.getString("phone");
                this.parent.fragment.startRegisterTask(phone, this.password, arguments.getString("vcode"), new OpenAccountFragmentRunnable(this, phone));
                return;
            }
            Log.w("InputEmailFragment", "no argument found");
        }
    }
}
