/*
 * Second registration screen: it shows the number the SMS was sent to, takes the code and submits
 * it through a VerifyCodeTask. That task's follow-up, SubmitVerifyCodeRunnable, opens the password
 * screen with the phone and the code. A 60-second ResendCountDownTimer keeps the resend control
 * disabled until it finishes, and resending runs a RefreshVerifyCodeTask. Both tasks run on the
 * shared ExecutorHolder executor, and the timer and tasks are cancelled when the view is
 * destroyed. Several fields are package-private because the timer and listener classes read or
 * write them.
 */
package com.xiaomi.passport.ui;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.g.analytics.store.AccountSession;
import com.xiaomi.passport.IdRes;
import com.xiaomi.passport.LayoutRes;
import com.xiaomi.passport.StringRes;
import com.xiaomi.passport.helper.ExecutorHolder;
import com.xiaomi.passport.helper.FragmentLauncher;
import com.xiaomi.passport.helper.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

public class InputVerifyCodeFragment extends Fragment implements View.OnClickListener, RegisterStepListener {
    private String packageName;
    /**
     * Read from the arguments in onCreateView and reused for every submission.
     */
    String phone;

    private EditText codeInput;
    private TextView tipView;
    TextView resendView;
    private Button submitButton;

    /**
     * Set by startCountDown and set back to null by the timer's own onFinish, so null means no
     * countdown is running.
     */
    CountDownTimer countDownTimer;
    private RefreshVerifyCodeTask sendCodeTask;
    private VerifyCodeTask verifyCodeTask;

    AccountSession passportClient;

    RegisterController registerController;
    // statistical code
    private Map<String, Object> trackingParams = new HashMap<String, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            packageName = args.getString("androidPackageName");
        }

        // statistical code
        trackingParams.put("package_name", packageName);

        passportClient = AccountSession.getInstance();
        passportClient.attach(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.passport_input_verify_code, container, false);

        tipView = (TextView) view.findViewById(IdRes.sms_send_notice);
        codeInput = (EditText) view.findViewById(IdRes.ev_verify_code);
        resendView = (TextView) view.findViewById(IdRes.btn_verify_code);
        submitButton = (Button) view.findViewById(IdRes.btn_verify);

        codeInput.requestFocus();
        codeInput.setOnFocusChangeListener(new VerifyCodeFocusListener(this));

        resendView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        Button cancelButton = (Button) view.findViewById(IdRes.btn_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new VerifyCancelListener(this));
        }

        Bundle args = getArguments();
        // Unlike onCreate, this reads the arguments with no null check, so the fragment must be
        // created with a bundle holding "phone", as OpenVerifyCodeRunnable does.
        phone = args.getString("phone");
        Resources res = getResources();
        // The prompt string is a format pattern that takes the phone number as its argument.
        String smsHint = String.format(res.getString(StringRes.passport_reg_sms_send_prompt), phone);
        tipView.setText(smsHint);
        // Starting here keeps resend disabled from the moment the screen appears.
        startCountDown();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerController = new RegisterController(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        passportClient.detach();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        AnalyticsHelper.trackEvent(passportClient, "v6_user_enter_input_verify_code_page", (Object) trackingParams);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentLauncher.setKeyboardVisible(getActivity(), codeInput, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops the timer and the tasks from touching views that no longer exist;
        // the timer writes to resendView on every tick.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }
        if (verifyCodeTask != null) {
            verifyCodeTask.cancel(true);
            verifyCodeTask = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == resendView) {
            requestNewVerifyCode();
        } else if (view == submitButton) {
            // getVerifyCodeInput sets the field error itself on empty input, so an empty code
            // sends nothing.
            if (!TextUtils.isEmpty(getVerifyCodeInput())) {
                submitVerifyCode(phone, getVerifyCodeInput());
            }
        }
    }

    @Override
    public void onRefreshRequested(String source, String reason) {
        requestNewVerifyCode();
    }

    @Override
    public void onNextStep() {
        registerController.goNext();
    }

    @Override
    public void onBackStep() {
        registerController.goBack();
    }

    public void submitVerifyCode(String phone, String verifyCode) {
        // Only the latest submission is kept; an earlier one is cancelled.
        if (verifyCodeTask != null) {
            verifyCodeTask.cancel(true);
        }

        AnalyticsHelper.trackEvent(passportClient, "reg_check_verify_code_start");

        verifyCodeTask = new VerifyCodeTask(this, getActivity(), packageName, passportClient,
                new SubmitVerifyCodeRunnable(this, phone, verifyCode));
        // The array order must match VerifyCodeTask.runRequest, which reads the phone from index 0
        // and the code from index 1.
        verifyCodeTask.executeOnExecutor(ExecutorHolder.getExecutor(), new String[] {
                phone, verifyCode
        });
    }

    /**
     * Returns null and sets an error only when the field is empty; any other text is returned as
     * typed, with no length or digit check.
     */
    final String getVerifyCodeInput() {
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            codeInput.setError(getString(StringRes.passport_error_empty_vcode));
            code = null;
        }
        return code;
    }

    final void startCountDown() {
        // Cancelling a running timer first keeps two timers from updating the same view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        resendView.setEnabled(false);
        // Runs 60 seconds in 1-second ticks; the timer enables resendView again in onFinish.
        countDownTimer = new ResendCountDownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }

    private void requestNewVerifyCode() {
        // A previous refresh is cancelled before a new one starts; this method does not restart
        // the countdown.
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
        }
        AnalyticsHelper.trackEvent(passportClient, "reg_refresh_verify_code_start");
        sendCodeTask = new RefreshVerifyCodeTask(this);
        sendCodeTask.executeOnExecutor(ExecutorHolder.getExecutor());
    }

}
