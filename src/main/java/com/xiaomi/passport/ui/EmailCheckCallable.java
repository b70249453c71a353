/*
 * Validates an email and password pair for the email sign-up form and packs the outcome into a
 * Bundle keyed by "result". checkEmail runs the local checks first and then asks ResultNavigator
 * whether the address is free. buildResult combines that with the owner's password check and picks
 * which field gets focus. call lets a FutureTask run it. A result of -1 carries the email and
 * password; other codes leave error text on the owner's fields.
 */
package com.xiaomi.passport.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.xiaomi.passport.helper.ResultNavigator;
import com.xiaomi.accountsdk.network.HttpException;
import com.xiaomi.passport.StringRes;
import com.xiaomi.passport.helper.AnalyticsHelper;

import java.io.IOException;
import java.util.concurrent.Callable;

class EmailCheckCallable implements Callable {
    final InputEmailFragment owner;
    private String password;
    private String email;

    EmailCheckCallable(InputEmailFragment inputEmailFragment, String email, String password) {
        this.owner = inputEmailFragment;
        this.email = email;
        this.password = password;
    }

    /**
     * Returns true only when the email is non-empty, well-formed and reported available. Each
     * failure writes its own result code into bundle: 2 for bad input, and 1 for a taken address
     * or a failed request.
     */
    private boolean checkEmail(Bundle bundle) {
        if (TextUtils.isEmpty(this.email)) {
            bundle.putInt("result", 2);
            this.owner.showFieldError(this.owner.emailInput, this.owner.getString(StringRes.passport_error_empty_email));
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(this.email).matches()) {
            bundle.putInt("result", 2);
            this.owner.showFieldError(this.owner.emailInput, this.owner.getString(StringRes.passport_error_email));
            return false;
        } else {
            try {
                if (ResultNavigator.isEmailAvailable(this.email)) {
                    return true;
                }
                AnalyticsHelper.trackEvent(this.owner.tracker, "reg_by_email_error_email_used");
                bundle.putInt("result", 1);
                // A taken address sets no field error here; the extra key flags it instead.
                bundle.putInt("key_reg_email_used", 9);
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                bundle.putInt("result", 1);
                this.owner.showFieldError(this.owner.emailInput, this.owner.getString(StringRes.passport_error_network));
                return false;
            } catch (HttpException e) {
                e.printStackTrace();
                bundle.putInt("result", 1);
                this.owner.showFieldError(this.owner.emailInput, this.owner.getString(StringRes.passport_error_server));
                return false;
            }
        }
    }

    public Bundle buildResult() {
        // Clears any earlier email error before the checks run again.
        this.owner.showFieldError(this.owner.emailInput, null);
        Bundle bundle = new Bundle();
        // Both checks always run, so the password is validated even when the email fails.
        boolean emailValid = checkEmail(bundle);
        boolean validatePassword = this.owner.validatePassword(this.password);
        if (emailValid && validatePassword) {
            bundle.putInt("result", -1);
            bundle.putString("email", this.email);
            bundle.putString("data", this.password);
        } else if (!validatePassword) {
            bundle.putInt("result", 2);
        }
        EditText editText = null;
        // Focus moves only when exactly one field fails; when both fail, neither field is focused.
        if (emailValid && !validatePassword) {
            editText = this.owner.passwordInput;
        } else if (!emailValid && validatePassword) {
            editText = this.owner.emailInput;
        }
        if (editText != null) {
            this.owner.focusView(editText);
        }
        return bundle;
    }

    @Override
    public Object call() {
        return buildResult();
    }
}
