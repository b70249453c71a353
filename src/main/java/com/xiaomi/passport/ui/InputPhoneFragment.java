/*
 * First registration screen: it collects a phone number, checks and formats it against the
 * selected area code, and starts a GetVerifyCodeTask for it. The task gets this fragment's
 * RegisterController and an OpenVerifyCodeRunnable that opens the verification-code screen for the
 * same number. The task's step callbacks come back through onNextStep and onBackStep, which
 * forward to the controller. The area code comes from a picker activity started for a result, and
 * LicenseCheckListener2 enables the next button only while the license box is checked.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.g.analytics.store.AccountSession;
import com.xiaomi.passport.IdRes;
import com.xiaomi.passport.LayoutRes;
import com.xiaomi.passport.StringRes;
import com.xiaomi.passport.helper.AreaCode;
import com.xiaomi.passport.helper.FragmentLauncher;
import com.xiaomi.passport.helper.AreaCodeHelper;
import com.xiaomi.passport.helper.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InputPhoneFragment extends Fragment implements View.OnClickListener, RegisterStepListener {
    private String packageName;
    private AreaCode country;

    private EditText phoneInput;
    private TextView areaCodeText;
    private TextView registerByEmailView;
    private CheckBox licenseCheckBox;
    /**
     * Package-private so LicenseCheckListener2 can enable or disable it as the license box
     * changes.
     */
    Button nextButton;

    /**
     * Holds the latest request so that a new request can cancel it first.
     */
    private GetVerifyCodeTask getVerifyCodeTask;

    private AccountSession passportClient;

    private RegisterController registerController;
    private InputPhoneListener listener;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Sent with the page-entry event in onStart; the package name in it is null when there are no
     * arguments or the key is absent.
     */
    private Map<String, Object> trackingParams = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            packageName = args.getString("androidPackageName");
        }

        // statistical helper
        trackingParams.put("package_name", packageName);

        passportClient = AccountSession.getInstance();
        // Paired with detach in onDestroy.
        passportClient.attach(getActivity());

        AreaCodeHelper.init(getActivity().getApplicationContext());
        // The helper is initialised before the first lookup, and the "CN" entry stays the default
        // until the picker returns another country.
        country = AreaCodeHelper.getAreaCode("CN");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.passport_input_phone, container, false);

        areaCodeText = (TextView) view.findViewById(IdRes.tv_area_code);
        registerByEmailView = (TextView) view.findViewById(IdRes.tv_register_by_email);
        nextButton = (Button) view.findViewById(IdRes.btn_phone_next);
        phoneInput = (EditText) view.findViewById(IdRes.ev_phone);
        licenseCheckBox = (CheckBox) view.findViewById(IdRes.license);
        FragmentLauncher.setupLicense(getActivity(), licenseCheckBox);
        licenseCheckBox.setOnCheckedChangeListener(new LicenseCheckListener2(this));

        phoneInput.requestFocus();
        // Leaving the field runs getValidPhone only for its side effect of showing an error on
        // empty or badly formatted input.
        phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));

        Button cancelButton = (Button) view.findViewById(IdRes.btn_cancel);
        // The cancel button is optional in the layout, so it is wired only when present.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new PhoneCancelListener(this));
        }

        areaCodeText.setOnClickListener(this);
        registerByEmailView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Must run after areaCodeText is bound, since it writes to that view.
        updateAreaCodeText();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Verify-code requests pass this controller to the task, so they depend on this having
        // run.
        registerController = new RegisterController(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        // Releases the executor and the session attached in onCreate.
        executor.shutdownNow();
        passportClient.detach();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        AnalyticsHelper.trackEvent(passportClient, "v6_user_enter_input_phone_page", (Object) trackingParams);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentLauncher.setKeyboardVisible(getActivity(), phoneInput, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentLauncher.setKeyboardVisible(getActivity(), phoneInput, false);
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            // getValidPhone sets the field error itself and returns null on bad input, so nothing
            // is sent; on good input it is called a second time to get the formatted number.
            if (!TextUtils.isEmpty(getValidPhone())) {
                requestVerifyCode(getValidPhone());
            }
        } else if (view == areaCodeText) {
            Intent intent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_AREA_CODE");
            // Limiting the intent to this app's package means only a picker declared in the app
            // can answer; request code 1 is the one onActivityResult matches.
            intent.setPackage(getActivity().getPackageName());
            startActivityForResult(intent, 1);
        } else if (view == registerByEmailView) {
            InputEmailFragment fragment = new InputEmailFragment();
            FragmentLauncher.launchFragment(getActivity(), fragment, false, ((ViewGroup) getView().getParent()).getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    // Only RESULT_OK replaces the country; a cancelled picker keeps the previous
                    // one.
                    country = AreaCodeHelper.getAreaCode(data.getStringExtra("country_iso"));
                    updateAreaCodeText();
                }
                break;
        }
    }

    @Override
    public void onRefreshRequested(String source, String reason) {
        // source and reason are ignored; a refresh repeats the request for the current valid
        // number.
        String phone = getValidPhone();
        if (!TextUtils.isEmpty(phone)) {
            requestVerifyCode(phone);
        }
    }

    @Override
    public void onNextStep() {
        registerController.goNext();
    }

    @Override
    public void onBackStep() {
        registerController.goBack();
    }

    public void setListener(InputPhoneListener listener) {
        this.listener = listener;
    }

    public void requestVerifyCode(String phone) {
        // Cancelling the previous task keeps at most one verify-code request tied to this screen.
        if (getVerifyCodeTask != null) {
            getVerifyCodeTask.cancel(true);
        }
        AnalyticsHelper.trackEvent(passportClient, "reg_get_verify_code_start");
        // The runnable captures this phone so the next screen receives the number that was
        // requested.
        getVerifyCodeTask = new GetVerifyCodeTask(this, getActivity(), packageName, registerController,
                passportClient,
                new OpenVerifyCodeRunnable(this, phone));
        getVerifyCodeTask.execute(new String[] {phone});
    }

    /**
     * Returns null and sets an error on the field when the text is empty or the area-code
     * formatter returns an empty string. With a country set it returns the formatted number; with
     * no country it returns the raw text unchanged.
     */
    final String getValidPhone() {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            phoneInput.setError(getString(StringRes.passport_error_empty_phone_num));
            phone = null;
        } else if (country != null) {
            phone = AreaCodeHelper.formatPhoneNumber(phone, country);
            if (TextUtils.isEmpty(phone)) {
                phoneInput.setError(getString(StringRes.passport_wrong_phone_number_format));
                phone = null;
            }
        }
        return phone;
    }

    private void updateAreaCodeText() {
        // Shows the country's name followed by its code in parentheses, for example name "Name"
        // and code 1 give "Name(+1)".
        areaCodeText.setText(country.name+ "(+"+country.code +")");
    }
}
