/*
 * Answers account-manager requests for the "com.xiaomi" account type. confirmCredentials tries a
 * password login when a password is supplied, and otherwise returns a login intent. getAuthToken
 * turns the stored pass token into a service token through AccountApi, stores that token, and maps
 * each kind of failure to an error bundle, a login intent or a NetworkErrorException. addAccount
 * returns the existing account, or an intent that starts the add-account flow. Whenever an intent
 * is returned, the wrapped response is first stored in SessionStore, so the launched screen can
 * report back. setStatistics has to be called before getAuthToken, because getAuthToken uses the
 * tracker directly.
 */
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.accounts.AccountAuthenticator;
import com.xiaomi.accounts.AccountAuthenticatorResponse;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.exception.CaptchaRequiredException;
import com.xiaomi.accountsdk.account.exception.NoSuchUserException;
import com.xiaomi.accountsdk.account.exception.PasswordRequiredException;
import com.xiaomi.accountsdk.account.exception.VerificationRequiredException;
import com.xiaomi.accountsdk.account.model.AccountPair;
import com.xiaomi.accountsdk.network.ServiceException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.analytics.store.SessionManager;
import com.xiaomi.passport.exception.IllegalDeviceException;
import com.xiaomi.passport.session.SessionStore;
import com.xiaomi.passport.ui2.AccountApi;

import java.io.IOException;

public final class LocalAuthenticator extends AccountAuthenticator {

    /**
     * Volatile, so a tracker set on one thread is seen by the binder threads that serve requests.
     */
    private volatile SessionManager statistics;
    private Context context;

    public LocalAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * SessionStore holds a single response, so each call replaces any response still waiting
     * there. KEY_INTENT tells the caller to launch the returned intent instead of expecting a
     * result.
     */
    private void putLoginIntent(Bundle result, AccountAuthenticatorResponse response, String serviceId, String passToken, boolean withPassword, String message) {
        Intent intent = AccountApi.newLoginIntent(context, serviceId, passToken, withPassword, message);
        SessionStore.setResponse(new LocalAccountAuthenticatorResponse(response));
        result.putParcelable(AccountManager.KEY_INTENT, intent);
    }

