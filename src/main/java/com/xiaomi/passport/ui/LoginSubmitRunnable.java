/*
 * Runnable wrapper that lets the password field's Done action call submitLogin.
 */
package com.xiaomi.passport.ui;

class LoginSubmitRunnable implements Runnable {
    final LoginInputFragment owner;

    LoginSubmitRunnable(LoginInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.submitLogin();
    }
}
