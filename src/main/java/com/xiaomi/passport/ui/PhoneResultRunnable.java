/*
 * UI-thread step of own-number registration. It dismisses dialog 2 and, on a -1 result, opens the
 * result dialog with the activity's intent extras plus the password and the chosen SIM slot.
 */
package com.xiaomi.passport.ui;

import android.os.Bundle;

class PhoneResultRunnable implements Runnable {
    final PhoneRegisterRunnable parent;
    final String password;
    final Bundle result;

    PhoneResultRunnable(PhoneRegisterRunnable phoneRegisterRunnable, Bundle bundle, String password) {
        this.parent = phoneRegisterRunnable;
        this.result = bundle;
        this.password = password;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.parent.fragment.getActivity().dismissDialog(2);
        if (this.result.getInt("result") == -1) {
            Bundle extras = this.parent.fragment.getActivity().getIntent().getExtras();
            // Without intent extras a fresh bundle is used, so the dialog still receives password
            // and simindex.
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("password", this.password);
            extras.putInt("simindex", this.parent.fragment.simIndex);
            this.parent.fragment.showDialogFragment(extras);
        }
    }
}
