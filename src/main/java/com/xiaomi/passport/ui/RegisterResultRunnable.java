/*
 * Worker-side half of email sign-up: it blocks on the future from buildRegisterFuture, then posts
 * the resulting Bundle to the UI thread wrapped in IndexTag. It skips the post when the fragment
 * has no activity.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class RegisterResultRunnable implements Runnable {
    final Future future;
    final InputEmailFragment fragment;

    RegisterResultRunnable(InputEmailFragment fragment, Future future) {
        this.fragment = fragment;
        this.future = future;
    }

    public void run() {
        try {
            Bundle bundle = (Bundle) future.get();
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new IndexTag(this, bundle));
            }
        } catch (InterruptedException ex) {
            Log.e("InputEmailFragment", "onEmailRegister error", ex);
        } catch (ExecutionException ex) {
            Log.e("InputEmailFragment", "onEmailRegister error", ex);
        } finally {
            // Cleared on success and failure alike, so startEmailRegister accepts the next click.
            fragment.registerFuture = null;
        }
    }
}
