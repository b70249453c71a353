/*
 * Entry screen that either redirects the user or shows a welcome fragment. If an account already
 * exists, or credentials are stored without one, it finishes or forwards at once. Otherwise the
 * fragment's callbacks launch login (request 1) or registration (request 2), or skip.
 * finishWithResult reports to any pending authenticator response, adding the account name and type
 * when an account exists, clears that response and finishes. Any child returning RESULT_OK closes
 * this screen too.
 */
package com.xiaomi.passport.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.xiaomi.analytics.store.SessionManager;
import com.xiaomi.passport.DeviceType;
import com.xiaomi.passport.accountmanager.IAccountAuthenticatorResponse;
import com.xiaomi.passport.session.SessionStore;
import com.xiaomi.passport.ui2.AccountApi;
import com.xiaomi.passport.ui2.FragmentHelper;
import com.xiaomi.passport.ui2.UiUtils;

public class WelcomeActivity extends BaseActivity implements WelcomeCallback {
    private boolean disableBackKey;
    private SessionManager eventBus;

    /**
     * Example: RESULT_OK reports KEY_BOOLEAN_RESULT true, and RESULT_CANCELED reports false.
     */
    private void finishWithResult(int result) {
        setResult(result);
        IAccountAuthenticatorResponse response = SessionStore.getResponse();
        if (response != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(
                    AccountManager.KEY_BOOLEAN_RESULT, result == RESULT_OK);

            Account account = AccountApi.getAccount(WelcomeActivity.this);
            if (account != null) {
                bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            }
            response.onResult(bundle);
            SessionStore.setResponse(null);
        }

        finish();
    }

    /**
     * Returns true when the screen has already been left. An existing account finishes with
     * RESULT_CANCELED; stored credentials without an account forward all extras to
     * AccountUnactivatedActivity.
     */
    private boolean redirectIfLoggedIn() {
        boolean loggedIn = true;
        if (AccountApi.getAccount(this) != null) {
            finishWithResult(RESULT_CANCELED);
        } else if (SessionStore.getCredentials() != null) {
            Intent intent = new Intent(this, AccountUnactivatedActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        } else {
            loggedIn = false;
        }

        return loggedIn;
    }

    @Override
    public final void onNextClick() {
        Intent intent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_LOGIN");
        intent.setPackage(getPackageName());
        // The original launch extras are passed on to the login screen.
        intent.putExtras(getIntent());
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onBackClick() {
        Intent intent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_REG");
        intent.putExtras(getIntent());
        intent.setPackage(getPackageName());
        startActivityForResult(intent, 2);
    }

    @Override
    public final void onSkipConfirmed() {
        // Skip-confirmed and skip-login track the same event but report OK and CANCELED
        // respectively.
        eventBus.trackEvent("v6_user_skip_on_setup_guide");
        finishWithResult(RESULT_OK);
    }

    @Override
    public final void onSkipLoginClick() {
        eventBus.trackEvent("v6_user_skip_on_setup_guide");
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; any other result leaves the welcome screen showing.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When back is disabled, the press is ignored.
        if (!disableBackKey) {
            finishWithResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        super.onCreate(savedInstanceState);
        disableBackKey = intent.getBooleanExtra("extra_disable_back_key", false);

        eventBus = SessionManager.getInstance();
        // Registered before the redirect check so that onDestroy's unregister still pairs with it
        // when onCreate returns early.
        eventBus.register(this);

        // Returning here keeps the fragment from being shown on an activity that is already
        // finishing.
        if (redirectIfLoggedIn()) {
            return;
        }

        WelcomeFragment welcomeFragment = new WelcomeFragment();
        // The fragment receives all launch extras as its arguments.
        welcomeFragment.setArguments(intent.getExtras());
        welcomeFragment.setCallback(this);
        FragmentHelper.showFragment(getFragmentManager(), welcomeFragment);
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls forward the new extras.
        setIntent(intent);

        redirectIfLoggedIn();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult(RESULT_OK);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orientation is locked only on phones, and again on every resume.
        if (!DeviceType.isTablet) {
            UiUtils.lockScreenOrientation(this);
        }
    }
}
