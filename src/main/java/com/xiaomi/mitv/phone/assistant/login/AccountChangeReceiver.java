package com.xiaomi.mitv.phone.assistant.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;

public class AccountChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action is accepted: the signed-in state is read again from the system account.
        intent.getAction();
        UserManager.getInstance().refresh();
    }
}
