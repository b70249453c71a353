/*
 * Runs the account registration screen. onCreate reads launch flags from the intent, shows a
 * phone-input fragment with this activity as its listener, and registers with the shared
 * SessionManager; onDestroy unregisters and cancels any pending Future result that
 * clearPendingResult has not cleared. Dialogs are built by id through the deprecated
 * onCreateDialog path, and both error dialogs expect an args bundle with "reason" and "result".
 * The phone fragment's onCancel and onRetry callbacks swap the visible fragment back to phone
 * input or on to register-type selection.
 */
package com.xiaomi.passport.ui;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.xiaomi.analytics.store.SessionManager;
import com.xiaomi.passport.DeviceType;
import com.xiaomi.passport.PassportIds;
import com.xiaomi.passport.PassportLayouts;
import com.xiaomi.passport.PassportStrings;
import com.xiaomi.passport.PassportStyles;
import com.xiaomi.passport.accountmanager.IAccountAuthenticatorResponse;
import com.xiaomi.passport.session.SessionStore;
import com.xiaomi.passport.ui2.FragmentHelper;
import com.xiaomi.passport.ui2.UiUtils;
import com.xiaomi.passport.widget.AlertDialog2;
import com.xiaomi.passport.widget.AlertDialogBuilder;
import com.xiaomi.passport.widget.PassportProgressDialog;

import java.util.concurrent.Future;

public class RegisterAccountActivity extends BaseActivity implements InputPasswordListener, InputPhoneListener {
    /**
     * Dialog ids that onCreateDialog switches on; each must stay distinct or one case would shadow
     * another.
     */
    private static final int DIALOG_PROGRESS = 3;
    private static final int DIALOG_REASON_NOTICE = 4;
    private static final int DIALOG_REASON_ERROR_AND_RELOGIN = 5;
    private static final int DIALOG_SELECT_REGTYPE = 2;
    private static final int DIALOG_NETWORK_ERROR = 1;

    /**
     * Cancelled with interruption in onDestroy unless clearPendingResult has already set it to
     * null.
     */
    Future<Bundle> pendingResult;
    /**
     * When true, onBackPressed swallows the back key instead of calling super.
     */
    private boolean disableBackKey;
    private String packageName;
    private boolean showSkipLogin;
    private SessionManager eventBus;

    /*package*/Intent intent;
    boolean findPwdOnPc;

    /**
     * Reassigned each time onCreateDialog builds the register-type dialog.
     */
    private PassportProgressDialog bottomDialog;
    /**
     * Reassigned each time onCreateDialog builds the progress dialog.
     */
    private PassportProgressDialog progressDialog;

    void clearPendingResult() {
        pendingResult = null;
    }

    void showFindPasswordDialog() {
        // Confirm is delegated to FindPasswordClickListener; cancel has a null listener, so it
        // only dismisses. The dialog is added under the tag "FindPassword".
        MessageDialogFragment dialog = new DialogBuilder(1)
                .setTitle(getString(PassportStrings.find_password_title))
                .setMessage(getString(PassportStrings.find_password_message))
                .build();
        dialog.setNegativeButton(PassportStrings.find_password_cancel, null);
        dialog.setPositiveButton(PassportStrings.find_password_confirm, new FindPasswordClickListener(this));
        dialog.show(getFragmentManager(), "FindPassword");
    }

    // Reports success to the pending authenticator response, if any, and closes the screen.
    void finishWithSuccess() {
        // Set before finish() so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        IAccountAuthenticatorResponse response = SessionStore.getResponse();
        if (response != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("booleanResult", true);
            response.onResult(bundle);
            // The shared response is cleared after one report so a later screen does not answer
            // the same request again.
            SessionStore.setResponse(null);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!disableBackKey) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it takes effect before any views are
        // built.
        if (DeviceType.isTablet) {
            setTheme(PassportStyles.AUTH_TRANSPARENT_DIALOG_FRAGMENT);
        }

        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(PassportStrings.register_title);
        }

        UiUtils.lockScreenOrientation(this);

        intent = getIntent();
        // Each flag defaults to false and the package name to null when the extra is absent.
        disableBackKey = intent.getBooleanExtra("extra_disable_back_key", false);
        findPwdOnPc = intent.getBooleanExtra("extra_find_pwd_on_pc", false);
        showSkipLogin = intent.getBooleanExtra("extra_show_skip_login", false);
        packageName = intent.getStringExtra("androidPackageName");