    @Override
    public final Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, final Bundle options)
            throws NetworkErrorException {

        Bundle bundle = new Bundle();
        // Only a supplied password triggers a direct login. Without one, the user is sent to the
        // login screen.
        if (options != null && options.containsKey(AccountManager.KEY_PASSWORD)) {
            String username = account.name;
            String password = options.getString(AccountManager.KEY_PASSWORD);
            String captchaCode = options.getString("captcha_code");
            String captchaIck = options.getString("captcha_ick");
            AccountInfo serverResult = null;
            String captchaUrl = null;
            try {
                serverResult = AccountApi.loginByPassword(username, password, captchaCode, captchaIck, null, null);
            } catch (IOException e) {
                // Only network I/O failures are raised to the caller. Every other listed failure
                // is caught and leaves serverResult null.
                throw new NetworkErrorException("IO exception when sending request to passport server", e);
            } catch (IllegalDeviceException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (PasswordRequiredException e) {
                // A password-required failure fills captcha_url with the exception's password
                // hint. A captcha failure below fills it with the captcha code.
                captchaUrl = e.getPasswordHint();
                e.printStackTrace();
            } catch (AccessDeniedException e) {
                e.printStackTrace();
            } catch (AuthenticationFailureException e) {
                e.printStackTrace();
            } catch (VerificationRequiredException e) {
                // the password was accepted, only a further verification is pending
                serverResult = new AccountInfo(username, null, null, null, null, null);
            } catch (CaptchaRequiredException e) {
                captchaUrl = e.getCaptchaCode();
                e.printStackTrace();
            } catch (NoSuchUserException e) {
                e.printStackTrace();
            }
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, username);
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.xiaomi");
            // True only when the login returned an account, or when only verification was still
            // pending.
            bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, serverResult != null);
            bundle.putString("captcha_url", captchaUrl);
        } else {
            // With no options at all, the service id falls back to "passportapi" and the title is
            // null. If options exist but lack "service_id", the value is null.
            String serviceId = options == null ? "passportapi" : options.getString("service_id");
            putLoginIntent(bundle, response, serviceId, null, true, options == null ? null : options.getString("title"));
        }
        return bundle;
    }

    /**
     * Gives an auth token only for the account currently returned by AccountApi.getAccount; any
     * other account gets KEY_BOOLEAN_RESULT false. A non-empty stored pass token is exchanged for
     * a service token. An empty one leads to a login intent that does not ask for a password.
     */
    @Override
    public final Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType)
            throws NetworkErrorException {
        String xmPassportLog = "MiLocalAuthenticator";
        Log.d(xmPassportLog, "getting AuthToken, type:" + authTokenType);
        // the auth token type is used as the service id
        String serviceId;
        if (TextUtils.isEmpty(authTokenType)) {
            Log.w(xmPassportLog, "getting auth token, but no service url contained, use micloud");
            serviceId = "passportapi";
        } else {
            serviceId = authTokenType;
        }

        Bundle bundle = new Bundle();
        Account currentXiaomiAccount = AccountApi.getAccount(context);
        // only the current xiaomi account can get an auth token here
        if (currentXiaomiAccount != null && currentXiaomiAccount.name.equals(account.name)) {
            AccountManagerHelper accountManagerHelper = AccountManagerHelper.get(context);
            // the stored password holds the pass token
            String passToken = accountManagerHelper.getPassword(account);
            if (!TextUtils.isEmpty(passToken)) {
                // The stored value may be an encoded pair. If it parses, only its first part is
                // used; if parsing returns null, the raw stored string is used as the pass token.
                AccountPair p = AccountPair.parse(passToken);
                if (p != null) {
                    passToken = p.first;
                }
                try {
                    AccountInfo result = null;
                    //passToken不为空
                    if (passToken != null) {
                        result = AccountApi.loginByPassToken(account.name, passToken, serviceId);
                        String method = "v6_login_success_by_pass_token";
                        statistics.trackEvent(method);
                    }
                    // The service token and service security are packed into one encoded string.
                    // That string is both stored and returned, so readers must decode it as an
                    // AccountPair.
                    String serviceToken = AccountPair.of(result.getServiceToken(), result.getServiceSecurity()).encode();
                    String userId = result.getEncryptedUserId();
                    // Cached under the service id, which is the requested auth token type or
                    // "passportapi".
                    accountManagerHelper.setAuthToken(account, serviceId, serviceToken);
                    if (!TextUtils.isEmpty(userId)) {
                        accountManagerHelper.setUserData(account, "encrypted_user_id", userId);
                    }
                    // The account name reported back is the user id from the login result, not the
                    // name of the account that was passed in.
                    bundle.putString(AccountManager.KEY_ACCOUNT_NAME, result.getUserId());
                    bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.xiaomi");
                    bundle.putString(AccountManager.KEY_AUTHTOKEN, serviceToken);
                    bundle.putString("encrypted_user_id", userId);
                } catch (IOException e) {
                    // I/O and illegal-device failures both become NetworkErrorException, so the
                    // caller sees a network error and gets no bundle.
                    Log.w(xmPassportLog, "io exception when getting service token", e);
                    statistics.trackError("v6_login_err_io", e);
                    throw new NetworkErrorException("error when getting service token");
                } catch (IllegalDeviceException e) {
                    Log.w(xmPassportLog, "get device id failed when getting service token", e);
                    statistics.trackError("v6_login_err_illegal_device", e);
                    throw new NetworkErrorException("error when getting service token");
                } catch (ServiceException e) {
                    Log.w(xmPassportLog, "invalid response received when getting service token", e);
                    // Server-side rejections all report ERROR_CODE_INVALID_RESPONSE. Only the
                    // message text tells them apart: invalid response, access denied, auth failure
                    // or no such user.
                    bundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_INVALID_RESPONSE);
                    bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid response from server");
                    statistics.trackError("v6_login_err_invalid_response", e);
                } catch (PasswordRequiredException e) {
                    Log.w(xmPassportLog, "invalid credential, passToken is invalid", e);
                    // The stored password is cleared before the intent is built, so a later call
                    // finds it empty and goes straight to the login-intent branch. The exception's
                    // hint goes into the pass-token argument of the intent.
                    accountManagerHelper.clearPassword(account);
                    putLoginIntent(bundle, response, serviceId, e.getPasswordHint(), false, null);
                    statistics.trackEvent(passToken != null ? "v6_login_err_pass_token" : "v6_login_err_pwd");
                } catch (AccessDeniedException e) {
                    Log.w(xmPassportLog, "access denied", e);
                    bundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_INVALID_RESPONSE);
                    bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "access denied");
                    statistics.trackEvent("v6_login_err_forbidden");
                } catch (AuthenticationFailureException e) {
                    Log.w(xmPassportLog, "auth failure", e);
                    bundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_INVALID_RESPONSE);
                    bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "auth failure");
                    statistics.trackEvent("v6_login_err_auth");
                } catch (NoSuchUserException e) {
                    statistics.trackEvent("v6_login_err_unexpected_invalid_user_name");
                    Log.e(xmPassportLog, "no such a user", e);
                    bundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_INVALID_RESPONSE);
                    bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "no such user");
                }
            } else {
                putLoginIntent(bundle, response, serviceId, null, false, null);
            }
        } else {
            bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        }
        return bundle;
    }

    //addAccount是在添加账号到系统的时候回调
    @Override
    public final Bundle addAccount(AccountAuthenticatorResponse response, String requiredFeature, Bundle options) {
        // Only the first "com.xiaomi" account is reported when any exist, and in that case no UI
        // is started.
        Account result[] = AccountManagerHelper.get(context).getAccountsByType("com.xiaomi");
        Bundle bundle = new Bundle();
        //若账户存在，则直接设置账号到系统
        if (result.length > 0) {
            Log.d("MiLocalAuthenticator", "a xiaomi account already exists");
            Account account = result[0];
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        } else {
            if (TextUtils.isEmpty(requiredFeature)) {
                Log.w("MiLocalAuthenticator", "no service id contained, use passportapi");
                // requiredFeature is used as the service id for the add-account intent.
                requiredFeature = "passportapi";
            }
            Intent intent = AccountApi.newAddAccountIntent(context, requiredFeature, options);
            // As in putLoginIntent, this replaces any response still waiting in SessionStore.
            SessionStore.setResponse(new LocalAccountAuthenticatorResponse(response));
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        }
        return bundle;
    }

    /**
     * Set by MiAuthenticatorService right after it builds this object, before it returns the
     * binder.
     */
    public final void setStatistics(SessionManager statistics) {
        this.statistics = statistics;
    }

    @Override
    public final Bundle updateCredentials() {
        // Every call throws; credentials cannot be updated through this authenticator.
        throw new UnsupportedOperationException("updateCredentials not supported");
    }

    @Override
    public final Bundle getAccountRemovalAllowed() {
        Bundle bundle = new Bundle();
        // Removal of any account is always allowed, with no checks made.
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
        return bundle;
    }
}
