/*
 * Drives the resend control of InputVerifyCodeFragment during a countdown, showing the seconds
 * left and enabling the control again at the end.
 */
package com.xiaomi.passport.ui;

import android.os.CountDownTimer;

import com.xiaomi.passport.StringRes;

class ResendCountDownTimer extends CountDownTimer {
    final InputVerifyCodeFragment fragment;

    ResendCountDownTimer(InputVerifyCodeFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.resendView.setText(fragment.getString(StringRes.passport_re_get_verify_code));
        fragment.resendView.setEnabled(true);
        // Setting the field to null marks the countdown as finished for startCountDown and
        // onDestroyView.
        fragment.countDownTimer = null;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms left shows as 59.
        long second = millisUntilFinished / 1000;
        fragment.resendView.setText(fragment.getString(StringRes.passport_getting_verify_code) + " ("
                + second + ")");
    }

}
