/*
 * Launches the lock-screen remote activity when the screen turns on, but only if a remote link is
 * up, the keyguard remote setting is on, this app's package holds the top task, and the screen was
 * not lit by a video call. attach stores the context, then binds the service and registers the
 * receiver. The receiver and isAppForeground read that stored context, so they depend on attach
 * having run first. The service reference set by the connection callback is the shared state the
 * receiver checks, and release undoes the registration and the binding.
 */
package quasanix.keyguard;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.KeyGuardRCActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Shows the lock-screen remote activity when the screen turns on while a remote connection exists.
 * It binds QuasanixService and listens for screen and account broadcasts between attach and release.
 */
public class KeyguardRcManager {

    private Context context;
    private QuasanixService2 quasanixService;

    /**
     * Static, so every instance shares it; it is set on SCREEN_OFF and cleared on SCREEN_ON.
     */
    private static boolean screenOff = false;

    /**
     * Public and static so other code can mark a screen-on as caused by a video call; while it is
     * true the SCREEN_ON launch is blocked, and each SCREEN_OFF resets it to false.
     */
    public static boolean screenOnByVideoCall = false;

    private ServiceConnection quasanixConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This cast only works when the binder is a local QuasanixService2.LocalBinder.
            quasanixService = ((QuasanixService2.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the next SCREEN_ON treat the link as absent and try to
            // bind again.
            quasanixService = null;
        }
    };

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            new StringBuilder().append("Action: ").append(action).append(" airkanservice:").append(quasanixService).append(" isConnect:").append(quasanixService != null && quasanixService.isConnected());
            if (action.equals("android.intent.action.SCREEN_ON")) {
                screenOff = false;
                // Call state 1 is TelephonyManager.CALL_STATE_RINGING, so nothing happens while an
                // incoming call is ringing.
                if (1 != ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE))
                        .getCallState()) {
                    // The static flag lets a remote connection held by the activity count even
                    // when the service is missing or disconnected.
                    if ((quasanixService != null && quasanixService.isConnected()) || MilinkActivity.mConnectRemote) {
                        //如果锁屏遥控器在设置里已开启，遥控器在前景，并且屏幕不是由视频通话点亮的，就启动
                        if (RCSettings.isKeyguardRcEnabled(KeyguardRcManager.this.context)
                                && isAppForeground() && !screenOnByVideoCall) {
                            Intent i = new Intent(KeyguardRcManager.this.context, KeyGuardRCActivity.class);
                            // NEW_TASK is needed because the stored context need not be an
                            // Activity.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            KeyguardRcManager.this.context.startActivity(i);
                        } else {
                            new StringBuilder().append("KeyGuard RC is closed: ").append(RCSettings.isKeyguardRcEnabled(KeyguardRcManager.this.context)).append(" foreground:").append(isAppForeground()).append(" isScreenOnByVideoCall:").append(screenOnByVideoCall);
                        }
                    } else {
                        // If the service is non-null but disconnected and the flag is off, this
                        // check fails and nothing is done.
                        if (quasanixService == null) {
                            Intent airIntent = new Intent(KeyguardRcManager.this.context, QuasanixService.class);
                            Bundle mExtra0 = new Bundle();
                            boolean supportBinder = true;
                            boolean autoConnect = false;
                            mExtra0.putBoolean("support_binder", supportBinder);
                            mExtra0.putBoolean("autoconnect", autoConnect);
                            JSONObject extra = new JSONObject();
                            try {
                                extra.put("clientid", "YOUR_CLIENT_ID");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            new StringBuilder().append("mExtra0: ").append(extra.toString());
                            mExtra0.putString("extra", extra.toString());
                            airIntent.putExtras(mExtra0);
                            // Flag 0 omits BIND_AUTO_CREATE, so this connects only if the service
                            // is already running; while the reference stays null, each later
                            // SCREEN_ON retries.
                            KeyguardRcManager.this.context.bindService(airIntent, quasanixConnection, 0);
                        }
                    }
                }
            } else if (action.equals("android.accounts.LOGIN_ACCOUNTS_CHANGED")) {
                // nothing to do for system account changes
            } else if (action.equals("com.fenrerex.assistant.action.ACCOUNT_CHANGED")) {
                // A missing IsSendByDaemon extra defaults to false, so only broadcasts that set it
                // to true are skipped.
                if (!intent.getBooleanExtra("IsSendByDaemon", false)) {
                    KeyguardRcManager.this.onAccountChanged();
                }
            } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                screenOff = true;
                screenOnByVideoCall = false;
            } else {
                new StringBuilder().append("Not supported action: ").append(action);
            }
        }
    };


    private void onAccountChanged() {

    }


    /**
     * Builds the same extras as the SCREEN_ON rebind path: binder support on, autoconnect off, and
     * a JSON string holding the client id.
     */
    private void bindQuasanixService(Context context) {
        Intent intent = new Intent(context, QuasanixService.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("support_binder", true);
        bundle.putBoolean("autoconnect", false);
        JSONObject extra = new JSONObject();
        try {
            extra.put("clientid",
                    "YOUR_CLIENT_ID");
        } catch (JSONException ec) {
            ec.printStackTrace();
        }
        bundle.putString("extra", extra.toString());
        intent.putExtras(bundle);
        context.bindService(intent, quasanixConnection, 0);
    }

    private void readLastUsingAccount() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "account", 0);
        sharedPreferences.getString(
                "LastUsingAccount", null);
    }


    private boolean isAppForeground() {
        boolean res = true;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task; its top activity's package is compared
        // with this app's own, so any other package on top gives false.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        ComponentName currentActivity = tasks.get(0).topActivity;
        String packageName = currentActivity.getPackageName();
        if (packageName == null || !packageName.equals(context.getPackageName())) {
            res = false;
        }
        return res;
    }


    /**
     * Order matters: the context must be set before the receiver is registered, since onReceive
     * and isAppForeground read it.
     */
    public void attach(Context context) {
        this.context = context;
        readLastUsingAccount();
        bindQuasanixService(context);
        registerScreenReceiver(context);
    }

    public void release() {
        // The null check makes a second release, or a release before attach, skip the unregister
        // and unbind calls.
        if (context != null) {
            context.unregisterReceiver(screenReceiver);
            context.unbindService(quasanixConnection);
            context = null;
        }
        quasanixService = null;
    }

    private void registerScreenReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("android.accounts.LOGIN_ACCOUNTS_CHANGED");
        filter.addAction("com.fenrerex.assistant.action.ACCOUNT_CHANGED");
        // SCREEN_ON and SCREEN_OFF reach only receivers registered at runtime like this one;
        // priority 1000 ranks it high among receivers of ordered broadcasts.
        filter.setPriority(1000);
        context.registerReceiver(screenReceiver,filter);
    }

}
