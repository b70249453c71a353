/*
 * Worker-thread step of own-number registration. It hides the keyboard, waits on the
 * password-check future and logs the start event. It then posts a PhoneResultRunnable with the
 * bundle and password to the UI thread.
 */
package com.xiaomi.passport.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.xiaomi.passport.helper.AnalyticsHelper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class PhoneRegisterRunnable implements Runnable {
    final InputPasswordFragment fragment;
    final Future future;

    PhoneRegisterRunnable(InputPasswordFragment inputPasswordFragment, Future future) {
        this.fragment = inputPasswordFragment;
        this.future = future;
    }

    @Override // java.lang.Runnable
    public void run() {
        ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.getView().getWindowToken(), 0);
        String password = this.fragment.getPassword();
        try {
            // The future was run before this thread started, so get() normally returns without
            // blocking.
            final Bundle bundle = (Bundle) this.future.get();
            AnalyticsHelper.trackEvent(this.fragment.analytics, "reg_by_phone_start");
            this.fragment.getActivity().runOnUiThread(new PhoneResultRunnable(this, bundle, password));
        } catch (InterruptedException e) {
            Log.e("InputEmailFragment", "onPhoneRegister error", e);
        } catch (ExecutionException e) {
            Log.e("InputEmailFragment", "onPhoneRegister error", e);
        }
    }
}
