/*
 * A login form fragment that reads the account, the password and an optional captcha, checks that
 * they are present, formats the account as a phone number when an area code is chosen, and starts
 * a LoginTask on the shared executor. handleLoginResult stores the account and its tokens on
 * success. On failure it shows an alert chosen by the request code, applies warning styles, and
 * shows, refreshes or hides the captcha when the response carries a different captcha URL. Small
 * listener classes keep a reference back to this fragment and call its package-private members, so
 * fields such as captchaUrl, captchaToken, captchaImage and loginButton are shared with them.
 * Arguments read in onCreate and onViewCreated set the service URL, the region and an optional
 * one-time auto login. The view fields bound in onCreateView must exist before any handler runs.
 */
package com.xiaomi.passport.ui;

import android.accounts.Account;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.model.AccountPair;
import com.xiaomi.accountsdk.account.model.AccountTriple;
import com.xiaomi.accountsdk.network.StringContent;
import com.xiaomi.g.analytics.store.AccountSession;
import com.xiaomi.passport.R;
import com.xiaomi.passport.accountmanager.AccountManagerRouter;
import com.xiaomi.passport.data.AccountRequest;
import com.xiaomi.passport.helper.AnalyticsHelper;
import com.xiaomi.passport.helper.AreaCode;
import com.xiaomi.passport.helper.AreaCodeHelper;
import com.xiaomi.passport.helper.ExecutorHolder;
import com.xiaomi.passport.helper.FragmentLauncher;
import com.xiaomi.passport.helper.ResultNavigator;

public class LoginInputFragment extends Fragment implements View.OnClickListener{
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult; they only need
     * to differ from each other.
     */
    private static final int AREA_CODE_REQUEST = 1;
    private static final int NOTIFICATION_REQUEST = 2;

    /**
     * Argument keys for auto login; onViewCreated removes them after reading, so a later
     * onViewCreated with the same arguments bundle does not submit again.
     */
    private static final String EXTRA_INPUT_AUTO_LOGIN = "extra_auto_login";
    private static final String EXTRA_INPUT_AUTO_LOGIN_NAME = "extra_auto_login_name";
    private static final String EXTRA_INPUT_AUTO_LOGIN_PWD = "extra_auto_login_pwd";

    /**
     * Receives the success (onNotify), verification, dismiss and cancel events; it stays null
     * until setLoginListener is called.
     */
    LoginStateListener loginListener;
    /**
     * When true the account field asks for an email or id; when false, updateAccountHint shows the
     * area-code picker instead. Set by setEmailOrIdMode, and forced to true by auto login.
     */
    private boolean emailOrIdLogin;

    /**
     * Toggled by the eye icon; updatePasswordVisibility turns it into the field's input type and
     * the icon image.
     */
    private boolean passwordVisible;
    EditText accountNameEdit;
    EditText passwordEdit;
    private TextView forgetPasswordText;
    private CheckBox licenseCheck;
    private TextView areaCodeText;
    private View areaCodeLayout;
    private TextView statusText;
    private ImageView showPasswordImage;
    private TextView loginWithEmailOrIdText;
    /**
     * Taken from the arguments and passed unchanged to every LoginTask.
     */
    private String serviceUrl;

    Button loginButton;
    
    // captcha related views
    private View captchaArea;
    private TextView captchaCodeEdit;
    /**
     * Package-visible so that CaptchaLoadTask can put the downloaded bitmap into it.
     */
    ImageView captchaImage;
    
    /** Location returned by the notification page. */
    String location = null;
    
    /**
     * ISO country code, from the arguments (default "CN") or from the area-code picker; isCnRegion
     * treats null, empty and "CN" alike.
     */
    private String countryIso;
    /**
     * Area code used by submitLogin to format phone numbers. It stays null until showRegion runs,
     * and while it is null the account text is sent as typed.
     */
    private AreaCode region;

