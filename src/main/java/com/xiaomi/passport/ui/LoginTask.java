/*
 * Runs one login attempt for a LoginInputFragment off the UI thread and hands the outcome back to
 * it. onPreExecute locks the form and shows a progress dialog. doInBackground does a password
 * login, or a notification login when the fragment has a location. It turns success or each caught
 * exception into an AccountRequest with a status code and records an analytics event in its
 * finally block. onPostExecute dismisses the dialog and passes the request to
 * fragment.handleLoginResult. The task reads fragment fields from the background thread and writes
 * lastUsername and accountClient there, so a later task can do the notification login.
 */
package com.xiaomi.passport.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.accountsdk.account.model.AccountTriple;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.exception.CaptchaRequiredException;
import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.accountsdk.account.exception.NoSuchUserException;
import com.xiaomi.accountsdk.account.exception.PasswordRequiredException;
import com.xiaomi.accountsdk.account.exception.VerificationRequiredException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.network.ServiceException;
import com.xiaomi.passport.R;
import com.xiaomi.passport.data.AccountRequest;
import com.xiaomi.passport.exception.IllegalDeviceException;
import com.xiaomi.passport.utils.Analytics;
import com.xiaomi.passport.helper.FragmentLauncher;
import com.xiaomi.passport.helper.ResultNavigator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

class LoginTask extends AsyncTask<Void, Void, AccountRequest> {
    /**
     * Created in onPreExecute and dismissed in onLoginResult, so onLoginResult depends on
     * onPreExecute having run first.
     */
    private MessageDialogFragment progressDialog;
    final LoginInputFragment fragment;
    private String username;
    private String password;
    /**
     * Null when no captcha was entered; a non-null value changes the analytics login type to
     * login_with_captcha, but only on the success path.
     */
    private String captcha;
    private String sid;


