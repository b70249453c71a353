/*
 * Reacts to three broadcast actions for an AssistantDaemon and logs any other action. On
 * screen-on, unless the phone is ringing, it opens KeyGuardRCActivity if a TV connection exists
 * through the daemon's Quasanix manager or MilinkActivity.connected. With no connection and no
 * manager yet, it binds QuasanixService through daemon.quasanixConnection instead. When the system
 * account in use changes, it resets the video state, clears the stored last account and broadcasts
 * ACCOUNT_CHANGED tagged IsSendByDaemon. On receiving ACCOUNT_CHANGED, it resets only when that
 * tag is absent.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.util.ImageFileFilter;
import com.xiaomi.mitv.phone.tvassistant.KeyGuardRCActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for screen-on and account change broadcasts
 */
class DaemonReceiver extends BroadcastReceiver {
    final AssistantDaemon daemon;

    DaemonReceiver(AssistantDaemon daemon) {
        this.daemon = daemon;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("AssistantDaemon", "Action: " + action);

        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // No remote controller is shown while the phone is ringing; only a log line is written
            // in that case.
            if (TelephonyManager.CALL_STATE_RINGING == telephonyManager.getCallState()) {
                Log.i("AssistantDaemon", "Current is ringing, no need show remote controller");
            } else {
                // The null check keeps isConnected() from being called before the Quasanix service
                // has been bound.
                boolean connected = daemon.quasanixService != null && daemon.quasanixService.isConnected();
                // A connection through either Quasanix or MilinkActivity counts as connected.
                if (connected || MilinkActivity.connected) {
                    // Both the ImageFileFilter check and daemon.isTopActivity() must pass;
                    // otherwise only the setting's current value is logged.
                    if (ImageFileFilter.isKeyGuardRcEnabled(daemon) && daemon.isTopActivity()) {
                        Intent resident = new Intent(daemon, KeyGuardRCActivity.class);
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a Context that is not an Activity.
                        resident.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        daemon.startActivity(resident);
                    } else {
                        Log.i("AssistantDaemon", "KeyGuard RC is closed: " + ImageFileFilter.isKeyGuardRcEnabled(daemon));
                    }
                } else {
                    // A bind is tried only when no manager is held; a manager that exists but is
                    // not connected only produces a log line.
                    if (daemon.quasanixService == null) {
                        Intent intent2 = new Intent(daemon, QuasanixService.class);
                        Bundle b = new android.os.Bundle();
                        b.putBoolean("support_binder", true);
                        b.putBoolean("autoconnect", true);

                        JSONObject mExtra0 = new JSONObject();

                        // If put throws, the trace is printed and the extra goes out as the empty
                        // object "{}".
                        try {
                            mExtra0.put("clientid", "YOUR_CLIENT_ID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("AssistantDaemon", "mExtra0: " + mExtra0.toString());
                        b.putString("extra", mExtra0.toString());
                        intent2.putExtras(b);
                        // Flags of 0 leave out BIND_AUTO_CREATE, so Android does not create
                        // QuasanixService for this binding; onServiceConnected arrives once the
                        // service is running.
                        daemon.bindService(intent2, daemon.quasanixConnection, 0);
                    } else {
                        Log.i("AssistantDaemon", "No device connected");
                    }
                }
            }
        } else if (action.equals("android.accounts.LOGIN_ACCOUNTS_CHANGED")) {
            boolean changed = AccountHelper.isUsingAccountChanged(context, intent);
            if (changed) {
                Log.d("AssistantDaemon", "Using system account is changed");
                daemon.resetVideoState();

                //Reset last using account info
                SharedPreferences sp = daemon.getSharedPreferences("account", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                // Putting null removes the key, so the next read returns the caller's default.
                edit.putString("LastUsingAccount", null);
                // commit() writes synchronously, so the key is already gone when the broadcast
                // below is sent.
                edit.commit();

                Intent changeInt = new Intent("com.fenrerex.assistant.action.ACCOUNT_CHANGED");
                // The tag lets the ACCOUNT_CHANGED branch below skip a second reset if this
                // receiver gets its own broadcast.
                changeInt.putExtra("IsSendByDaemon", true);
                daemon.sendBroadcast(changeInt);
            } else {
                Log.d("AssistantDaemon", "Using system account not change");
            }
        } else if (action.equals("com.fenrerex.assistant.action.ACCOUNT_CHANGED")) {
            // Broadcasts without the extra read as false and so do trigger a reset.
            boolean fromDaemon = intent.getBooleanExtra("IsSendByDaemon", false);
            if (!fromDaemon) {
                daemon.resetVideoState();
            }
        } else {
            Log.i("AssistantDaemon", "Not supported action: " + action);
        }
    }
}