    /**
     * The current captcha download; loadCaptcha cancels it before starting another one.
     */
    private CaptchaLoadTask captchaTask = null; /** async task for loading captcha */
    /**
     * Allows at most one login at a time: submitLogin only builds a new task when this is null or
     * FINISHED.
     */
    private LoginTask loginTask = null;
    /**
     * From the arguments; when true, the forget-password click shows the web-instructions dialog
     * instead of AccountDialogHelper's flow.
     */
    private boolean findPwdOnPc = false;

    
    /** URL to get a new captcha */
    String captchaUrl;
    /** Token to solve the captcha */
    volatile String captchaToken;
    /** account session for login */
    volatile AccountTriple accountSession;

    /** Whether an error shown */
    boolean errorShown;
    
    String lastUsername;

    /**
     * Session started in onCreate and ended in onDestroy; it is also the target of each
     * AnalyticsHelper.trackEvent call here.
     */
    AccountSession analytics;
    StringContent accountClient;

    private void showRegion(String isoCode) {
        // Falls back to the "CN" entry whenever the lookup for isoCode returns null, then shows
        // the result as name(+code) once the view exists.
        region = AreaCodeHelper.getAreaCode(isoCode);
        if (region == null) {
            region = AreaCodeHelper.getAreaCode("CN");
        }

        if (null != areaCodeText) {
            areaCodeText.setText((region.name + "(+" + region.code + ")"));
        }
    }

    private boolean isForeignRegion() {
        // True unless both checks pass. For example, locale en_US with country CN counts as
        // foreign, and so does zh_CN with country US.
        return !isChineseLocale() || !isCnRegion();
    }

