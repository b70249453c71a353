/*
 * Shows a verification-code form and sends the entered code, with a trust-device choice, through a
 * background VerifyVcodeTask. It then turns the LoginResult into either a saved account or an
 * error shown on the form. onCreate reads the username, step-one token, sign/qs/callback triple
 * and service URL from the arguments and attaches the shared AccountSession. onDestroy detaches
 * that session after cancelling any running task. onCreateView wires the verify and cancel buttons
 * and a text watcher. Outcomes go to the LoginCallback given to setCallback, if one is set.
 */
package com.xiaomi.passport.ui;

import android.accounts.Account;
import android.app.Activity;
import android.app.Fragment;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.model.AccountPair;
import com.xiaomi.accountsdk.account.model.AccountTriple;
import com.xiaomi.passport.R;
import com.xiaomi.passport.accountmanager.AccountManagerRouter;
import com.xiaomi.passport.helper.ExecutorHolder;
import com.xiaomi.passport.helper.ResultNavigator;
import com.xiaomi.g.analytics.store.AccountSession;

import java.util.Map;

public class VerifyCodeFragment extends Fragment implements View.OnClickListener {
    String serviceUrl;
    EditText vcodeInput;
    private TextView statusText;
    private Button verifyButton;
    private CheckBox trustDeviceCheckBox;
    String username;
    String step1Token;
    AccountTriple loginParams;
    /**
     * Holds the last started verify task; submitVcode starts a new one only when this is null or
     * finished, and onDestroy cancels it.
     */
    private AsyncTask verifyTask;

    AccountSession passportHelper;
    private LoginCallback callback;

    /**
     * Set to true only when a failed result is shown; nothing in this class clears it.
     */
    boolean hasError;

    final TextWatcher textWatcher = new VcodeTextWatcher(this);

