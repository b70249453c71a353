/*
 * Long-running service that, when created, clears viewing history if the stored account name no
 * longer matches the system account, binds to QuasanixService, registers one receiver for
 * screen-on and two account-change actions, and schedules DaemonTaskManager's delayed tasks five
 * seconds later. The quasanixClient field is shared between the service connection callbacks,
 * which set and clear it, and the receiver, which reads it on screen-on to decide whether to show
 * KeyGuardRCActivity or to retry the binding. System account changes and the custom
 * account-changed broadcast can both lead to resetAccountData. onDestroy undoes the receiver
 * registration and binding made in onCreate.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixClient;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.fenrerex.assistant.video.listitem.HistoryRecorder;
import com.xiaomi.mitv.assistantcommon.CommonStore;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.assistant.RemoteControllerHelper;
import com.xiaomi.mitv.phone.tvassistant.KeyGuardRCActivity;
import com.xiaomi.mitv.phone.tvassistant.util.DaemonTaskManager;
import com.xiaomi.passport.e_2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sticky service that keeps a binding to QuasanixService, reacts to screen-on and account-change
 * broadcasts, and clears viewing history when the system account changes.
 */
public class AssistantDaemon extends Service {
    /**
     * Has no members, so clients that bind through onBind get a live connection but no methods to
     * call.
     */
    public class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        Log.i("AssistantDaemon", "====================> onCreate");
        super.onCreate();

        e_2.a(new AccountHelper.AccountListener(this));

        // Runs before the receiver is registered, so an account change made while the service was
        // not running is caught here instead of by a broadcast.
        checkSystemAccount();

