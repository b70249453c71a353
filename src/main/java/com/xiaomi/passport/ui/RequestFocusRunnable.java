/*
 * Runnable that focusView posts to the UI thread to give one view input focus.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class RequestFocusRunnable implements Runnable {
    final InputEmailFragment fragment;
    final View view;

    RequestFocusRunnable(InputEmailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
    }
}