    /** Respond to a login result */
    void handleLoginResult(AccountRequest response) {
        // Inputs are re-enabled first, so the early returns for a first captcha and for
        // verification still leave the form usable. A non-null account means success; otherwise
        // the request code picks the alert.
        setInputsEnabled(true);
        
        AccountInfo account = response.getAccount();
        Activity activity = getActivity();
        if (account != null) {
            statusText.setVisibility(View.GONE);
            AccountManagerRouter am = AccountManagerRouter.getInstance(activity);
            String userId = account.getUserId();
            // The system account is named by the user id, so logging in again with the same user
            // reuses the same account name.
            Account old = new Account(userId, "com.xiaomi");
            // set userdata
            Bundle userData = new Bundle();
            userData.putString("extra_user_id", userId);
            userData.putString("user_name", response.getAuthTokenType());
            userData.putString("encrypted_user_id", account.getEncryptedUserId());

            // compose tokens from the account's token/secret pairs
            AccountPair serviceToken = AccountPair.of(account.getServiceToken(), account.getServiceSecurity());
            // Each token/secret pair is encoded into one string. The service pair becomes the auth
            // token given to the listener, and the pass pair goes to ResultNavigator.addAccount
            // together with the user data.
            AccountPair securityToken = AccountPair.of(account.getPassToken(), account.getPassSecurity());
            String authToken = serviceToken.encode();
            ResultNavigator.addAccount(activity, old, securityToken.encode(), userData);
            // The auth token is stored only when the response has a non-empty account type; a null
            // or empty type skips setAuthToken.
            if(!TextUtils.isEmpty(response.getAccountType())) {
                am.setAuthToken(old, response.getAccountType(), authToken);
            }
            
            // The listener receives the auth token even when it was not stored above.
            if (loginListener != null) {
                loginListener.onNotify(userId, authToken);
            }

        } else {
            Log.w("LoginInputFragment", "login failure");
            
            String alert;
            // Each case sets the alert text. Case 5 on a first captcha and case 6 return early, so
            // neither shows an alert or warning styles.
            switch (response.getRequestCode()) {
            case 1: // authentication failure
                alert = getString(R.string.passport_bad_authentication);
                // A failed password can come with a new captcha URL, so the captcha is shown,
                // refreshed or hidden here as well.
                updateCaptcha(response);
                break;
            case 2: // network error
                alert = getString(R.string.passport_error_network);
                break;
            case 3: // server error
                alert = getString(R.string.passport_error_server);
                break;
            case 4: // access denied
                alert = getString(R.string.passport_access_denied);
                break;
            case 5: // captcha failure
                // The server wants a captcha the user has not seen yet, so it is shown without an
                // error message.
                if (captchaArea.getVisibility() != View.VISIBLE) {
                    // captcha wasn't shown, let's show captcha first
                    updateCaptcha(response);
                    return;
                }
                
                alert = getString(R.string.passport_wrong_captcha);
                updateCaptcha(response);
                break;
            case 6:
                // shift to verification page
                if (loginListener != null) {
                    loginListener.onLoginNeedVerification(response.getAuthTokenType(),
                            response.getCaller().first, response.getCaller().second, response.getCaller().third,
                            response.getUserId(), response.getAccountType());
                }
                return;
            case 7: // unknown user name
                alert = getString(R.string.passport_error_user_name);
                break;
            // Shows an error and also opens NotificationActivity with the response extras;
            // onActivityResult under NOTIFICATION_REQUEST then either resubmits or shows a relogin
            // notice.
            case 8: {
                alert = getString(R.string.passport_error_login);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(getActivity(), NotificationActivity.class);
                intent.putExtra("notification_url", response.getExtras());
                startActivityForResult(intent, NOTIFICATION_REQUEST);
                break;
            }
            case 9: // device id failure
                alert = getString(R.string.passport_error_device_id);
                break;
            case 10: // SSL handshake failure
                alert = getString(R.string.passport_error_ssl_hand_shake);
                break;
            default:
                alert = getString(R.string.passport_error_unknown);
            }
            
            final Resources r = getResources();

            // Error styling gives all three inputs warning text colours and warning backgrounds;
            // resetErrorStyles reverses it.
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextAppearance(activity, R.style.Passport_LoginErrorNoticeAppearance);
            statusText.setText(alert);

            accountNameEdit.setTextColor(r.getColor(R.color.passport_text_color_warn));
            passwordEdit.setTextColor(r.getColor(R.color.passport_text_color_warn));
            captchaCodeEdit.setTextColor(r.getColor(R.color.passport_text_color_warn));
            accountNameEdit.setBackgroundResource(R.drawable.passport_group_first_item_warn_bg);
            passwordEdit.setBackgroundResource(R.drawable.passport_group_last_item_warn_bg);
            captchaCodeEdit.setBackgroundResource(R.drawable.passport_group_single_item_warn_bg);
            
            // watch for edits after an error
            accountNameEdit.removeTextChangedListener(inputWatcher);
            passwordEdit.removeTextChangedListener(inputWatcher);
            captchaCodeEdit.removeTextChangedListener(inputWatcher);
            // Each watcher was removed just above before being added here, so repeated errors
            // never stack duplicate listeners on a field.
            accountNameEdit.addTextChangedListener(inputWatcher);
            passwordEdit.addTextChangedListener(inputWatcher);
            captchaCodeEdit.addTextChangedListener(inputWatcher);
            // Marks that warning styles are active; resetErrorStyles resets the visuals but does
            // not change this flag.
            errorShown = true;
        }
    }

    /**
     * A single shared instance, so removeTextChangedListener can find the same object that was
     * added earlier.
     */
    final TextWatcher inputWatcher = new InputTextWatcher(this);

    private void updateCaptcha(AccountRequest response) {
        // Runs only when the response's captcha URL, read from getPassword, differs from the
        // current one (null-safe compare). A new non-null URL shows the area and downloads an
        // image, a null one hides it, and the same URL twice keeps the current image.
        if (!TextUtils.equals(response.getPassword(), captchaUrl)) {
            // show a new captcha
            captchaUrl = response.getPassword();
            if (captchaUrl != null) {
                captchaArea.setVisibility(View.VISIBLE);
                loadCaptcha();
            } else {
                captchaArea.setVisibility(View.GONE);
            }
        }
    }

