package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class RemoteLoginBackClickListener implements View.OnClickListener
{
    final RemoteLoginActivity activity;

    RemoteLoginBackClickListener(RemoteLoginActivity remoteLoginActivity)
    {
        this.activity = remoteLoginActivity;
    }

    @Override
    public void onClick(View v)
    {
        // Takes the same path as the system back key.
        activity.onBackPressed();
    }
}
