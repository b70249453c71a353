package com.xiaomi.passport.ui;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.passport.IdRes;
import com.xiaomi.passport.LayoutRes;
import com.xiaomi.passport.StringRes;
import com.xiaomi.passport.session.Credentials;
import com.xiaomi.passport.session.SessionStore;

/**
 * Tells that the account of the stored credentials is not activated yet, and offers to sign in
 * once it is.
 */
public class UnactivatedFragment extends Fragment implements View.OnClickListener {
    private String packageName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.passport_account_unactivated, container, false);
        Bundle args = getArguments();
        if (args != null) {
            packageName = args.getString(AccountManager.KEY_ANDROID_PACKAGE_NAME);
        }
        TextView notice = (TextView) view.findViewById(IdRes.tv_account_not_activate);
        Credentials credentials = SessionStore.getCredentials();
        String text = getString(StringRes.passport_account_not_activated);
        if (credentials != null && credentials.getName() != null) {
            text = credentials.getName() + " " + text;
        }
        notice.setText(text);
        view.findViewById(IdRes.btn_login).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_LOGIN");
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra(AccountManager.KEY_ANDROID_PACKAGE_NAME, packageName);
        startActivity(intent);
        getActivity().finish();
    }
}
