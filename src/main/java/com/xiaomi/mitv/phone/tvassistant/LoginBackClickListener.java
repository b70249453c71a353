/*
 * Click handler that makes a view on the login screen act like the system back key by calling
 * onBackPressed.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class LoginBackClickListener implements View.OnClickListener
{
    final LoginActivity activity;

    LoginBackClickListener(LoginActivity loginActivity)
    {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
