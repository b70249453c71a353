/*
 * Shows the screen for an account that is not yet activated, and reports a cancelled result when
 * the user backs out. onCreate picks a dialog theme if needed, stores any authenticator response
 * in AuthSession, and reads three extras into fields. It then places a fresh UnactivatedFragment
 * over the content area, with the skip-login flag and package name as its arguments. Back and the
 * home button both deliver RESULT_CANCELED through ResultNavigator, unless the caller disabled the
 * back key.
 */
package com.xiaomi.passport.ui;

import android.accounts.AccountManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.xiaomi.passport.PassportConfig;
import com.xiaomi.passport.StyleRes;
import com.xiaomi.passport.accountmanager.IAccountAuthenticatorResponse;
import com.xiaomi.passport.data.AuthSession;
import com.xiaomi.passport.helper.FragmentLauncher;
import com.xiaomi.passport.helper.ResultNavigator;

public class AccountUnactivatedActivity extends BaseActivity {

    private boolean backKeyDisabled;
    private boolean showSkipLogin;
    private String packageName;

    /**
     * This reads the fields, so it must run after onCreate has copied the intent extras. The
     * fragment goes into the activity's content container under the tag "unactivated".
     */
    private void showFragment(FragmentManager fm) {
        Fragment unactivatedFragment = new UnactivatedFragment();
        Bundle args = new Bundle();
        args.putBoolean("extra_show_skip_login", showSkipLogin);
        args.putString(AccountManager.KEY_ANDROID_PACKAGE_NAME, packageName);
        unactivatedFragment.setArguments(args);

        fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(android.R.id.content, unactivatedFragment, "unactivated")
                .commit();
    }

    private void handleAuthenticatorResponse(Intent intent) {
        IAccountAuthenticatorResponse response = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        // A missing response leaves whatever AuthSession already holds unchanged.
        if (response != null) {
            AuthSession.setAuthenticatorResponse(response);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. With the back key disabled, pressing back does
        // nothing and the activity stays open.
        if (!backKeyDisabled) {
            ResultNavigator.deliverResult(this, RESULT_CANCELED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in force before any views are created.
        if (PassportConfig.dialogMode) {
            setTheme(StyleRes.Passport_Theme_Light_Dialog_FixedSize);
        }

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        handleAuthenticatorResponse(intent);
        backKeyDisabled = intent.getBooleanExtra("extra_disable_back_key", false);
        packageName = intent.getStringExtra(AccountManager.KEY_ANDROID_PACKAGE_NAME);
        showSkipLogin = intent.getBooleanExtra("extra_show_skip_login", false);
        showFragment(getFragmentManager());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the stored intent is replaced. The fields and the shown fragment keep the values
        // read in onCreate.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ResultNavigator.deliverResult(this, RESULT_CANCELED);
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!PassportConfig.dialogMode) {
            FragmentLauncher.onActivityResumed(this);
        }
    }
}
