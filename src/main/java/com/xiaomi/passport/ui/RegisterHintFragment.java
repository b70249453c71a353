/*
 * Shows a post-registration hint naming the new account, with a login button. onCreateView reads
 * "regtype", "account" and "androidPackageName" from the fragment arguments. Regtype 2 selects the
 * mobile wording and 1 the email wording; any other value leaves the layout's default text.
 * Clicking login goes to AccountLoginClickListener, and startAutoLogin forwards the stored package
 * name in its login intent.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.passport.PassportIds;
import com.xiaomi.passport.PassportLayouts;
import com.xiaomi.passport.PassportStrings;
import com.xiaomi.passport.ui2.UiUtils;

public final class RegisterHintFragment extends Fragment {
    private String account;
    /**
     * Package-visible; forwarded as "androidPackageName" in the auto-login intent.
     */
    String packageName;
    private int regType;

    // Opens the login screen and signs in automatically with the given credentials.
    void startAutoLogin(String name, String password) {
        Activity activity = getActivity();
        Intent intent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_LOGIN");
        // Limits the implicit login action to this app's own package.
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("extra_auto_login_name", name);
        intent.putExtra("extra_auto_login_pwd", password);
        intent.putExtra("extra_auto_login", true);
        intent.putExtra("androidPackageName", packageName);
        activity.startActivity(intent);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(PassportLayouts.register_hint, container, false);
        // Arguments must be set before the view is created, or the reads below throw a
        // NullPointerException.
        Bundle args = getArguments();
        TextView registerHintText = (TextView) view.findViewById(PassportIds.register_hint_text);

        // getInt returns 0 when "regtype" is missing, so neither branch runs.
        regType = args.getInt("regtype");
        account = args.getString("account");
        packageName = args.getString("androidPackageName");

        if (regType == 2) {
            registerHintText.setText(getString(PassportStrings.register_hint_mobile, account));
        } else if (regType == 1) {
            registerHintText.setText(getString(PassportStrings.register_hint_email, account));
        }

        Button login = (Button) view.findViewById(PassportIds.hint_login_button);
        login.setOnClickListener(new AccountLoginClickListener(this));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Toggles the soft keyboard once the view exists.
        UiUtils.toggleKeyboard(getActivity());
    }
}
