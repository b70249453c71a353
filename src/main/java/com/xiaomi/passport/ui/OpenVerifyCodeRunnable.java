/*
 * Opens the verification-code screen for a phone number, in the container that holds the phone
 * screen.
 */
package com.xiaomi.passport.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ViewGroup;

import com.xiaomi.passport.helper.FragmentLauncher;

class OpenVerifyCodeRunnable implements Runnable {
    final InputPhoneFragment fragment;
    final String phone;

    OpenVerifyCodeRunnable(InputPhoneFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void run() {
        Fragment fragment = new InputVerifyCodeFragment();
        Bundle bundle = new Bundle();
        // "phone" is the key InputVerifyCodeFragment reads, with no null check, in onCreateView.
        bundle.putString("phone", phone);
        fragment.setArguments(bundle);
        // The phone fragment must still have an activity and a view when this runs, since the
        // container id comes from its view's parent.
        FragmentLauncher.launchFragment(this.fragment.getActivity(), fragment, false, ((ViewGroup) this.fragment.getView().getParent()).getId());
    }

}
