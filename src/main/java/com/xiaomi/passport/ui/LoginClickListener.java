/*
 * Login button handler that runs the fragment's submitLogin validation and starts the login.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginInputFragment owner;

    LoginClickListener(LoginInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.submitLogin();
    }
}
