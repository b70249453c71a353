package com.xiaomi.passport.ui;

import android.os.Bundle;
import android.view.View;

import com.xiaomi.passport.helper.ResultNavigator;

/**
 * Finishes the activity with the account and password from the fragment's arguments and its area
 * code.
 */
class AccountLoginClickListener implements View.OnClickListener {
    final AccountFragment fragment;

    AccountLoginClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Arguments must be set, since they are read here without a null check.
        Bundle data = fragment.getArguments();
        String account = data.getString("account");
        String userPassword = data.getString("password");
        ResultNavigator.finishWithCredentials(fragment.getActivity(), account, userPassword,
                fragment.areaCode);
        fragment.getActivity().finish();
    }

}
