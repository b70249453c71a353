/*
 * Worker-thread step of other-number registration. It waits on the password-check future, logs the
 * start event and posts an OtherPhoneResultRunnable to the UI thread with the check's bundle and
 * the password.
 */
package com.xiaomi.passport.ui;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.passport.helper.AnalyticsHelper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class OtherPhoneRegisterRunnable implements Runnable {
    final InputPasswordFragment fragment;
    final Future future;

    OtherPhoneRegisterRunnable(InputPasswordFragment inputPasswordFragment, Future future) {
        this.fragment = inputPasswordFragment;
        this.future = future;
    }

    @Override // java.lang.Runnable
    public void run() {
        String password = this.fragment.getPassword();
        try {
            final Bundle bundle = (Bundle) this.future.get();
            AnalyticsHelper.trackEvent(this.fragment.analytics, "reg_by_other_phone_start");
            this.fragment.getActivity().runOnUiThread(new OtherPhoneResultRunnable(this, bundle, password));
        } catch (InterruptedException e) {
            Log.e("InputEmailFragment", "onOtherPhoneRegister error", e);
        } catch (ExecutionException e) {
            Log.e("InputEmailFragment", "onOtherPhoneRegister error", e);
        }
    }
}