    LoginTask(LoginInputFragment fragment, String username, String password, String captcha, String sid) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
        this.captcha = captcha;
        this.sid = sid;
    }

    @Override
    protected void onPreExecute() {
        // Both fields lose the shared watcher before the form is reset and disabled below.
        fragment.accountNameEdit.removeTextChangedListener(fragment.inputWatcher);
        fragment.passwordEdit.removeTextChangedListener(fragment.inputWatcher);

        // Error styles are reset only when the fragment reports that errors are currently shown.
        if (fragment.errorShown) {
            fragment.resetErrorStyles();
        }
        fragment.setInputsEnabled(false);
        progressDialog = new DialogBuilder(2)
                .setMessage(fragment.getString(R.string.passport_login_notice)).build();
        // The dialog is added to the fragment's manager under the tag LoginProgress.
        progressDialog.show(fragment.getFragmentManager(), "LoginProgress");
    }

    @Override
    protected AccountRequest doInBackground(Void... voids) {
        AccountRequest result = null;
        String loginAction = null;
        String exceptionInfo = null;
        // Start time for the login_response_time value reported in the finally block.
        final long start = System.currentTimeMillis();

        String loginType = "login_by_password";
        try {
            // When fragment.location is null, this is a password login using the captcha,
            // captchaToken and accountSession. Otherwise it logs in with the lastUsername and
            // accountClient stored by an earlier NeedNotificationException.
            final AccountInfo token = fragment.location == null ?
                    ResultNavigator.loginByPassword(
                            username,
                            password,
                            captcha,
                            fragment.captchaToken,
                            fragment.accountSession,
                            sid,
                            true) :
                    ResultNavigator.loginWithNotification(
                            fragment.lastUsername,
                            fragment.accountClient,
                            sid,
                            fragment.location);
            loginAction = "v6_login_success";
            if (captcha != null) {
                loginType = "login_with_captcha";
            }
            // A null token or a cancelled task gives status 3 with no token, the same code used
            // for ServiceException and AuthenticationFailureException.
            if (token != null && !isCancelled()) {
                result = new AccountRequest(token, -1, sid, username, password);
            } else {
                Log.w("LoginInputFragment", "login failure, failed to get service token");
                result = new AccountRequest(null, 3, sid, username, password);
            }
        } catch (PasswordRequiredException e) {
            Log.e("LoginInputFragment", "invalid pwd", e);
            loginAction = "v6_login_err_pwd";
            exceptionInfo = e.getMessage();

            // The password hint decides the final analytics action and is passed on as the extra
            // value of the status-1 request.
            String captchaHintImage = e.getPasswordHint();
            if (captchaHintImage != null) {
                loginAction = "v6_login_err_captcha";
            } else {
                loginAction = "v6_login_err_pwd";
            }
            result = new AccountRequest(null, 1, sid, username, password, captchaHintImage, null, null);
        } catch (ServiceException e) {
            Log.e("LoginInputFragment", "invalid response", e);
            loginAction = "v6_login_err_invalid_response";
            exceptionInfo = e.getMessage();
            result = new AccountRequest(null, 3, sid, username, password);
        } catch (SSLHandshakeException e) {
            Log.e("LoginInputFragment", "SSLHandshakeException exception", e);
            loginAction = "v6_login_err_ssl_handshake";
            exceptionInfo = e.getMessage();
            result = new AccountRequest(null, 10, sid, username, password);
        } catch (IOException e) {
            Log.e("LoginInputFragment", "io exception", e);
            loginAction = "v6_login_err_io";
            exceptionInfo = e.getMessage();
            result = new AccountRequest(null, 2, sid, username, password);
        } catch (IllegalDeviceException e){
            Log.e("LoginInputFragment", "IllegalDeviceException", e);
            loginAction = "v6_login_err_illegal_device";
            exceptionInfo = e.getMessage();
            // Unlike the other failures, this request carries no sid, username or password.
            result = new AccountRequest(null, 9);
        } catch (AccessDeniedException e) {
            Log.e("LoginInputFragment", "access denied", e);
            loginAction = "v6_login_err_forbidden";
            exceptionInfo = e.getMessage();
            result = new AccountRequest(null, 4, sid, username, password);
        } catch (AuthenticationFailureException e) {
            Log.e("LoginInputFragment", "auth failure");
            loginAction = "v6_login_err_auth";
            exceptionInfo = e.getMessage();
            result = new AccountRequest(null, 3, sid, username, password);
        } catch (VerificationRequiredException e) {
            String verifyUrl = e.getVerifyUrl();
            AccountTriple accountInfo = e.getAccount();
            loginAction = "v6_login_need_verification";
            result = new AccountRequest(null, 6, sid, username, password, null, accountInfo, verifyUrl);
        } catch (CaptchaRequiredException e) {
            String captchaVerifyUrl = e.getCaptchaCode();
            loginAction = "v6_login_need_captcha";
            result = new AccountRequest(null, 5, sid, username, password, captchaVerifyUrl, null, null);
        } catch (NoSuchUserException e) {
            Log.e("LoginInputFragment", "invalid username", e);
            loginAction = "v6_login_err_user_name";
            exceptionInfo = e.getMessage();
            result = new AccountRequest(null, 7, sid, username, password, null, null, null);
        } catch (NeedNotificationException e) {
            String notificationUrl = e.getNotificationUrl();
            fragment.lastUsername = e.getUsername();
            fragment.accountClient = e.getAccountClient();
            loginAction = "v6_login_need_notification";
            result = new AccountRequest(null, 8, sid, username, password, null, null, null, notificationUrl);
        } finally {
            // loginAction is set on every caught path and on success, so it is null only when an
            // uncaught exception escapes; then no event is sent. For example, a start of 1000 ms
            // and an end of 1350 ms give a login_response_time of "350".
            if(loginAction != null){
                Map<String, String> params = new HashMap<>();
                params.put("login_type", loginType);
                params.put("login_sid", sid);
                long responseTime = System.currentTimeMillis() - start;
                String responseTimeStr = String.valueOf(responseTime);
                params.put("login_response_time", responseTimeStr);
                // Runs on the background thread with the fragment's current activity.
                String connetionType = FragmentLauncher.getConnectionType(fragment.getActivity());
                params.put("login_connection_type",connetionType);
                if(exceptionInfo != null) {
                    params.put("exception_info", exceptionInfo);
                }
                // The exception message is added only for cases that set it, so verification,
                // captcha and notification events never include it.
                Analytics.trackEvent(fragment.analytics, loginAction,params);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(AccountRequest result) {
        // AsyncTask runs this on the UI thread only when the task was not cancelled.
        onLoginResult(result);
    }

    protected void onLoginResult(AccountRequest result) {
        // The dialog is dismissed while allowing state loss, so the dismissal does not fail if the
        // fragment state was already saved.
        progressDialog.dismissAllowingStateLoss();
        fragment.handleLoginResult(result);
    }
}
