/*
 * Password entry screen for phone sign-up, in two modes chosen by the "phone" argument. Without
 * that argument the user registers with a SIM on the device; with it, the number given by the
 * caller is used. Confirm validates the password, runs PasswordCheckCallable synchronously through
 * a FutureTask and shows dialog 2. It then hands the future to a worker thread
 * (PhoneRegisterRunnable or OtherPhoneRegisterRunnable), which posts the result back to the UI
 * thread. Helper listener classes reach back into package-private fields such as passwordEdit,
 * confirmButton, simIndex and analytics, and startRegisterTask keeps at most one RegByPhoneTask
 * alive at a time.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.xiaomi.accountsdk.activate.ActivateStatusReceiver;
import com.xiaomi.g.analytics.store.AccountSession;
import com.xiaomi.passport.ActivityHook;
import com.xiaomi.passport.DrawableRes;
import com.xiaomi.passport.IdRes;
import com.xiaomi.passport.LayoutRes;
import com.xiaomi.passport.StringRes;
import com.xiaomi.passport.helper.FragmentLauncher;
import com.xiaomi.passport.helper.AnalyticsHelper;
import com.xiaomi.passport.widget.AlertDialog2;
import com.xiaomi.passport.widget.AlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class InputPasswordFragment extends Fragment implements View.OnClickListener {
    Button confirmButton;
    EditText passwordEdit;
    /**
     * Analytics session attached in onCreate and detached in onDestroy. The worker runnables and
     * RegByPhoneTask log through it.
     */
    AccountSession analytics;
    private CheckBox licenseCheckBox;
    private String packageName;
    private boolean passwordVisible;
    /**
     * Future of the latest password check; each confirm cancels the previous one before replacing
     * it.
     */
    private Future<Bundle> pendingTask;
    /**
     * SIM slot chosen for own-number registration, which PhoneResultRunnable forwards as
     * "simindex". It stays 0 when no SIM is available or in other-number mode.
     */
    int simIndex;
    private ImageView showPasswordImage;
    private TextView smsAlert;
    /**
     * Analytics parameters holding only package_name, filled in onCreate and sent on each onStart.
     */
    private Map<String, Object> statsParams = new HashMap();
    /**
     * Only the most recent registration task is kept here, so it can be cancelled when a new one
     * starts.
     */
    private RegByPhoneTask regTask;
    private String phoneNumber;
    private TextView phoneNotice;
    private TextView otherWaysText;
    /**
     * True when a target phone number was given; it decides which runnable the confirm button
     * starts.
     */
    private boolean phoneMode = false;

    /**
     * Shows the SMS alert when the given SIM's activate status is 1, and hides it for any other
     * status.
     */
    void selectSimIndex(int i) {
        if (ActivateStatusReceiver.getActivateStatus(i) == 1) {
            this.smsAlert.setVisibility(View.VISIBLE);
        } else {
            this.smsAlert.setVisibility(View.GONE);
        }
        this.simIndex = i;
    }

    /**
     * Fills the spinner with labels for the available SIMs. slots maps each spinner position to the
     * real slot, because unavailable slots are skipped. For example, with slots 0 and 2 available,
     * position 1 selects slot 2.
     */
    private void setupSimSpinner(int activeSimCount, View view) {
        Spinner spinner = (Spinner) view.findViewById(IdRes.show_sim_info);
        spinner.setVisibility(View.VISIBLE);
        int position = 0;
        String[] labels = new String[activeSimCount];
        int[] slots = new int[activeSimCount];
        int simCount = ActivityHook.getInstance().getSimCount();
        for (int slot = 0; slot < simCount; slot++) {
            if (ActivityHook.getInstance().isSimAvailable(slot)) {
                labels[position] = getSimLabel(slot);
                slots[position] = slot;
                position++;
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, labels);
        arrayAdapter.setDropDownViewResource(LayoutRes.passport_simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new SimSpinnerListener(this, slots));
    }

    /**
     * Adds a ResultDialogFragment with no container, tagged with its class name and carrying
     * bundle as its arguments.
     */
    void showDialogFragment(Bundle bundle) {
        ResultDialogFragment resultDialogFragment = new ResultDialogFragment();
        resultDialogFragment.setArguments(bundle);
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        beginTransaction.add(resultDialogFragment, resultDialogFragment.getClass().getName());
        beginTransaction.commit();
    }

    /**
     * Cancels any running registration task, then starts a new RegByPhoneTask with params in the
     * order phone, password, verify code. runnable is handed to the task as its follow-up.
     */
    final void startRegisterTask(String phone, String password, String verifyCode, Runnable runnable) {
        if (this.regTask != null) {
            this.regTask.cancel(true);
        }
        this.regTask = new RegByPhoneTask(this, runnable, getActivity(), this.packageName, this.analytics);
        this.regTask.execute(new String[]{phone, password, verifyCode});
    }

    /**
     * Fills the localized SIM label with a 1-based slot number, so slot 0 shows as 1. A SIM
     * without a name gets an empty name.
     */
    private String getSimLabel(int i) {
        String simName = ActivityHook.getInstance().getSimName(i);
        if (simName == null) {
            simName = "";
        }
        return String.format(getActivity().getResources().getString(StringRes.passport_sim_index_info), i + 1, simName);
    }

    private void updatePasswordVisibility() {
        this.passwordEdit.setInputType(FragmentLauncher.getPasswordInputType(this.passwordVisible));
        // Puts the cursor after the last character once the input type has changed.
        this.passwordEdit.setSelection(this.passwordEdit.getText().length());
        this.showPasswordImage.setImageResource(this.passwordVisible ? DrawableRes.passport_password_show : DrawableRes.passport_password_not_show);
    }

    /**
     * Builds the other-ways dialog. Each of its two entries gets a listener that holds the dialog,
     * so the listener can dismiss it after switching to the phone or email fragment.
     */
    private void showOtherWaysDialog() {
        Activity activity = getActivity();
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
        View inflate = LayoutInflater.from(activity).inflate(LayoutRes.passport_reg_by_other_ways_dialog, (ViewGroup) null);
        alertDialogBuilder.setView(inflate);
        alertDialogBuilder.setTitle(StringRes.passport_reg_type_other_ways_title);
        AlertDialog2 create = alertDialogBuilder.create();
        inflate.findViewById(IdRes.reg_by_other_phone).setOnClickListener(new OtherPhoneClickListener(this, create));
        inflate.findViewById(IdRes.reg_by_email).setOnClickListener(new EmailClickListener(this, create));
        create.show();
    }

    /**
     * Shows an error on the field and returns false for an empty or invalid password.
     * PasswordFocusListener also calls it when the field loses focus.
     */
    final boolean validatePassword() {
        String password = this.passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            this.passwordEdit.setError(getString(StringRes.passport_error_empty_pwd));
            return false;
        } else if (!FragmentLauncher.isValidPassword(password)) {
            this.passwordEdit.setError(getString(StringRes.passport_error_illegal_pwd));
            return false;
        } else {
            return true;
        }
    }

    /**
     * The FutureTask runs on the calling thread before it is returned, so get() on it yields the
     * bundle from PasswordCheckCallable at once.
     */
    public Future<Bundle> createPasswordFuture() {
        FutureTask futureTask = new FutureTask(new PasswordCheckCallable(this));
        futureTask.run();
        return futureTask;
    }

    public String getPassword() {
        return this.passwordEdit.getText().toString();
    }

    /**
     * Same flow as onPhoneRegister, except the worker goes on to a RegByPhoneTask for the number
     * from the arguments.
     */
    public void onOtherPhoneRegister() {
        if (this.pendingTask != null) {
            this.pendingTask.cancel(true);
        }
        this.pendingTask = createPasswordFuture();
        Future future = this.pendingTask;
        getActivity().showDialog(2);
        new Thread(new OtherPhoneRegisterRunnable(this, future)).start();
    }

    /**
     * Cancels any earlier check, builds the result on the UI thread and shows dialog 2. A worker
     * thread then posts the result back through PhoneResultRunnable.
     */
    public void onPhoneRegister() {
        if (this.pendingTask != null) {
            this.pendingTask.cancel(true);
        }
        this.pendingTask = createPasswordFuture();
        Future future = this.pendingTask;
        getActivity().showDialog(2);
        new Thread(new PhoneRegisterRunnable(this, future)).start();
    }

    @Override
    public void onClick(View view) {
        if (view == this.showPasswordImage) {
            this.passwordVisible = !this.passwordVisible;
            updatePasswordVisibility();
        } else if (view == this.confirmButton) {
            // The password is checked here and again inside the future, so an invalid password
            // never starts a worker thread.
            if (validatePassword()) {
                if (this.phoneMode) {
                    onOtherPhoneRegister();
                } else {
                    onPhoneRegister();
                }
            }
        } else if (view == this.otherWaysText) {
            showOtherWaysDialog();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.packageName = arguments.getString("androidPackageName");
        }
        // packageName may still be null when no arguments were given; it is stored either way.
        this.statsParams.put("package_name", this.packageName);
        this.analytics = AccountSession.getInstance();
        // Attached here and detached in onDestroy, so these two calls must stay paired.
        this.analytics.attach(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(LayoutRes.passport_input_password, viewGroup, false);
        this.passwordEdit = (EditText) inflate.findViewById(IdRes.ev_password);
        this.showPasswordImage = (ImageView) inflate.findViewById(IdRes.show_password_img);
        this.confirmButton = (Button) inflate.findViewById(IdRes.btn_password_confirm);
        this.otherWaysText = (TextView) inflate.findViewById(IdRes.tv_register_by_other_ways);
        this.smsAlert = (TextView) inflate.findViewById(IdRes.sms_alert);
        this.licenseCheckBox = (CheckBox) inflate.findViewById(IdRes.license);
        FragmentLauncher.setupLicense(getActivity(), this.licenseCheckBox);
        // Each change of the license box enables or disables the confirm button to match.
        this.licenseCheckBox.setOnCheckedChangeListener(new LicenseCheckListener(this));
        this.passwordEdit.requestFocus();
        this.passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        Button button = (Button) inflate.findViewById(IdRes.btn_cancel);
        // The cancel button is optional in the layout, so its listener is attached only when the
        // button exists.
        if (button != null) {
            button.setOnClickListener(new CancelClickListener(this));
        }
        this.showPasswordImage.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.otherWaysText.setOnClickListener(this);
        this.passwordVisible = false;
        // The password always starts hidden, because passwordVisible is reset before the first
        // update.
        updatePasswordVisibility();
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.phoneNumber = arguments.getString("phone");
        }
        // Own-number mode selects the first available SIM, and shows the spinner only when more
        // than one SIM is active.
        if (TextUtils.isEmpty(this.phoneNumber)) {
            int simCount = ActivityHook.getInstance().getSimCount();
            for (int i = 0; i < simCount; i++) {
                if (ActivityHook.getInstance().isSimAvailable(i)) {
                    selectSimIndex(i);
                    break;
                }
            }
            int activeSimCount = ActivityHook.getInstance().getActiveSimCount();
            if (activeSimCount > 1) {
                setupSimSpinner(activeSimCount, inflate);
            }
        } else {
            // Other-number mode shows the target number, renames the confirm button, and hides the
            // SMS alert and the other-ways link.
            this.phoneNotice = (TextView) inflate.findViewById(IdRes.ev_phone_notice);
            this.phoneNotice.setText(getString(StringRes.passport_reg_using_other_phone_number_prompt) + this.phoneNumber);
            this.confirmButton.setText(StringRes.passport_completed);
            this.smsAlert.setVisibility(View.GONE);
            this.otherWaysText.setVisibility(View.GONE);
            this.phoneMode = true;
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        this.analytics.detach();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        FragmentLauncher.setKeyboardVisible(getActivity(), this.passwordEdit, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(this.phoneNumber)) {
            // Own-number mode opens with the keyboard hidden.
            // Other-number mode shows it.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            FragmentLauncher.setKeyboardVisible(getActivity(), this.passwordEdit, true);
        }
    }

    @Override
    public void onStart() {
        // Logs the page entry with statsParams before the base onStart runs.
        AnalyticsHelper.trackEvent(this.analytics, "v6_user_enter_input_password_page", (Object) this.statsParams);
        super.onStart();
    }
}
