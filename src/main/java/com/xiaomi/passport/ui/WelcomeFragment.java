package com.xiaomi.passport.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.passport.IdRes;
import com.xiaomi.passport.LayoutRes;
import com.xiaomi.passport.R;

/**
 * The welcome screen's content: sign in, register, and skip when the caller allows it
 * (extra_show_skip_login). The buttons go to the callback.
 */
public class WelcomeFragment extends Fragment implements View.OnClickListener {
    private WelcomeCallback callback;
    private View loginButton;
    private View registerButton;
    private View skipButton;

    public void setCallback(WelcomeCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.passport_welcome, container, false);
        loginButton = view.findViewById(IdRes.btn_login);
        registerButton = view.findViewById(IdRes.btn_reg);
        skipButton = view.findViewById(R.id.btn_skip_login);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        Bundle args = getArguments();
        boolean showSkip = args != null && args.getBoolean("extra_show_skip_login", false);
        skipButton.setVisibility(showSkip ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (callback == null) {
            return;
        }
        if (view == loginButton) {
            callback.onNextClick();
        } else if (view == registerButton) {
            callback.onBackClick();
        } else if (view == skipButton) {
            callback.onSkipLoginClick();
        }
    }
}
