package com.xiaomi.passport.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.passport.IdRes;
import com.xiaomi.passport.R;
import com.xiaomi.passport.helper.FragmentLauncher;

/**
 * Chooses how to register: with a phone number or with an email address.
 */
public class RegisterTypeFragment extends Fragment implements View.OnClickListener {
    private View phoneView;
    private View emailView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_register_type, container, false);
        phoneView = view.findViewById(IdRes.reg_by_other_phone);
        emailView = view.findViewById(IdRes.reg_by_email);
        phoneView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == phoneView) {
            InputPhoneFragment fragment = new InputPhoneFragment();
            fragment.setArguments(getArguments());
            if (getActivity() instanceof InputPhoneListener) {
                fragment.setListener((InputPhoneListener) getActivity());
            }
            FragmentLauncher.showFragment(getActivity(), fragment, false);
        } else if (view == emailView) {
            InputEmailFragment fragment = new InputEmailFragment();
            fragment.setArguments(getArguments());
            FragmentLauncher.showFragment(getActivity(), fragment, false);
        }
    }
}
