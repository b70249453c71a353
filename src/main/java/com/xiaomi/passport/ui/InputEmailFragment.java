/*
 * Email sign-up screen: it shows the email and password form, checks the password and, on confirm,
 * runs the sign-up off the UI thread. A confirm click calls startEmailRegister. That wraps an
 * EmailCheckCallable over the current field text in a FutureTask on the shared executor. It also
 * queues a RegisterResultRunnable that waits for the Bundle and passes it back to the UI thread.
 * registerFuture is shared with that runnable, which clears it when done, so a second confirm is
 * ignored until the first finishes. Small runnables post focus changes and field errors to the UI
 * thread, and onDestroy cancels pending work.
 */
package com.xiaomi.passport.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.xiaomi.g.analytics.store.AccountSession;
import com.xiaomi.passport.DrawableRes;
import com.xiaomi.passport.IdRes;
import com.xiaomi.passport.LayoutRes;
import com.xiaomi.passport.PassportConfig;
import com.xiaomi.passport.StringRes;
import com.xiaomi.passport.helper.ExecutorHolder;
import com.xiaomi.passport.helper.FragmentLauncher;
import com.xiaomi.passport.helper.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class InputEmailFragment extends Fragment implements
        View.OnClickListener, RegisterStepListener {
    EditText emailInput;
    EditText passwordInput;
    Button confirmButton;
    private CheckBox licenseCheckBox;
    private boolean passwordVisible;
    private ImageView showPasswordImage;
    /**
     * The RegByEmailTask started by startRegister; each call replaces it, and onDestroy cancels
     * it.
     */
    private RegByEmailTask registerTask;
    /**
     * Pending sign-up result; it is non-null only while a request is in flight, and
     * RegisterResultRunnable or onDestroy clears it.
     */
    Future<Bundle> registerFuture;
    RegisterController presenter;
    /**
     * Analytics parameters sent on page entry; package_name is null here when no arguments were
     * passed.
     */
    private Map<String, Object> statParams = new HashMap();
    private String packageName;
    AccountSession tracker;

    /**
     * Can be called from a worker thread: the focus request is posted to the UI thread, since
     * views may only be touched there.
     */
    void focusView(final View view) {
        getActivity().runOnUiThread(new RequestFocusRunnable(this, view));
    }

    /**
     * Like focusView, this posts setError for the given field to the UI thread, so worker code can
     * report field errors.
     */
    void showFieldError(final EditText input, final String string) {
        getActivity().runOnUiThread(new SetErrorRunnable(this, input, string));
    }

    /**
     * Any earlier task is cancelled first. If the presenter already has a request in flight, this
     * call only cancels it and starts nothing. Otherwise a fresh RegByEmailTask runs on the shared
     * executor.
     */
    final void startRegister(String email, String password, RegisterController presenter, Runnable navigator) {
        if (registerTask != null) {
            registerTask.cancel(true);
        }

        if (presenter.isRequestInProgress()) {
            presenter.cancelRegister();
        } else {
            //submit form
            registerTask = new RegByEmailTask(this, email, password, presenter, navigator, getActivity(), packageName, tracker);
            registerTask.executeOnExecutor(ExecutorHolder.getExecutor(), new String[0]);
        }
    }

    /**
     * Returns true for a non-empty password that FragmentLauncher accepts; otherwise it shows the
     * matching message on the password field and returns false. -1 marks that no error was found.
     * For example, an empty string picks passport_error_empty_pwd and skips the format check.
     */
    boolean validatePassword(String password) {
        int error = -1;
        if (TextUtils.isEmpty(password)) {
            error = StringRes.passport_error_empty_pwd;
        } else if (!FragmentLauncher.isValidPassword(password)) {
            error = StringRes.passport_error_illegal_pwd;
        }

        if (error == -1) {
            return true;
        }

        showFieldError(passwordInput, getString(error));
        return false;
    }

    /**
     * Checks the field's current text; PasswordFocusListener2 calls this when the field loses
     * focus.
     */
    final boolean isPasswordValid() {
        return validatePassword(passwordInput.getText().toString());
    }

    /**
     * Applies the passwordVisible flag: it sets the input type from FragmentLauncher, moves the
     * cursor to the end of the text and sets the matching eye icon. Callers set the flag first.
     */
    private void togglePasswordVisibility() {
        passwordInput.setInputType(FragmentLauncher.getPasswordInputType(passwordVisible));
        passwordInput.setSelection(passwordInput.getText().length());
        showPasswordImage.setImageResource(passwordVisible ?
                DrawableRes.passport_password_show : DrawableRes.passport_password_not_show);
    }

    @Override
    public void onVerifyRequested() {
        presenter.verifyEmail();
    }

    @Override
    public void onEmailSubmitted(String ticket, String password) {
        // Takes the same guarded path as the confirm button, reading the form from the fields.
        startEmailRegister();
    }

    @Override
    public void onCancelRequested() {
        presenter.cancelRegister();
    }

    /**
     * Reads both fields on the calling thread, then hands the check to the shared executor; the
     * returned future yields the Bundle from EmailCheckCallable.
     */
    public Future<Bundle> buildRegisterFuture() {
        FutureTask<Bundle> futureTask = new FutureTask(new EmailCheckCallable(this,
                emailInput.getText().toString(), passwordInput.getText().toString()));
        ExecutorHolder.getExecutor().submit(futureTask);
        return futureTask;
    }

    /**
     * The null check drops repeat clicks while a request is pending. A second executor task blocks
     * on the future and delivers the result, so the UI thread does not wait.
     */
    public void startEmailRegister() {
        if (registerFuture == null) {
            AnalyticsHelper.trackEvent(tracker, "reg_by_email_start");
            registerFuture = buildRegisterFuture();
            Future value = registerFuture;
            ExecutorHolder.getExecutor().execute(new RegisterResultRunnable(this, value));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // presenter stays null until this runs, and onVerifyRequested and onCancelRequested depend
        // on it.
        presenter = new RegisterController(getActivity(), this);
    }

    @Override
    public void onClick(View view) {
        // The flag is flipped before redrawing, since togglePasswordVisibility only reads it.
        if (view == showPasswordImage) {
            passwordVisible = !passwordVisible;
            togglePasswordVisibility();
        } else if (view == confirmButton) {
            startEmailRegister();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them packageName stays null and is still put into
        // statParams.
        Bundle args = getArguments();
        if (args != null) {
            packageName = args.getString("androidPackageName");
        }

        statParams.put("package_name", packageName);
        // tracker is attached here and detached in onDestroy; RegByEmailTask and the analytics
        // events use it.
        tracker = AccountSession.getInstance();
        tracker.attach(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(LayoutRes.passport_input_email, viewGroup, false);
        emailInput = (EditText) view.findViewById(IdRes.email);
        emailInput.requestFocus();
        confirmButton = (Button) view.findViewById(IdRes.btn_password_confirm);
        passwordInput = (EditText) view.findViewById(IdRes.ev_password);
        showPasswordImage = (ImageView) view.findViewById(IdRes.show_password_img);
        licenseCheckBox = (CheckBox) view.findViewById(IdRes.license);
        // setupLicense prepares the checkbox, then the listener ties the confirm button's enabled
        // state to later checkbox changes.
        FragmentLauncher.setupLicense(getActivity(), licenseCheckBox);
        licenseCheckBox.setOnCheckedChangeListener(new LicenseCheckListener4(this));
        // Leaving the password field triggers validation, so errors appear before confirm is
        // pressed.
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener2(this));
        // The cancel button gets a handler only when PassportConfig.showCancelButton is set.
        if (PassportConfig.showCancelButton) {
            ((Button) view.findViewById(IdRes.btn_cancel)).setOnClickListener(new CancelClickListener4(this));
        }
        showPasswordImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Starts hidden: the flag is set, then applied to the field and the icon.
        passwordVisible = false;
        togglePasswordVisibility();
        return view;
    }

    @Override
    public void onDestroy() {
        tracker.detach();
        // Cancels pending work, interrupting it if it is running, and drops the references.
        if (registerTask != null) {
            registerTask.cancel(true);
            registerTask = null;
        }

        if (registerFuture != null) {
            registerFuture.cancel(true);
            registerFuture = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focuses the first field still to fill, email when it is empty and password otherwise,
        // and shows the keyboard for it.
        if (TextUtils.isEmpty(emailInput.getText())) {
            FragmentLauncher.setKeyboardVisible(getActivity(), emailInput, true);
            emailInput.requestFocus();
        } else {
            FragmentLauncher.setKeyboardVisible(getActivity(), passwordInput, true);
            passwordInput.requestFocus();
        }
    }

    @Override
    public void onStart() {
        // Logs page entry with statParams each time the fragment starts, so returning to the page
        // counts again.
        AnalyticsHelper.trackEvent(tracker, "v6_user_enter_input_email_page", (Object) statParams);
        super.onStart();
    }
}