    void handleLoginResult(LoginResult result) {
        AccountInfo data;

        // Inputs are re-enabled first, on both the success and failure paths.
        setInputEnabled(true);

        data = result.result;
        Activity activity = getActivity();
        if (data != null) {
            statusText.setVisibility(View.GONE);

            AccountManagerRouter am = AccountManagerRouter.getInstance(activity);

            String userId = data.getUserId();
            Account account = new Account(userId, "com.xiaomi");
            Bundle userData = new Bundle();
            userData.putString("extra_user_id", userId);
            userData.putString("user_name", username);
            userData.putString("encrypted_user_id", data.getEncryptedUserId());

            // Each token is paired with its security value and encoded into one string; the
            // encoded pass token goes to addAccount, and the encoded service token goes to
            // setAuthToken and the callback.
            AccountPair serviceTokenPair = AccountPair.of(data.getServiceToken(), data.getServiceSecurity());
            AccountPair passTokenPair = AccountPair.of(data.getPassToken(), data.getPassSecurity());
            String serviceToken = serviceTokenPair.encode();
            String passToken = passTokenPair.encode();
            Map<String, String> extras = result.extras;
            // Extras are written after the fixed keys, so an extra named user_name, for example,
            // replaces the username stored above.
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    userData.putString(entry.getKey(), entry.getValue());
                }
            }
            ResultNavigator.addAccount(activity, account, passToken, userData);
            // The service URL serves as the auth token type; when it is empty no auth token is
            // stored, yet the callback still receives the service token.
            if (!TextUtils.isEmpty(serviceUrl)) {
                am.setAuthToken(account, serviceUrl, serviceToken);
            }
            if (callback != null) {
                callback.onLoginSuccess(userId, serviceToken);
            }
        } else {
            Log.w("LoginInputFragment", "login failure");
            String errorMsg;
            // Codes 1 and 6 report a cancel to the callback and return before any error styling;
            // other codes show a message, and an unlisted code such as 8 falls to the unknown
            // error.
            switch (result.code) {
                case 1:
                    if (callback != null) {
                        callback.onLoginCanceled();
                    }
                    return;
                case 2:
                    errorMsg = getString(R.string.passport_error_network);
                    break;
                case 3:
                    errorMsg = getString(R.string.passport_error_server);
                    break;
                case 4:
                    errorMsg = getString(R.string.passport_access_denied);
                    break;
                case 5:
                    errorMsg = getString(R.string.passport_wrong_vcode);
                    break;
                case 6:
                    if (callback != null) {
                        callback.onLoginCanceled();
                    }
                    return;
                case 7:
                    errorMsg = getString(R.string.passport_error_device_id);
                    break;
                default:
                    errorMsg = getString(R.string.passport_error_unknown);
                    break;
            }

            // Failure styling shows the message in the status text and gives the input the warning
            // colour and background, which resetInputStyle undoes.
            Resources res = getResources();
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextAppearance(activity, R.style.Passport_LoginErrorNoticeAppearance);
            statusText.setText(errorMsg);

            vcodeInput.setTextColor(res.getColor(R.color.passport_text_color_warn));
            vcodeInput.setBackgroundResource(R.drawable.passport_group_single_item_warn_bg);

            hasError = true;
        }
    }

    private void setInputEnabled(boolean enabled) {
        vcodeInput.setEnabled(enabled);
        verifyButton.setEnabled(enabled);
    }

    private void submitVcode() {
        // check local values.
        String vcode = vcodeInput.getText().toString();
        boolean trustDevice = trustDeviceCheckBox.isChecked();
        // An empty code only sets an error on the input; a click while a task is still pending or
        // running is ignored.
        if (TextUtils.isEmpty(vcode)) {
            vcodeInput.setError(getString(R.string.passport_error_empty_vcode));
        } else if (verifyTask == null || AsyncTask.Status.FINISHED == verifyTask.getStatus()) {
            verifyTask = new VerifyVcodeTask(this, vcode, trustDevice).executeOnExecutor(ExecutorHolder.getExecutor(), new String[0]);
        }
    }
    
    /**
     * Hides the status text and restores the normal input look; onCreateView calls it so a new
     * view starts without error styling.
     */
    final void resetInputStyle() {
        statusText.setVisibility(View.GONE);
        vcodeInput.setBackgroundResource(R.drawable.passport_group_single_item_normal_bg);
        Resources res = getResources();
        vcodeInput.setTextColor(res.getColor(R.color.passport_text_color_black));
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == verifyButton) {
            submitVcode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            username = b.getString("extra_username");
            step1Token = b.getString("extra_step1_token");
            String sign = b.getString("extra_sign");
            String qs = b.getString("extra_qs");
            String callback = b.getString("extra_callback");
            loginParams = new AccountTriple(sign, qs, callback);
            serviceUrl = b.getString("extra_service_url");
        }

        // The attach here is paired with the detach in onDestroy.
        passportHelper = AccountSession.getInstance();
        passportHelper.attach(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.passport_login_step2, container, false);
        verifyButton = (Button) v.findViewById(R.id.btn_verify);
        vcodeInput = (EditText) v.findViewById(R.id.et_vcode);
        trustDeviceCheckBox = (CheckBox) v.findViewById(R.id.passport_trust_device);
        statusText = (TextView) v.findViewById(R.id.tv_status);
        
        verifyButton.setOnClickListener(this);
        vcodeInput.addTextChangedListener(textWatcher);

        Button cancelBtn = (Button) v.findViewById(R.id.btn_cancel);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new CancelClickListener3(this));
        }

        resetInputStyle();
        return v;
    }

    @Override
    public void onDestroy() {
        // The verify task is cancelled before the session helper is detached.
        if (verifyTask != null) {
            verifyTask.cancel(true);
            verifyTask = null;
        }
        passportHelper.detach();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the soft keyboard to be shown and the window resized around it, then focuses
        // the code input.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        vcodeInput.requestFocus();
    }
}