    /** Disable or enable inputs */
    void setInputsEnabled(boolean enabled) {
        // Null checks let this run before onCreateView has bound the views; the login button and
        // the captcha field are not changed here.
        if (accountNameEdit != null) {
            accountNameEdit.setEnabled(enabled);
        }
        if (passwordEdit != null) {
            passwordEdit.setEnabled(enabled);
        }
        if (forgetPasswordText != null) {
            forgetPasswordText.setEnabled(enabled);
        }
        if (licenseCheck != null) {
            licenseCheck.setEnabled(enabled);
        }
        if (loginWithEmailOrIdText != null) {
            loginWithEmailOrIdText.setEnabled(enabled);
        }
        if (areaCodeText != null) {
            areaCodeText.setEnabled(enabled);
        }
    }

    private boolean isChineseLocale() {
        Activity activity = getActivity();
        // Compares the whole locale string, so "zh" alone or "zh_TW" counts as non-Chinese.
        return "zh_CN".equals(activity.getResources().getConfiguration().locale.toString());
    }

    private boolean isCnRegion() {
        return TextUtils.isEmpty(countryIso) || "CN".equals(countryIso);
    }

    /** Clear warning styles for inputs */
    final void resetErrorStyles() {
        // Reverses handleLoginResult's warning styling and sets the password field's right padding
        // to the alert-icon dimension; onCreateView calls it so the first render uses normal
        // styles.
        statusText.setVisibility(View.GONE);
        
        accountNameEdit.setBackgroundResource(R.drawable.passport_group_first_item_normal_bg);
        passwordEdit.setBackgroundResource(R.drawable.passport_group_last_item_normal_bg);
        captchaCodeEdit.setBackgroundResource(R.drawable.passport_group_single_item_normal_bg);
        passwordEdit.setPadding(passwordEdit.getPaddingLeft(), passwordEdit.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.passport_password_alert_icon_padding_right),
                passwordEdit.getPaddingBottom());
        
