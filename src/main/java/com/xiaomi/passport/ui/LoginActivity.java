/*
 * Hosts the login flow. It starts with a LoginInputFragment unless a restored VerifyCodeFragment
 * is already present. It switches to a verification-code fragment when the server asks for one,
 * and back to the input fragment when that step is cancelled. Success comes either from the
 * fragment callbacks or from the attached AccountSession. Either path sets loginSucceeded and
 * delivers hashedId and token through ResultNavigator, but only while the activity is in the
 * foreground. finish() turns a recorded success into RESULT_OK, so leaving through home or finish
 * still reports success. The session is attached in onCreate and detached in onDestroy.
 */
package com.xiaomi.passport.ui;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.xiaomi.g.analytics.store.AccountSession;
import com.xiaomi.passport.PassportConfig;
import com.xiaomi.passport.R;
import com.xiaomi.passport.data.AuthSession;
import com.xiaomi.passport.helper.FragmentLauncher;
import com.xiaomi.passport.helper.FragmentReplacer;
import com.xiaomi.passport.helper.ResultNavigator;

public class LoginActivity extends BaseActivity implements LoginStateListener, LoginCallback {

    /**
     * Set in onSaveInstanceState and cleared in onResume. While it is true, success results are
     * not delivered.
     */
    private boolean inBackground;
    private boolean loginSucceeded;
    private AccountSession accountSession;

    private void finishWithResult(String hashedId, String token) {

        // When the result is skipped here, loginSucceeded is still set, so a later finish() still
        // reports RESULT_OK, though without the extras.
        if (!inBackground) {
            ResultNavigator.deliverResultWithExtras(this, RESULT_OK, hashedId, token);
        }
    }

    @Override
    public void onNotify(String hashedId, String token) {
        // This handles success the same way as onLoginSuccess.
        this.loginSucceeded = true;
        finishWithResult(hashedId, token);
    }

    @Override
    public void onLoginNeedVerification(String userName, String sign, String qs,
                                        String callback, String step1Token, String serviceUrl) {

        // The server values are passed on as fragment arguments. The fragment calls back into this
        // activity through setCallback.
        Bundle args = new Bundle();
        args.putString("extra_username", userName);
        args.putString("extra_service_url", serviceUrl);
        args.putString("extra_sign", sign);
        args.putString("extra_qs", qs);
        args.putString("extra_callback", callback);
        args.putString("extra_step1_token", step1Token);

        VerifyCodeFragment verifyCodeFragment = new VerifyCodeFragment();
        verifyCodeFragment.setArguments(args);
        verifyCodeFragment.setCallback(this);
        FragmentLauncher.showFragment(this, verifyCodeFragment, true);
    }

    @Override
    public void onLoginSuccess(String hashedId, String token) {

        this.loginSucceeded = true;
        finishWithResult(hashedId, token);
    }

    @Override
    public void onDismiss() {

        // Delivers RESULT_OK with no hashed id or token.
        ResultNavigator.deliverResult(this, RESULT_OK);
    }

    @Override
    public void onLoginCanceled() {

        // A new input fragment is built from the original intent extras, because the previous one
        // is not reused.
        Fragment fragment = new LoginInputFragment();
        fragment.setArguments(getIntent().getExtras());
        ((LoginInputFragment) fragment).setLoginListener(this);
        FragmentLauncher.showFragment(this, fragment, true);
    }

    @Override
    public void onCancel() {

        // Same as onLoginCanceled, but the fragment is switched to email-or-id mode and the
        // boolean argument to showFragment is false.
        Fragment fragment = new LoginInputFragment();
        fragment.setArguments(getIntent().getExtras());
        ((LoginInputFragment) fragment).setLoginListener(this);
        ((LoginInputFragment)fragment).setEmailOrIdMode(true);
        FragmentLauncher.showFragment(this, fragment, false);
    }

    @Override
    public void finish() {

        // Without a recorded success, any result set earlier is left unchanged.
        if (loginSucceeded) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.passport_login_title);
        }

        // After recreation, a restored verification fragment is left in place instead of being
        // covered by a new input form.
        if (getFragmentManager().findFragmentByTag(VerifyCodeFragment.class.getSimpleName()) == null) {
            Fragment loginInputFragment = new LoginInputFragment();
            loginInputFragment.setArguments(intent.getExtras());
            ((LoginInputFragment) loginInputFragment).setLoginListener(this);
            FragmentReplacer.replaceFragment(getFragmentManager(), android.R.id.content, loginInputFragment);
        }

        // Clears any authenticator response stored in AuthSession by an earlier screen.
        AuthSession.setAuthenticatorResponse(null);

        this.accountSession = AccountSession.getInstance();
        // This must pair with the detach in onDestroy so the session does not keep a reference to
        // a destroyed activity.
        accountSession.attach(this);
    }

    @Override
    protected void onDestroy() {

        accountSession.detach();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through finish(), so it reports RESULT_OK only if a login has already
                // succeeded.
                finish();
                return true;
            default:
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();
        inBackground = false;

        // FragmentLauncher is notified only outside dialog mode.
        if (!PassportConfig.dialogMode) {
            FragmentLauncher.onActivityResumed(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        inBackground = true;
    }
}