        Intent service2 = new Intent(AssistantDaemon.this,
                QuasanixService.class);
        Bundle bundle2 = new Bundle();
        // The same extras, both flags true plus a JSON "extra" string carrying clientid, are
        // rebuilt in the screen-on branch of the receiver when it retries the bind.
        bundle2.putBoolean("support_binder", true);
        bundle2.putBoolean("autoconnect", true);
        JSONObject extra2 = new JSONObject();
        try {
            // If put threw, the catch only prints the trace and the bundle carries an empty JSON
            // object.
            extra2.put("clientid", "YOUR_QUASANIX_CLIENT_ID");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        bundle2.putString("extra", extra2.toString());
        service2.putExtras(bundle2);
        // Flags 0 rather than BIND_AUTO_CREATE: the binding does not start QuasanixService itself
        // and only connects once another component has created it.
        bindService(service2, quasanixConnection, 0);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION);
        filter.addAction("com.fenrerex.assistant.action.ACCOUNT_CHANGED");
        filter.setPriority(1000);
        // From TIRAMISU on, RECEIVER_NOT_EXPORTED blocks broadcasts from other apps, while system
        // broadcasts and this app's own custom action still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stateReceiver, filter);
        }
        // Created on the thread running onCreate, so the delayed task runs on that thread's looper
        // after 5000 ms.
        handler = new Handler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DaemonTaskManager.getInstance().runDelayedTasks();
                }
            }, 5000);
        }
        Log.i("AssistantDaemon", "====================> onCreate done");
    }

    private Handler handler = null;

    private CommonStore commonStore = new CommonStore();
    /**
     * Sorts each action into one of three branches: screen-on may show the keyguard remote
     * controller or retry the Quasanix bind, a system account change resets data and rebroadcasts,
     * and the custom action resets data unless this service sent it.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            Log.i("AssistantDaemon", "Action: " + action);
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Service.TELEPHONY_SERVICE);
                // An incoming call takes precedence, so nothing is shown while the phone rings.
                if (TelephonyManager.CALL_STATE_RINGING == tm.getCallState()) {
                    Log.i("AssistantDaemon",
                            "Current is ringing, no need show remote controller");
                } else if ((quasanixClient != null && quasanixClient.isConnected())
                        || MilinkActivity.sIsConnected) {
                    // The activity is started only when the keyguard setting is on and this app's
                    // package owns the top task; FLAG_ACTIVITY_NEW_TASK is required because a
                    // service has no task of its own to launch into.
                    if (RemoteControllerHelper.isKeyGuardRCEnabled(AssistantDaemon.this) && isAppInForeground()) {
                        Intent intent1 = new Intent(
                                AssistantDaemon.this, KeyGuardRCActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    } else
                        Log.i("AssistantDaemon",
                                "KeyGuard RC is closed: "
                                        + RemoteControllerHelper
                                        .isKeyGuardRCEnabled(AssistantDaemon.this));
                } else if (quasanixClient == null)
                {
                    // Reached only when no client is bound; a non-null but disconnected client
                    // with no Milink connection falls through to the "No device connected" log
                    // instead.
                    Intent service = new Intent(AssistantDaemon.this,
                            QuasanixService.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("support_binder",
                            true);
                    bundle.putBoolean("autoconnect", true);
                    JSONObject extra = new JSONObject();
                    try {
                        extra.put("clientid", "YOUR_QUASANIX_CLIENT_ID");
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    Log.i("AssistantDaemon", "mExtra0: " + extra.toString());
                    bundle.putString("extra", extra.toString());
                    service.putExtras(bundle);
                    bindService(service, quasanixConnection, 0);
                } else {
                    Log.i("AssistantDaemon", "No device connected");
                }
            } else if (action.equals(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION)) {
                // On a change, data is reset and the stored name cleared, then the custom action
                // is sent with IsSendByDaemon true so that this same receiver, which also listens
                // for it, does not reset a second time.
                if (AccountHelper.isSystemAccountChanged(context, intent)) {
                    Log.d("AssistantDaemon", "Using system account is changed");
                    resetAccountData();
                    AssistantDaemon.this.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                            .putString("LastUsingAccount", null).commit();
                    Intent intent1 = new Intent("com.fenrerex.assistant.action.ACCOUNT_CHANGED");
                    intent1.putExtra("IsSendByDaemon", true);
                    AssistantDaemon.this.sendBroadcast(intent1);
                } else {
                    Log.d("AssistantDaemon", "Using system account not change");
                }
            } else if (action.equals("com.fenrerex.assistant.action.ACCOUNT_CHANGED")) {
                // Broadcasts from other senders lack the extra, default to false and trigger a
                // reset.
                if (!intent.getBooleanExtra("IsSendByDaemon", false)) {
                    resetAccountData();
                }
            } else {
                Log.i("AssistantDaemon", "Not supported action: " + action);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("AssistantDaemon", "====================> onStartCommand");
        super.onStartCommand(intent, flags, startId);
        Log.i("AssistantDaemon", "====================> onStartCommand done");
        // START_STICKY makes the system recreate the service after it is killed; the intent may
        // then be null, which is harmless because it is never read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        Log.i("AssistantDaemon", "====================> onDestroy");
        // Unregistering first stops further callbacks; any exception from unbinding is swallowed
        // so super.onDestroy still runs.
        unregisterReceiver(stateReceiver);
        quasanixClient = null;
        try {
            unbindService(quasanixConnection);
        } catch (Exception e) {
        }

        super.onDestroy();
        Log.i("AssistantDaemon", "====================> onDestroy done");
    }

    private final IBinder mBinder = new LocalBinder();
    /**
     * Set by onServiceConnected and cleared on disconnect and in onDestroy; null tells the
     * screen-on branch to try binding again.
     */
    private QuasanixClient quasanixClient;
    private ServiceConnection quasanixConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("AssistantDaemon", "onServiceConnected");
            // Assumes the binder returned by QuasanixService is a QuasanixClientBinder; any other
            // type would throw ClassCastException.
            quasanixClient = ((QuasanixClient.QuasanixClientBinder) service).getClient();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("AssistantDaemon", "onServiceDisconnected");
            quasanixClient = null;
        }
    };

    /**
     * Resets only when a name was stored and either no system account exists now or its name
     * differs: stored "a" with current "b" clears the preference and history, while stored null
     * with current "b" just logs. The method clears the stored name and never writes a new one.
     */
    private void checkSystemAccount() {
        String lastUsingAccount = getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("LastUsingAccount",
                        null);
        Account currAccount = AccountHelper.getSystemAccount(this);

        if ((lastUsingAccount != null)
                && ((currAccount == null) || (!currAccount.name.equals(lastUsingAccount)))) {
            getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                    .putString("LastUsingAccount", null).commit();
            resetAccountData();
        } else {
            Log.i("AssistantDaemon", "System account state not changed, no need process");
        }
    }

    /**
     * Shared by checkSystemAccount and both account branches of the receiver; clears both the
     * history and the records kept by HistoryRecorder.
     */
    private void resetAccountData() {
        HistoryRecorder.clearHistory(this);
        HistoryRecorder.clearRecords(this);
    }

    /**
     * Requests only the single most recent running task and compares its top activity's package
     * with this app's package name.
     */
    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

        String topActivityPackageName = taskInfo.get(0).topActivity
                .getPackageName();
        if ((topActivityPackageName != null && topActivityPackageName
                .equals(getPackageName())))
            return true;
        else
            return false;
    }
}
