/*
 * Client entry point for SIM activation through a service hosted in another package, named by the
 * static sActivateServiceHostPackage. Each query or activation builds a task subclass that holds
 * its arguments and returns that task's future; the task's doWork calls the matching
 * IActivateService method, passing the task's response callback. startActivateSim instead binds
 * directly, makes one call with no callback and unbinds, and promptActivate starts an activity in
 * the host package. Every path first pins its Intent to the host package through
 * checkAndFillHostPackage, so that name must be non-null before any call.
 */
package com.xiaomi.accountsdk.activate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.accountsdk.account.AccountServerConfig;

import java.io.IOException;

public class ActivateManager {
    public static final boolean DEBUG = true;
    public static final String TAG = "ActivateManager";

    /**
     * Sim id default.
     */
    @Deprecated
    public static final int SIM_ID_DEFAULT = 0;

    /**
     * The prefix of a activation sms
     */
    public static final String ACTIVATION_SMS_PREFIX = "AC/";

    /**
     * Key strings for values in activation Bundles; at runtime only the string value matters, not
     * the constant's name.
     */
    public static final String KEY_ACTIVATE_STATUS = "activate_status";
    public static final String KEY_ACTIVATE_PHONE = "activate_phone";
    public static final String KEY_ACTIVATE_PHONE_TICKET = "activate_phone_ticket";
    public static final String KEY_ACTIVATE_HOST = "activate_host";
    public static final String KEY_ACTIVATE_SIM_USER_ID = "activate_sim_user_id";
    public static final String KEY_ACTIVATE_SIM_PASS_TOKEN = "activate_sim_pass_token";
    public static final String KEY_ACTIVATE_XIAOMI_USER_ID = "activate_xiaomi_user_id";
    public static final String KEY_ACTIVATE_XIAOMI_PASS_TOKEN = "activate_xiaomi_pass_token";
    public static final String KEY_ACTIVATE_HASHED_DEVICE_ID = "activate_hased_device_id";
    public static final String KEY_ACTIVATE_HASHED_SIM_ID = "activate_hashed_sim_id";

    /**
     * KEY_RESULT maps to the string "supported", not "result".
     */
    public static final String KEY_RESULT = "supported";
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_USER_SECURITY = "user_security";
    public static final String KEY_SIM_INDEX = "sim_index";
    public static final String KEY_SIM_INSERTED = "sim_inserted";
    public static final String KEY_PROMPT_ACTIVATE_RESULT = "prompt_activate_result";

    public static final boolean USE_PREVIEW = AccountServerConfig.USE_PREVIEW;
    /**
     * Fixed once when the class is initialized, from AccountServerConfig.USE_PREVIEW.
     */
    public static final String URL_ACCOUNT_ACTIVATE_HOST = USE_PREVIEW? "ac.account.preview.n.xiaomi.net" : "ac.account.xiaomi.com";

    /**
     * Holds the application context taken in the constructor, so the manager does not keep a
     * passed-in Activity alive.
     */
    Context mContext;

    private ActivateManager(Context context) {
        // Checked before getApplicationContext, which would otherwise fail with a
        // NullPointerException instead of this clearer message.
        if (context == null) {
            throw new IllegalArgumentException("context should not be null!");
        }
        this.mContext = context.getApplicationContext();
    }

    /**
     * Create a activate manager instance
     * @param context the context
     * @return  return a activate manager instance
     */
    public static ActivateManager get(Context context) {
        // Returns a new instance on every call with no caching; instances share nothing except the
        // static host package.
        return new ActivateManager(context);
    }

