/*
 * A click on any button of the attached dialog, whichever one it is, hands result code -1 for the
 * registration activity to ResultNavigator.deliverResult.
 */
package com.xiaomi.passport.ui;

import android.content.DialogInterface;

import com.xiaomi.passport.helper.ResultNavigator;

class RegisterErrorClickListener implements DialogInterface.OnClickListener {
    final RegisterAccountActivity activity;

    RegisterErrorClickListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onClick(DialogInterface dialog, int which) {
        ResultNavigator.deliverResult(activity, -1);
    }
}
