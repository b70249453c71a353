package com.xiaomi.mitv.phone.assistant.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AccountChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action is accepted; the value read here is not used further.
        intent.getAction();
    }
}