    /**
     * Have telephony feature
     * @param context context
     * @return true has telephony feature
     */
    static boolean hasTelephonyFeature(Context context) {
        // startActivateSim returns silently when this is false, while the future-returning methods
        // do not consult it.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Public and mutable; every Intent built in this class is pinned to it. If it is set to null,
     * later calls throw IllegalStateException from checkAndFillHostPackage.
     */
    public static String sActivateServiceHostPackage = "com.xiaomi.xmsf";

    static void checkAndFillHostPackage(Intent intent) {
        // Fails before anything is sent, instead of leaving the Intent without an explicit
        // package.
        if (sActivateServiceHostPackage == null) {
            throw new IllegalStateException(
                "Please call ActivateManager.setActivateServiceHostPackage() before using any " +
                "activation features.");
        } else {
            // Limits resolution of the Intent to the host package, for both activity starts and
            // service binding.
            intent.setPackage(sActivateServiceHostPackage);
        }
    }

    /**
     * Set host package to send intents.
     * @param packageName Package name of host app.
     */
    public static void setActivateServiceHostPackage(String packageName) {
        // Only Intents built after this call pick up the new value; null is accepted here but
        // makes later calls throw.
        sActivateServiceHostPackage = packageName;
    }

    public static void promptActivate(Context context, int simIndex, int activateFeature,
                                      int activateReason, String activateSource,
                                      ActivateServiceResponse prompActivateResponse) {
        // Passes null as the additional introduction.
        promptActivate(context, simIndex, activateFeature, activateReason, activateSource,
            null,
            prompActivateResponse);
    }
    /**
     * Show prompt activate message
     *
     * @param context the context
     * @param simIndex target sim, start from 0
     * @param activateFeature use {@link ActivateManager$ActivateFeature}
     * @param activateReason use {@link ActivateManager$ActivateReason}
     * @param activateSource user specified source
     * @param additionalIntro Additional introduction during the prompt.
     * @param prompActivateResponse response
     */
    public static void promptActivate(Context context, int simIndex, int activateFeature,
                                      int activateReason, String activateSource,
                                      String additionalIntro,
                                      ActivateServiceResponse prompActivateResponse) {
        // Every argument travels as an extra, and the response is a Parcelable wrapping a Binder,
        // so the prompting activity can call back into this process.
        Intent intent  =new Intent("com.xiaomi.action.PROMPT_ACTIVATE_SIM");
        checkAndFillHostPackage(intent);
        intent.putExtra("extra_sim_index", simIndex);
        intent.putExtra("extra_activate_feature_index", activateFeature);
        intent.putExtra("extra_activate_reason", activateReason);
        intent.putExtra("extra_activate_source", activateSource);
        // The response callback goes under extra_activate_prompt_extra and the intro under
        // extra_activate_intro.
        intent.putExtra("extra_activate_prompt_extra", prompActivateResponse);
        intent.putExtra("extra_activate_intro", additionalIntro);
        context.startActivity(intent);
    }

    /**
     *
     * @deprecated Use the canonical version that takes
     * {@link ActivateManager$ActivateFeature} as last prarameter.
     *
     * Activate sim
     * @param simIndex the sim index
     * @param activateMethod sim activation method
     * @param phoneOrCode phone or code
     * @param enableServices enable services
     * @param xiaomiAccountPassword xiaomi account password
     *
     * @return future
     */
    @Deprecated
    public ActivateManager$ActivateManagerFuture<Bundle> blockingActivateSim(int simIndex, int activateMethod,
                                                             String phoneOrCode,
                                                             boolean enableServices,
                                                             String xiaomiAccountPassword) {

        // Passes 0, the NONE feature value.
        return blockingActivateSim(simIndex, activateMethod, phoneOrCode, enableServices,
            xiaomiAccountPassword, 0);
    }

    /**
     * Activate sim card
     * @param simIndex sim id
     * @param activateMethod sim activation method
     * @param phoneOrCode phone or code
     * @param enableServices enable services
     * @param xiaomiAccountPassword xiaomi account password
     * @param activateFeature use {@link ActivateManager$ActivateFeature}
     *
     * @return future
     */
    public ActivateManager$ActivateManagerFuture<Bundle> blockingActivateSim(int simIndex, int activateMethod,
                                                             String phoneOrCode,
                                                             boolean enableServices,
                                                             String xiaomiAccountPassword,
                                                             int activateFeature) {
        // Only negative indexes are rejected here; an index such as 5 on a two-SIM device is
        // passed on to the service unchanged.
        if (simIndex < 0) {
            throw new IllegalArgumentException("negative sim index is not allowed");
        }
        // The same manager is passed twice, once as the AmTask base argument and once as owner.
        BlockingActivateSimTask task = new BlockingActivateSimTask(this, this, simIndex, activateMethod,
            phoneOrCode, enableServices, xiaomiAccountPassword,
            activateFeature);
        // The returned future yields the Bundle that the service delivers through the task's
        // response.
        return task.start();
    }

    /**
     * Activate sim and return immediately without any result or error callback.
     *
     * @deprecated Use the canonical version that takes
     * {@link ActivateManager$ActivateFeature} as last prarameter.
     */
    @Deprecated
    public void startActivateSim(int simIndex, int activateMethod,
                                 final String phoneOrCode,
                                 final boolean enableServices,
                                 final String xiaomiAccountPassword) {
        // Passes 0, the NONE feature value.
        startActivateSim(simIndex, activateMethod, phoneOrCode, enableServices,
            xiaomiAccountPassword, 0);
    }

    /**
     * Activate sim and return immediately without any result or error callback.
     */
    public void startActivateSim(final int simIndex, final int activateMethod,
                                 final String phoneOrCode,
                                 final boolean enableServices,
                                 final String xiaomiAccountPassword,
                                 final int activateFeature) {
        // Unlike the other calls, this returns before simIndex is validated, so on a device
        // without telephony a negative index such as -1 passes without an exception.
        if (!hasTelephonyFeature(mContext)) {
            return;
        }

        if (simIndex < 0) {
            throw new IllegalArgumentException("negative sim index is not allowed");
        }

        // Each call gets its own connection, which unbinds itself after its single call;
        // onServiceDisconnected has nothing to release.
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IActivateService api = IActivateService.Stub.asInterface(service);
                try {
                    // The response argument is null, so nothing reports success or failure back to
                    // the caller.
                    api.startActivateSim(simIndex, activateMethod,
                        phoneOrCode, enableServices,
                        xiaomiAccountPassword, null, activateFeature);
                    // Unbinding on both the success path and the RemoteException path frees the
                    // binding after exactly one call.
                    mContext.unbindService(this);
                } catch (RemoteException e) {
                    Log.w(TAG, "startActivateSim() caught RemoteException and will ignore:", e);
                    mContext.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent serviceIntent = new Intent("android.intent.action.XIAOMI_ACTIVATE_PHONE");
        checkAndFillHostPackage(serviceIntent);
        // Starting the service before binding keeps it running as a started service after this
        // connection unbinds, rather than depending only on the binding.
        mContext.startService(serviceIntent);
        // If the bind cannot be made, onServiceConnected never runs and no activation request is
        // sent.
        mContext.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
    }

    public ActivateManager$ActivateManagerFuture<Bundle> getActivateInfo(int simIndex) {
        if (simIndex < 0) {
            throw new IllegalArgumentException("negative sim index is not allowed");
        }
        GetActivateInfoTask task = new GetActivateInfoTask(this, this, simIndex);
        return task.start();
    }

    /**
     * Waits on the untimed getResult and turns every checked failure into a logged warning, so a
     * null return can mean failure, cancellation or a null result from the service.
     */
    public Bundle blockingGetActivateInfo(int simIndex) {
        ActivateManager$ActivateManagerFuture<Bundle> future = getActivateInfo(simIndex);
        try {
            return future.getResult();
        } catch (IOException e) {
            Log.w(TAG, "blockingGetActivateInfo error and return null:", e);
        } catch (CloudServiceFailureException e) {
            Log.w(TAG, "blockingGetActivateInfo error and return null:", e);
        } catch (OperationCancelledException e) {
            Log.w(TAG, "blockingGetActivateInfo error and return null:", e);
        }
        // Reached only after one of the three failures above has been logged.
        return null;
    }

    public ActivateManager$ActivateManagerFuture<Bundle> getPhoneTicket(int simIndex) {
        if (simIndex < 0) {
            throw new IllegalArgumentException("negative sim index is not allowed");
        }
        GetPhoneTicketTask task = new GetPhoneTicketTask(this, this, simIndex);
        return task.start();
    }

    /**
     * Same flow as getPhoneTicket, but the task calls the service's getMXPhoneTicket.
     */
    public ActivateManager$ActivateManagerFuture<Bundle> getMXPhoneTicket(int simIndex) {
        if (simIndex < 0) {
            throw new IllegalArgumentException("negative sim index is not allowed");
        }
        GetMxPhoneTicketTask task = new GetMxPhoneTicketTask(this, this, simIndex);
        return task.start();
    }

    public ActivateManager$ActivateManagerFuture<Bundle> hasLocalGateway(int simIndex) {
        if (simIndex < 0) {
            throw new IllegalArgumentException("negative sim index is not allowed");
        }
        HasLocalGatewayTask task = new HasLocalGatewayTask(this, this, simIndex);
        return task.start();
    }

    /**
     * serviceId is not checked here; it is passed to the task as given, null included.
     */
    public ActivateManager$ActivateManagerFuture<Bundle> getSimAuthToken(int simIndex, String serviceId) {
        if (simIndex < 0) {
            throw new IllegalArgumentException("negative sim index is not allowed");
        }
        GetSimAuthTokenTask task = new GetSimAuthTokenTask(this, this, simIndex, serviceId);
        return task.start();
    }
}
