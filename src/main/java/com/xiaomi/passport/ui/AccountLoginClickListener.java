package com.xiaomi.passport.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Signs in with the account and password from the fragment's arguments and finishes the
 * activity.
 */
class AccountLoginClickListener implements View.OnClickListener {
    final RegisterHintFragment fragment;

    AccountLoginClickListener(RegisterHintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Arguments must be set, since they are read here without a null check.
        Bundle data = fragment.getArguments();
        String account = data.getString("account");
        String userPassword = data.getString("password");
        fragment.startAutoLogin(account, userPassword);
        fragment.getActivity().finish();
    }

}
