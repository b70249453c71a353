package com.xiaomi.passport.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.xiaomi.passport.helper.FragmentLauncher;

/**
 * Follow-up passed to RegByPhoneTask. It opens RegisterHintFragment with regtype 2, the phone
 * number as account and the password, then sets the activity result to RESULT_OK.
 */
class OpenAccountFragmentRunnable implements Runnable {
    final String account;
    final OtherPhoneResultRunnable parent;

    OpenAccountFragmentRunnable(OtherPhoneResultRunnable parent, String account) {
        this.parent = parent;
        this.account = account;
    }

    @Override // java.lang.Runnable
    public void run() {
        RegisterHintFragment accountFragment = new RegisterHintFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("regtype", 2);
        bundle.putString("account", this.account);
        bundle.putString("password", this.parent.password);
        accountFragment.setArguments(bundle);
        FragmentLauncher.launchFragment(this.parent.parent.fragment.getActivity(), accountFragment, true, ((ViewGroup) this.parent.parent.fragment.getView().getParent()).getId());
        this.parent.parent.fragment.getActivity().setResult(Activity.RESULT_OK);
    }
}
