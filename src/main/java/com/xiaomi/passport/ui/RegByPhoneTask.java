/*
 * Background registration of a given phone number with a password and verify code, built on
 * ProgressAsyncTask. runRequest maps the outcome to -1 on success, 2 on an I/O failure and 3 on an
 * HTTP error. Handling of that code is left to the base class, which also received the follow-up
 * runnable.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.accountsdk.network.HttpException;
import com.xiaomi.g.analytics.store.AccountSession;
import com.xiaomi.passport.helper.ResultNavigator;
import com.xiaomi.passport.helper.AnalyticsHelper;

import java.io.IOException;
import java.util.HashMap;

class RegByPhoneTask extends ProgressAsyncTask {
    final InputPasswordFragment fragment;

    protected RegByPhoneTask(InputPasswordFragment inputPasswordFragment, Runnable runnable, Activity activity, String packageName, AccountSession accountSession) {
        super(runnable, activity, packageName, accountSession);
        this.fragment = inputPasswordFragment;
    }

    @Override // com.xiaomi.passport.ui.ProgressAsyncTask
    protected Integer runRequest(String... params) {
        HashMap hashMap = new HashMap();
        hashMap.put("package_name", this.packageName);
        // params must hold phone, password and verify code in that order, as startRegisterTask
        // passes them.
        String phone = params[0];
        String password = params[1];
        String verifyCode = params[2];
        try {
            ResultNavigator.registerByPhone(phone, password, verifyCode);
            AnalyticsHelper.trackEvent(this.tracker, "reg_by_other_phone_sucess");
            return -1;
        } catch (IOException e) {
            Log.e("InputEmailFragment", "RegByPhoneTask error", e);
            return 2;
        } catch (HttpException e) {
            Log.e("InputEmailFragment", "RegByPhoneTask error", e);
            return 3;
        }
    }

    @Override // com.xiaomi.passport.ui.ProgressAsyncTask
    protected Object doInBackground(Object[] params) {
        return runRequest((String[]) params);
    }

    @Override // com.xiaomi.passport.ui.ProgressAsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
        // Dismisses the fragment's dialog 2 after the base class has done its own pre-execute
        // step.
        this.fragment.getActivity().dismissDialog(2);
    }
}