        final Resources r = getResources();
        accountNameEdit.setTextColor(r.getColor(R.color.passport_text_color_black));
        passwordEdit.setTextColor(r.getColor(R.color.passport_text_color_black));
        captchaCodeEdit.setTextColor(r.getColor(R.color.passport_text_color_black));
    }

    /** Show/hide password */
    private void updatePasswordVisibility() {
        passwordEdit.setInputType(FragmentLauncher.getPasswordInputType(passwordVisible));
        // Puts the cursor back at the end of the text after the input type changes.
        passwordEdit.setSelection(passwordEdit.getText().length());

        showPasswordImage.setImageResource(passwordVisible ? R.drawable.passport_password_show :
                R.drawable.passport_password_not_show);
    }

    private void updateAccountHint() {
        // Email/id mode only changes the hint. Phone mode initialises AreaCodeHelper with the
        // application context before showRegion looks up codes, and reveals the area-code and
        // email/id switch views.
        if (emailOrIdLogin) {
            accountNameEdit.setHint(R.string.passport_email_or_id_hint_text);
        } else {
            AreaCodeHelper.init(getActivity().getApplicationContext());
            areaCodeLayout.setVisibility(View.VISIBLE);
            loginWithEmailOrIdText.setVisibility(View.VISIBLE);
            showRegion(countryIso);
            accountNameEdit.setHint(getString(R.string.passport_phone_num_hint_text));
        }
    }

    private void showFindPasswordDialog() {
        // The positive button has no listener; the negative one notifies loginListener.onDismiss
        // through FindPasswordDialogListener.
        MessageDialogFragment msgDialog = new DialogBuilder(1)
                .setTitle(getString(R.string.passport_forget_password))
                .setMessage(getString(R.string.passport_find_password_on_web_msg))
                .build();
        msgDialog.setPositiveButton(R.string.passport_relogin, null);
        msgDialog.setNegativeButton(R.string.passport_skip_login, new FindPasswordDialogListener(this));
        msgDialog.show(getFragmentManager(), "FindPassword");
    }

    /** Submits login to backend server. */
    final void submitLogin() {
        // Checks run in the order below and stop at the first failure, setting an error on that
        // field only. The captcha text is read only while a captcha URL is set; otherwise the task
        // receives null.
        String account = accountNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String captcha = null;
        if (captchaUrl != null) {
            captcha = captchaCodeEdit.getText().toString();
        }

        /**
         * Following is the login logic:
         * 1. empty username; 2. empty password; 3. empty captcha when one is shown;
         * 4. normalize the phone number for the selected region, then start the login task.
         */
        if (TextUtils.isEmpty(account)) {
            accountNameEdit.setError(getString(R.string.passport_error_empty_username));
        } else if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.passport_error_empty_pwd));
        } else if (captchaUrl != null && TextUtils.isEmpty(captcha)) {
            captchaCodeEdit.setError(getString(R.string.passport_error_empty_captcha_code));
        } else {
            if (region != null) {
                // Only when a region is set: an account that formats to an empty string is
                // rejected as an invalid phone number and nothing is submitted.
                account = AreaCodeHelper.formatPhoneNumber(account, region);
                if (TextUtils.isEmpty(account)) {
                    accountNameEdit.setError(getString(R.string.passport_error_invalid_phone_num));
                    return;
                }
            }
            // A tap while a task is pending or running is ignored, so a quick double submit starts
            // only one login.
            if (loginTask == null || AsyncTask.Status.FINISHED == loginTask.getStatus()) {
                loginTask = new LoginTask(this, account, password, captcha, serviceUrl);
                loginTask.executeOnExecutor(ExecutorHolder.getExecutor());
            }
        }
    }

    /** Load a new captcha asynchronously */
    final void loadCaptcha() {
        // Cancelling stops the older task's onPostExecute from running, so it cannot overwrite the
        // newer image or token. The new task is bound to the current captchaUrl.
        if (captchaTask != null) {
            captchaTask.cancel(true);
        }
        
        captchaTask = new CaptchaLoadTask(this, captchaUrl);
        captchaTask.executeOnExecutor(ExecutorHolder.getExecutor());
    }

    public void setLoginListener(LoginStateListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Read by updateAccountHint from onViewCreated and by onResume, so a change after the view
     * exists does not update the hint.
     */
    public void setEmailOrIdMode(boolean emailOrId) {
        this.emailOrIdLogin = emailOrId;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result updates countryIso, which also changes isForeignRegion for later
        // onResume calls. A successful notification page stores its location and resubmits with
        // the current field contents, while a cancelled one shows a relogin notice.
        switch (requestCode) {
        case AREA_CODE_REQUEST:
            if (Activity.RESULT_OK == resultCode) {
                countryIso = data.getStringExtra("country_iso");
                showRegion(countryIso);            }
            break;
        case NOTIFICATION_REQUEST:
            if (Activity.RESULT_OK == resultCode) {
                location = data.getStringExtra("location");
                submitLogin();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.passport_relogin_notice);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View view) {
        // One handler for four views, matched by identity; clicks on any other view do nothing.
        if (view == forgetPasswordText) {
            if (findPwdOnPc) {
                showFindPasswordDialog();
            } else {
                AccountDialogHelper.showForgetPassword(getActivity());
            }
            // Tracked on both forget-password paths.
            AnalyticsHelper.trackEvent(analytics, "v6_user_forgot_pwd");
        } else if (view == showPasswordImage) {
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
        } else if (view == areaCodeText) {
            Intent intent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_AREA_CODE");
            // Limiting the intent to this app's package makes the area-code action resolve only
            // within this app.
            intent.setPackage(getActivity().getPackageName());
            startActivityForResult(intent, AREA_CODE_REQUEST);
        } else if (view == loginWithEmailOrIdText) {
            loginListener.onCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, countryIso stays null, which isCnRegion still treats as CN.
        if (args != null) {
            serviceUrl = args.getString("extra_service_url");
            findPwdOnPc = args.getBoolean("extra_find_pwd_on_pc", false);
            countryIso = args.getString("extra_build_region_info", "CN");
        }
        
        // Paired with endSession in onDestroy, so the analytics session lasts as long as the
        // fragment.
        analytics = AccountSession.getInstance();
        analytics.startSession(getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field is bound first, because the listener setup and resetErrorStyles below
        // dereference them.
        View rootView = inflater.inflate(R.layout.passport_login, container, false);
        
        accountNameEdit = (EditText) rootView.findViewById(R.id.et_account_name);
        passwordEdit = (EditText) rootView.findViewById(R.id.et_account_password);
        forgetPasswordText = (TextView) rootView.findViewById(R.id.tv_forget_pwd);
        areaCodeText = (TextView) rootView.findViewById(R.id.tv_area_code);
        areaCodeLayout = rootView.findViewById(R.id.area_code_layout);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        showPasswordImage = (ImageView) rootView.findViewById(R.id.show_password_img);
        captchaArea = rootView.findViewById(R.id.et_captcha_area);
        captchaCodeEdit = (EditText) rootView.findViewById(R.id.et_captcha_code);
        captchaImage = (ImageView) rootView.findViewById(R.id.et_captcha_image);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        licenseCheck = (CheckBox) rootView.findViewById(R.id.license);
        loginWithEmailOrIdText = (TextView) rootView.findViewById(R.id.login_with_email_or_id);
        
        FragmentLauncher.setupLicense(getActivity(), licenseCheck);
        
        // After this point, the login button's enabled state follows every change of the license
        // checkbox.
        licenseCheck.setOnCheckedChangeListener(new LicenseCheckListener3(this));
        
        // The keyboard's Done action on the password field submits in the same way as the login
        // button.
        passwordEdit.setOnEditorActionListener(new ImeActionListener(EditorInfo.IME_ACTION_DONE, new LoginSubmitRunnable(this)));
        // The password always starts hidden, including when the view is recreated.
        passwordVisible = false;
        updatePasswordVisibility();
        
        loginButton.setOnClickListener(new LoginClickListener(this));
        areaCodeText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        showPasswordImage.setOnClickListener(this);
        loginWithEmailOrIdText.setOnClickListener(this);
        
        captchaImage.setOnClickListener(new CaptchaClickListener(this));
        
        // handle cancel event
        Button cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        // The cancel button may be absent from the layout, hence the null check.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener2(this));
        }

        resetErrorStyles();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Both tasks are cancelled and cleared before the analytics session ends, so neither
        // reaches onPostExecute after the fragment is destroyed.
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }
        if (captchaTask != null) {
            captchaTask.cancel(true);
            captchaTask = null;
        }

        analytics.endSession();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Hides the keyboard and dismisses any AccountDialogHelper dialog whenever the fragment
        // leaves the foreground.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(accountNameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        AccountDialogHelper.dismiss();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // A domestic user (zh_CN locale and CN region) gets a visible keyboard and a resizing
        // window. A foreign user in email/id mode gets FragmentLauncher's mode 2, and a foreign
        // user in phone mode leaves the window unchanged.
        if (!isForeignRegion()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else if (emailOrIdLogin) {
            FragmentLauncher.setSoftInputMode(getActivity(), 2);
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Auto login forces email/id mode, fills both fields and submits at once. The keys are
        // removed first, so this happens once per arguments bundle. On a first view, region is
        // still null here, so the account is sent unformatted.
        Bundle args = getArguments();
        boolean autoLogin = false;
        if (args != null) {
            String account = args.getString(EXTRA_INPUT_AUTO_LOGIN_NAME);
            String password = args.getString(EXTRA_INPUT_AUTO_LOGIN_PWD);
            autoLogin = args.getBoolean(EXTRA_INPUT_AUTO_LOGIN);
            args.remove(EXTRA_INPUT_AUTO_LOGIN);
            args.remove(EXTRA_INPUT_AUTO_LOGIN_NAME);
            args.remove(EXTRA_INPUT_AUTO_LOGIN_PWD);
            if (autoLogin) {
                emailOrIdLogin = true;
                accountNameEdit.setText(account);
                passwordEdit.setText(password);
                submitLogin();
            }
        }
        // Foreign users get updateAccountHint and a tracking event; domestic users keep the hint
        // defined by the layout.
        if (isForeignRegion()) {
            updateAccountHint();
            AnalyticsHelper.trackEvent(analytics, "v6_user_foreign_login");
        }
    }
    

}