        InputPhoneFragment fragment = new InputPhoneFragment();
        // The listener must be set before the fragment is shown so its onCancel and onRetry reach
        // this activity.
        fragment.setListener(this);
        FragmentHelper.showFragment(getFragmentManager(), fragment);
        eventBus = SessionManager.getInstance();
        // Paired with unregister() in onDestroy.
        eventBus.register(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            case DIALOG_NETWORK_ERROR:
                AlertDialogBuilder adb = new AlertDialogBuilder(this);
                adb.setMessage(getString(PassportStrings.network_error_message));
                // Only a cancel button with a null listener, which just dismisses the dialog.
                adb.setNegativeButton(android.R.string.cancel, null);
                adb.setTheme(android.R.attr.alertDialogIcon);
                return adb.create();

            case DIALOG_SELECT_REGTYPE:
                bottomDialog = new PassportProgressDialog(this);
                bottomDialog.setTitle(PassportStrings.select_register_type_title);
                // Anchored to the bottom of the window; RegisterDismissListener receives its
                // dismissal.
                bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                bottomDialog.setOnDismissListener(new RegisterDismissListener(this));
                return bottomDialog;

            case DIALOG_PROGRESS:
                progressDialog = new PassportProgressDialog(this);
                progressDialog.setMessage(getString(PassportStrings.progress_message));
                // Not cancelable, so neither back nor an outside touch can close it.
                progressDialog.setCancelable(false);
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                return progressDialog;

            case DIALOG_REASON_NOTICE: {
                AlertDialogBuilder alertBuilder = new AlertDialogBuilder(this);
                alertBuilder.setTitle(PassportStrings.register_error_title);
                // args must be non-null for this id, or getString throws a NullPointerException; a
                // missing "result" reads as 0.
                String reason = args.getString("reason");
                alertBuilder.setMessage(reason);
                int errorCode = args.getInt("result");
                // Codes 1 and 9 get the custom login/register/dismiss button row; any other code
                // gets a plain cancel button. Example: result 9 shows the row with the login
                // button relabelled; result 1 shows it with the default label; result 2 shows only
                // cancel.
                if ((errorCode == 1) || (errorCode == 9)) {
                    View view = LayoutInflater.from(this).inflate(PassportLayouts.register_error_buttons, null);
                    alertBuilder.setView(view);
                    Button mBtnLogin = (Button) view.findViewById(PassportIds.error_login_button);
                    // The view is looked up again here, but it is the same button as mBtnLogin.
                    view.findViewById(PassportIds.error_login_button).setOnClickListener(new RegisterLoginButtonListener(this));
                    if (errorCode == 9) {
                        mBtnLogin.setText(PassportStrings.relogin_label);
                    }
                    view.findViewById(PassportIds.error_register_button).setOnClickListener(new RegisterDialogRetryClickListener(this));
                    view.findViewById(PassportIds.error_dismiss_button).setOnClickListener(new RegisterDialogCloseClickListener(this));
                } else {
                    alertBuilder.setNegativeButton(android.R.string.cancel, null);
                }
                alertBuilder.setTheme(android.R.attr.alertDialogIcon);
                AlertDialog2 theAlertDialog = alertBuilder.create();
                // Dismissal of this notice goes to RegisterDialogDismissListener, whichever button
                // closed it.
                theAlertDialog.setOnDismissListener(new RegisterDialogDismissListener(this));
                return theAlertDialog;
            }

            // Unlike the notice dialog, only code 9 gets the button row; its login button uses
            // RegisterLoginLinkListener and dismissal goes to RegisterDialogCancelListener.
            case DIALOG_REASON_ERROR_AND_RELOGIN:
                AlertDialogBuilder alertBuilder = new AlertDialogBuilder(this);
                alertBuilder.setTitle(PassportStrings.register_error_title);
                String reason = args.getString("reason");
                alertBuilder.setMessage(reason);
                int errorCode = args.getInt("result");
                if (errorCode == 9) {
                    View view = LayoutInflater.from(this).inflate(PassportLayouts.register_error_buttons, null);
                    alertBuilder.setView(view);
                    view.findViewById(PassportIds.error_login_button).setOnClickListener(new RegisterLoginLinkListener(this));
                    view.findViewById(PassportIds.error_register_button).setOnClickListener(new RegisterDialogRetryClickListener(this));
                    view.findViewById(PassportIds.error_dismiss_button).setOnClickListener(new RegisterDialogCloseClickListener(this));
                } else {
                    alertBuilder.setNegativeButton(android.R.string.cancel, null);
                }
                alertBuilder.setTheme(android.R.attr.alertDialogIcon);
                AlertDialog2 theAlertError = alertBuilder.create();
                theAlertError.setOnDismissListener(new RegisterDialogCancelListener(this));
                return theAlertError;
        }

        // Any id not handled above falls through to the base implementation.
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister();

        if (pendingResult != null) {
            // cancel(true) interrupts the task if it is still running.
            pendingResult.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The home button builds a back-navigation intent toward the welcome action and
                // returns true to consume the event.
                Intent upIntent = UiUtils.buildBackNavIntent(this, getIntent(),
                        "com.xiaomi.account.action.XIAOMI_ACCOUNT_WELCOME");
                startActivity(upIntent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public final void onCancel() {
        // A fresh phone fragment is created and given this listener because switching replaces the
        // current fragment rather than reusing it.
        InputPhoneFragment inputPhoneFragment = new InputPhoneFragment();
        inputPhoneFragment.setListener(this);
        UiUtils.switchFragment(this, inputPhoneFragment, false);
    }

    @Override
    public final void onRetry() {
        // Moves on to register-type selection; no listener is attached to this fragment here.
        RegisterTypeFragment fragment = new RegisterTypeFragment();
        UiUtils.switchFragment(this, fragment, false);
    }
}
