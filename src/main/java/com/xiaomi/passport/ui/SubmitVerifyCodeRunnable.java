/*
 * Opens the password screen with the phone number and the code that were submitted, in the
 * container that holds the verification screen.
 */
package com.xiaomi.passport.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ViewGroup;

import com.xiaomi.passport.helper.FragmentLauncher;

class SubmitVerifyCodeRunnable implements Runnable {
    final InputVerifyCodeFragment fragment;
    final String phone;
    final String verifyCode;

    SubmitVerifyCodeRunnable(InputVerifyCodeFragment fragment, String phone, String verifyCode) {
        this.fragment = fragment;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        // The code is passed as typed under "vcode", next to the phone under "phone".
        bundle.putString("vcode", verifyCode);
        Fragment fragment = new InputPasswordFragment();
        fragment.setArguments(bundle);

        // The verification fragment must still have an activity and a view when this runs.
        FragmentLauncher.launchFragment(this.fragment.getActivity(), fragment, false, ((ViewGroup) this.fragment.getView().getParent()).getId());
    }

}
