/*
 * Lets phone screens send APK files to a connected TV and open apps on it, built on the Quasanix
 * and UDT connections of VideoMilinkActivity2. An install click passes guards for remote mode, the
 * Quasanix link, the UDT control channel and a recorded TV version. It then goes through
 * requestSecurityVerify, an optional six-box code dialog and completeAuth, and ends in postApk,
 * which hands a signed query to TvInstallManager. App launches and installed-package queries first
 * wait on a UdtReadyWaiter, which the static mPrepareHandler polls, and then call the UDT method
 * invoker and report a request status and a result through ResultCallback. mClient and mTvSecId
 * are set by requestSecurityVerify and read by the code dialog and postApk.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.dknet.HttpJsonUtil;
import quasanix.QuasanixClient;
import crypto.AuthSession;
import crypto.CipherUtils;
import crypto.ConnectCallback;
import crypto.StartCallback;
import com.lanmera.baseapp.base.BaseDialog;
import app.util2.ScreenUtils;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.guard.SecurityGuard;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AcodeInputWidget;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.phone.tvassistant.util.ApkFileUtils;
import com.xiaomi.mitv.phone.tvassistant.util.TvVersionParser;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

import org.json.JSONObject;

public abstract class ApkFileBaseActivity extends VideoMilinkActivity2  {

    private static String TAG = ApkFileBaseActivity.class.getCanonicalName();
    /**
     * MAX_TIME caps the poll count of mPrepareHandler and INTERNAL_TIME is the delay in
     * milliseconds between polls, so a waiter gives up about 4 × 300 = 1200 ms after it starts.
     */
    private static final int MAX_TIME = 4;
    private static final int INTERNAL_TIME = 300;
    /**
     * Request status codes, passed as the first argument of ResultCallback.onResult; the waiter
     * reports APP_REQUEST_FAILED_FOR_UDT_INVALID when polling runs out.
     */
    public static int APP_REQUEST_SUCCESS = 0;
    public static int APP_REQUEST_FAILED_FOR_UDT_INVALID = 1;
    public static int APP_REQUEST_FAILED_FOR_UDT_DISCONNECT = 2;
    public static int APP_REQUEST_FAILED_FOR_PARSE_DATA_ERROR = 3;
    public static int APP_REQUEST_FAILED_FOR_RETURN_FAILED = 4;
    public static int APP_REQUEST_FAILED_FOR_RETURN_NULL = 5;
    public static int APP_REQUEST_FAILED_FOR_VALID_PARAM = 6;
    public static int APP_REQUEST_FAILED_FOR_PARSE_DATA_FAILED = 7;
    public static int APP_REQUEST_FAILED_FOR_GET_SECRET_DATA_FAILED = 8;
    /**
     * Result values for the second argument of IntResultCallback; openApp reports only these two.
     * APP_RESULT_SUCCESS and APP_REQUEST_SUCCESS are both 0, so a waiter status compared with
     * APP_RESULT_SUCCESS matches APP_REQUEST_SUCCESS.
     */
    public static int APP_RESULT_FAILED = -1;
    public static int APP_RESULT_SUCCESS = 0;
    /**
     * Port of the TV's HTTP endpoint, used only to build the isAlive URL in checkTVVersion.
     */
    private String mDefaultPort = "6095";
    /**
     * Its negation, true, is passed as the third argument of CipherUtils.buildSignedQuery in
     * postApk.
     */
    private static final boolean NEED_VERTIFY = false ;

    /**
     * Single Toast reused by showToast, created on first use and touched only inside the UI-thread
     * runnable.
     */
    private Toast mToast = null;

    /**
     * Id from the last successful requestAuth; completeAuth and the signed query in postApk both
     * read it, and it stays null until a request succeeds.
     */
    private String mTvSecId;
    /**
     * Auth client for one TV IP; requestSecurityVerify replaces it when the connected IP changes.
     */
    private AuthSession mClient;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empties AppOperationManager's local app list each time the activity is created, and
        // QuasanixClient is set up before any connection check in this class can run.
        AppOperationManager.getInstance().clearLocalApps();
        QuasanixClient.init(this);
    }

    /**
     * status is one of the APP_REQUEST_* codes; on failure result is null for package queries and
     * APP_RESULT_FAILED for openApp.
     */
    public interface ResultCallback<T> {
        void onResult(int status, T result);
    }

    public interface PackageInfosCallback extends ResultCallback<UDTPackageInfos> {
    }

    public interface IntResultCallback extends ResultCallback<Integer> {
    }

    /**
     * Waits until the Quasanix link, the UDT client manager and both UDT channels are up, then
     * reports through its StatusCallback. One waiter serves one request. It keeps the activity
     * reachable until its last pending message is handled.
     */
    private static class UdtReadyWaiter {
        /**
         * Cleared by getTVNonsystemApp, so a package query that times out reports only through its
         * callback.
         */
        private boolean showFailureToast = true;
        private ApkFileBaseActivity activity;
        /**
         * Set by start; the handler calls it directly when polling ends, so a waiter is begun
         * through start.
         */
        private StatusCallback callback;

        public UdtReadyWaiter(ApkFileBaseActivity activity) {
            this.activity = activity;
        }

        /**
         * Checks once at once; if not ready it queues the first poll with arg1 = 1 after
         * INTERNAL_TIME, and mPrepareHandler continues from there. The queued message holds the
         * waiter, and so the activity, until handled.
         */
        void checkAndNotify() {
            if (isUdtReady()) {
                Log.i(TAG, "udt has been ready");
                if (callback != null) {
                    callback.onResult(APP_RESULT_SUCCESS);
                }
            } else {
                Message msg = Message.obtain();
                msg.obj = this;
                msg.arg1 = 1;
                mPrepareHandler.sendMessageDelayed(msg, INTERNAL_TIME);
            }
        }

        void start(StatusCallback sc) {
            this.callback = sc;
            checkAndNotify();
        }

        /**
         * Ready only when all four hold: Quasanix connecting, a UDT client manager present, and
         * both the control and data channels connecting.
         */
        boolean isUdtReady() {
            return activity.isQuasanixConnecting()
                    && activity.getUdtClientManager() != null &&
                    activity.isUdtCtrlConnecting() && activity.isUdtDataConnecting();
        }
    }

    /**
     * Internal readiness callback; status is APP_RESULT_SUCCESS or
     * APP_REQUEST_FAILED_FOR_UDT_INVALID.
     */
    private interface StatusCallback {
        void onResult(int status);
    }

    // Polls until the UDT channels are ready, giving up after MAX_TIME attempts
    private static Handler mPrepareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "prepare handleMessage");
            UdtReadyWaiter waiter = (UdtReadyWaiter) msg.obj;
            // A message without a waiter is dropped.
            if (waiter == null) {
                return;
            }
            if (waiter.isUdtReady()) {
                Log.i(TAG, "udt has been ready");
                waiter.callback.onResult(APP_RESULT_SUCCESS);
            } else if (msg.arg1 < MAX_TIME) {
                Message msg1 = Message.obtain();
                msg1.obj = waiter;
                msg1.arg1 = msg.arg1 + 1;
                sendMessageDelayed(msg1, INTERNAL_TIME);
                Log.i(TAG, "udt not ready. waiting...");
            } else {
                Log.i(TAG, "udt invalid");
                waiter.callback.onResult(APP_REQUEST_FAILED_FOR_UDT_INVALID);
                // The toast names the cause: a UDT failure while Quasanix is still connected, a
                // disconnection otherwise. Silent waiters skip it.
                if (waiter.showFailureToast) {
                    if (waiter.activity.isQuasanixConnecting()) {
                        waiter.activity.showToast(R.string.udt_connect_failed);
                    } else {
                        waiter.activity.showToast(R.string.projection_failed_for_disconnect);
                    }
                }
                // After reporting failure it asks the activity to recheck UDT, whether or not a
                // toast was shown.
                waiter.activity.checkUdt();
            }
        }
    };

    /**
     * Asks the TV's isAlive endpoint for its version and records it with TvInstallManager.
     * Installs are refused while that proxy is not initialized, and CheckTvVersionTask runs this
     * method. The HTTP call blocks, so it runs off the UI thread. Nothing is recorded when no
     * device or IP is known.
     */
    protected void checkTVVersion() {
        ParcelDeviceData deviceData = getConnectedDeviceData();
        if (deviceData == null || deviceData.ip == null ) {
            return;
        }
        String url = "http://" + deviceData.ip + ":" + mDefaultPort + "/request?action=isAlive";
        Log.d(TAG,"checkTVVersion url: " + url);
        JSONObject json = HttpJsonUtil.getJson(url);
        long version = TvVersionParser.parseVersion(json);
        Log.d(TAG,"tvVersion: " + version);
        TvInstallManager.getInstance().setTvVersion(version);
    }

    /**
     * Signs with mTvSecId from the last requestSecurityVerify. The signed query is
     * sent along with the TV IP and device id. Does nothing without a connected device IP.
     */
    protected void postApk(AppInfo.AppOverview appOverview) {
        ParcelDeviceData deviceData = getConnectedDeviceData();
        if (deviceData == null || deviceData.ip == null ) {
            return;
        }

        // Built from mTvSecId, an empty string and !NEED_VERTIFY, which is true.
        String query = CipherUtils.buildSignedQuery(mTvSecId, "", !NEED_VERTIFY) ;

        Log.d(TAG, "query: " + query);
        // Hands the install to TvInstallManager with the TV IP, the connected device id and the
        // signed query; the transfer itself does not happen here.
        TvInstallManager.getInstance().startInstall(appOverview, deviceData.ip, getConnectedDeviceId(), query);
    }

    public void showToast(final String tip) {
        // Runs on the UI thread so callbacks from other threads can call it. If the shared toast
        // is still visible only its text changes; otherwise the text is set and it is shown again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(ApkFileBaseActivity.this, tip, Toast.LENGTH_SHORT);
                    mToast.show();
                }
                if (mToast.getView().isShown()) {
                    mToast.setText(tip);
                } else {
                    mToast.setText(tip);
                    mToast.show();
                }
            }
        });
    }

    public void showToast(final int resId) {
        // Resolves the string resource, then follows the String overload.
        showToast(getString(resId));
    }

    public void openApp(final IntResultCallback callback, final String packageName) {
        // Opens without a new task and with no action.
        openApp(callback, packageName, false, null);
    }

    public void getTVNonsystemApp(PackageInfosCallback callback) {
        // Queries with newTask false and no action.
        getTVNonsystemApp(callback, false, null);
    }

    private void openApp(final IntResultCallback callback, final String packageName, final boolean newTask, final String action) {
        Log.d(TAG, "openApp called");
        // A new waiter for each call, with failure toasts left on.
        UdtReadyWaiter waiter = new UdtReadyWaiter(this);
        waiter.start(new StatusCallback() {
            @Override
            public void onResult(int status) {
                if (status == APP_RESULT_SUCCESS) {
                    // The empty-name check runs only after UDT is ready, so a bad name still waits
                    // for the poll and then reports APP_REQUEST_FAILED_FOR_VALID_PARAM.
                    if (TextUtils.isEmpty(packageName)) {
                        Log.i(TAG, "packageName is null or empty");
                        callback.onResult(APP_REQUEST_FAILED_FOR_VALID_PARAM, APP_RESULT_FAILED);
                        return;
                    }
                    // newTask and action go to the TV unchanged; success maps to
                    // APP_REQUEST_SUCCESS with APP_RESULT_SUCCESS, failure to
                    // APP_REQUEST_FAILED_FOR_RETURN_FAILED with APP_RESULT_FAILED, and progress
                    // updates are ignored.
                    getUdtClientManager().getMethodInvoker().openApp(new UDTClientManagerImpl.UDTCallBack() {
                        @Override
                        public void onSuccess(JSONObject msg, byte[] extra) {
                            Log.i(TAG, "openApp on success,object:" + msg + ",packagename :" + packageName);
                            if (callback != null) {
                                callback.onResult(APP_REQUEST_SUCCESS, APP_RESULT_SUCCESS);
                            }
                        }

                        @Override
                        public void onFailed(JSONObject msg, String error) {
                            Log.i(TAG, "openApp on Failed,msg:" + error + ",packagename :" + packageName);
                            if (callback != null) {
                                callback.onResult(APP_REQUEST_FAILED_FOR_RETURN_FAILED, APP_RESULT_FAILED);
                            }
                        }

                        @Override
                        public void onProgressUpdate(int progress, int total) {

                        }
                    }, packageName, newTask, action);
                } else if (callback != null) {
                    // Passes the waiter's failure status on with APP_RESULT_FAILED.
                    callback.onResult(status, APP_RESULT_FAILED);
                }
            }
        });
    }

    private void getTVNonsystemApp(final PackageInfosCallback callback, final boolean newTask, final String action) {
        // A null callback returns at once, before any waiter or UDT call.
        if (callback == null) {
            return;
        }

        UdtReadyWaiter waiter = new UdtReadyWaiter(this);
        // Failure here is reported only through the callback, without a toast; the handler still
        // calls checkUdt.
        waiter.showFailureToast = false;
        waiter.start(new StatusCallback() {
            @Override
            public void onResult(int status) {
                if (status == APP_RESULT_SUCCESS) {
                    // Asks only for the "nonsystem" package type.
                    String[] types = {"nonsystem"} ;
                    getUdtClientManager().getMethodInvoker().getInstalledPackages(new UDTClientManagerImpl.UDTCallBack() {
                        @Override
                        public void onSuccess(JSONObject msg, byte[] extra) {
                            Log.i(TAG, "getTVNonsystemApp onSuccess ");
                            UDTPackageInfos pkg = UDTPackageInfos.CREATOR.fromJSONObject(msg);
                            // A reply that does not parse gives APP_REQUEST_FAILED_FOR_RETURN_NULL
                            // with a null result.
                            if (pkg != null) {
                                Log.d(TAG, "UDTPackageInfos: " + pkg.toJSONObject());
                                // The callback receives a second UDTPackageInfos rebuilt from
                                // pkg's JSON form, not pkg itself.
                                UDTPackageInfos pkg2 = UDTPackageInfos.CREATOR.fromJSONObject(pkg.toJSONObject());
                                callback.onResult(APP_REQUEST_SUCCESS, pkg2);
                            } else {
                                callback.onResult(APP_REQUEST_FAILED_FOR_RETURN_NULL, null);
                            }
                        }

                        @Override
                        public void onFailed(JSONObject msg, String error) {
                            Log.i(TAG, "getTVNonsystemApp failed: " + error);
                            callback.onResult(APP_REQUEST_FAILED_FOR_RETURN_FAILED, null);
                        }

                        @Override
                        public void onProgressUpdate(int progress, int total) {

                        }
                    }, types, newTask, action, 30 * 1000);
                } else if (callback != null) {
                    callback.onResult(status, null);
                }
            }
        });
    }

    public void installFileApp(String apkFile) {
        // The overview is read from the APK before any guard runs.
        AppInfo.AppOverview appOverview = ApkFileUtils.getApkAppOverview(this, apkFile);
        // mConnectRemote true means remote mode, where install management is refused with a toast.
        if (MilinkActivity.mConnectRemote) {
            Toast.makeText(getBaseContext(), "远程连接不支持应用安装管理功能", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isQuasanixConnecting()) {
            showToast(R.string.projection_failed_for_disconnect);
            Log.d(TAG, "handleAppButtonAction no device ");
            return;
        }

        // Only the control channel is checked here; the data channel is not tested before an
        // install.
        if (!isUdtCtrlConnecting()) {
            showToast(R.string.udt_connect_failed);
            checkUdt();
            Log.d(TAG, "handleAppButtonAction udt invalid ");
            return;
        }
        // Until TvInstallManager is initialized, the install is refused and a version check
        // starts in the background. The user has to try again afterwards.
        if (!TvInstallManager.getInstance().isVersionReady()) {
            showToast("正在准备中，请稍后再试");
            new CheckTvVersionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }

        // An already-installed package is marked with display status 12 and status 2 and not
        // posted; no widget is updated on this path.
        if (AppOperationManager.getInstance().isLocalApp(appOverview.getPackageName())) {
            Log.d(TAG, "app has installed:(id:" + appOverview.getDownloadText() + ",name:" + appOverview.getAppName() + ",package:" + appOverview.getPackageName() + ")");
            appOverview.setDisplayStatus(12);
            appOverview.setStatus(2);
            return;
        }
        // Posts directly, without the code dialog that handleAppButtonAction can show.
        postApk(appOverview);
    }

    public void handleAppButtonAction(final AppItemView widget, final AppInfo.AppOverview overview, final IntResultCallback callback, int displayStatus, boolean openRc) {
        // Passes a null AppEntry.
        handleAppButtonAction(widget, overview, callback, displayStatus, openRc, null);
    }

    /**
     * Guards run in a fixed order: remote connection, Quasanix link, UDT control channel,
     * post-manager readiness, then null arguments. Each failure returns after its toast, so a null
     * widget or overview is only noticed after the earlier checks pass.
     */
    public void handleAppButtonAction(final AppItemView widget, final AppInfo.AppOverview overview, final IntResultCallback callback, int displayStatus, boolean openRc, AssistantStatisticManagerV2.AppEntry appEntry) {
        Log.d(TAG, "handleAppButtonAction ");
        if (MilinkActivity.mConnectRemote) {
            Toast.makeText(getBaseContext(), "远程连接不支持应用安装管理功能", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isQuasanixConnecting()) {
            showToast(R.string.projection_failed_for_disconnect);
            Log.d(TAG, "handleAppButtonAction no device ");
            return;
        }

        if (!isUdtCtrlConnecting()) {
            showToast(R.string.udt_connect_failed);
            checkUdt();
            Log.d(TAG, "handleAppButtonAction udt invalid ");
            return;
        }
        if (!TvInstallManager.getInstance().isVersionReady()) {
            showToast("正在准备中，请稍后再试");
            new CheckTvVersionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }

        if (overview == null || widget == null) {
            Log.i(TAG, "handleAppAction null value");
            return;
        } else {
            Log.d(TAG, "displaystatus: " + displayStatus + ",appstatus:" + overview.getStatus() + ",expand:" + openRc);
            // hide menu
            if (openRc && widget instanceof AppListItemView) {
                AppListItemView view = (AppListItemView) widget;
                Log.d(TAG, "is shown:" + view.isClosed());
                // collapse is called only when isClosed returns true.
                if (view.isClosed()) {
                    view.collapse();
                }
            }
        }
        // displayStatus picks the action: 9 and 11 go to verification and install, 12 opens the
        // app, any other value does nothing. For 9, an app already in the local list is switched
        // to display status 12 and status 2 on overview and widget instead; 11 always goes on to
        // verification.
        switch (displayStatus) {
            case 9:
            case 11:
                if (AppOperationManager.getInstance().isLocalApp(overview.getPackageName()) && displayStatus == 9) {
                    Log.d(TAG, "app has installed:(id:" + overview.getDownloadText() + ",name:" + overview.getAppName() + ",package:" + overview.getPackageName() + ")");
                    overview.setDisplayStatus(12);
                    overview.setStatus(2);
                    widget.setDisplayStatus(overview.getDisplayStatus());
                } else {
                    // While SecurityGuard reports blocked, the click does nothing and shows
                    // nothing.
                    if (!SecurityGuard.isBlocked()) {
                        requestSecurityVerify(widget, overview, displayStatus);
                    }
                }
                break;
            case 12: //launch
                // On success this starts the remote-control screen through the startrc action
                // intent and toasts the success string formatted with the app name; any other
                // result toasts the failure string. ret is never null here because openApp passes
                // only APP_RESULT_SUCCESS or APP_RESULT_FAILED.
                openApp(new IntResultCallback() {
                    @Override
                    public void onResult(int status, Integer ret) {
                        Log.d(TAG, "on result,name:" + overview.getAppName() + ",code:" + status + ",result:" + ret);
                        if (ret.intValue() == APP_RESULT_SUCCESS) {
                            Intent intent = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
                            ApkFileBaseActivity.this.startActivityWithAnimator(intent);
                            String succedStr = String.format(ApkFileBaseActivity.this.getString(R.string.app_open_success), overview.getAppName());
                            ApkFileBaseActivity.this.showToast(succedStr);
                        } else {
                            String failedStr = String.format(ApkFileBaseActivity.this.getString(R.string.app_open_failed), overview.getAppName());
                            ApkFileBaseActivity.this.showToast(failedStr);
                        }
                    }
                }, overview.getPackageName());
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the AuthSession only while it points at the currently connected IP; a different TV
     * gets a new client. The id from onSuccess is stored in mTvSecId for completeAuth and for
     * signing in postApk.
     */
    private void requestSecurityVerify(final AppItemView widget, final AppInfo.AppOverview overview, final int displayStatus) {
        // Without a connected device IP nothing is requested and no toast is shown.
        ParcelDeviceData deviceData = getConnectedDeviceData();
        if (deviceData == null || deviceData.ip == null ) {
            return;
        }

        String ip = deviceData.ip;
        // A client is made for this IP when none exists or the stored one was made for another IP.
        if (mClient == null || !ip.equals(mClient.getDeviceId())) {
            mClient = AuthSession.forDeviceId(ip);
        }
        // On success the id is stored first. With skipAuth, installApk runs on the callback's
        // thread; otherwise the code dialog opens on the UI thread. Failure only logs and toasts.
        mClient.requestAuth(new StartCallback() {
            @Override
            public void onSuccess(String idx, String info, boolean skipAuth) {
                mTvSecId = idx;
                if (skipAuth) {
                    installApk(widget, overview, displayStatus);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInputDialog(widget, overview, displayStatus);
                        }
                    });
                }
            }
            @Override
            public void onFail(int errCode, String errDesc) {
                Log.e("TEST_XM", "code: " + errCode + ", msg: " + errDesc);
                showToast("请求电视认证失败，请稍后重试");
            }
        });

    }

    /**
     * The widget reset runs later on the UI thread, while postApk runs now on the calling thread.
     * The post can therefore start before the widget shows status 0. enabled is true only for
     * display status 11.
     */
    private void installApk(final AppItemView widget, final AppInfo.AppOverview overview, final int displayStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both the widget's data and the widget itself are reset to display status 0.
                widget.getData().setDisplayStatus(0);
                widget.setDisplayStatus(0);
                // Example: displayStatus 11 gives enabled true, 9 gives false.
                overview.enabled = displayStatus == 11;
            }
        });
        postApk(overview);
    }

    private void showInputDialog(AppItemView widget, AppInfo.AppOverview overview, int displayStatus) {
        // The dialog keeps the widget, overview and status so that a later completeAuth success
        // can call installApk with them.
        InputSecCodeDialog dialog = new InputSecCodeDialog(this, widget, overview, displayStatus);
        dialog.show();
    }

    /**
     * Dialog with six EditText boxes for the verification code; the OK button joins them and
     * finishes authentication through mClient.
     */
    private class InputSecCodeDialog extends BaseDialog {
        private Context context;
        private AppItemView widget;
        private AppInfo.AppOverview overview;
        private int status;

        public InputSecCodeDialog(Context context, AppItemView widget, AppInfo.AppOverview overview, int status) {
            super(context);
            this.context = context;
            this.widget = widget;
            this.overview = overview;
            this.status = status;
        }

        private EditText codeInput1;
        private EditText codeInput2;
        private EditText codeInput3;
        private EditText codeInput4;
        private EditText codeInput5;
        private EditText codeInput6;

        @Override
        protected int getLayoutId() {
            return R.layout.widget_input_sec_code;
        }

        @Override
        protected void onInit() {
            codeInput1 = (EditText) findViewById(R.id.input_1);
            codeInput2 = (EditText) findViewById(R.id.input_2);
            codeInput3 = (EditText) findViewById(R.id.input_3);
            codeInput4 = (EditText) findViewById(R.id.input_4);
            codeInput5 = (EditText) findViewById(R.id.input_5);
            codeInput6 = (EditText) findViewById(R.id.input_6);

            // Watchers on boxes 1 to 5 move focus to the next box once it has text; box 6 has
            // none, and deleting text never moves focus back.
            codeInput1.addTextChangedListener(new AcodeInputWidget.SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        codeInput2.requestFocus();
                    }
                }
            });

            codeInput2.addTextChangedListener(new AcodeInputWidget.SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        codeInput3.requestFocus();
                    }
                }
            });

            codeInput3.addTextChangedListener(new AcodeInputWidget.SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        codeInput4.requestFocus();
                    }
                }
            });

            codeInput4.addTextChangedListener(new AcodeInputWidget.SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        codeInput5.requestFocus();
                    }
                }
            });

            codeInput5.addTextChangedListener(new AcodeInputWidget.SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        codeInput6.requestFocus();
                    }
                }
            });

            findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the six boxes in order and trims outer whitespace; only a result of
                    // exactly 6 characters is sent. Example: boxes holding 1, 2, 3, 4, 5, 6 give
                    // "123456"; with one box left empty the length is 5 and the error toast shows.
                    String input = codeInput1.getText().toString() + codeInput2.getText().toString()
                            + codeInput3.getText().toString() + codeInput4.getText().toString()
                            + codeInput5.getText().toString() + codeInput6.getText().toString();
                    input = input.trim();

                    if (!TextUtils.isEmpty(input) && input.length() == 6) {
                        // Uses the mTvSecId and mClient from the requestAuth that opened this
                        // dialog.
                        mClient.completeAuth(mTvSecId, input, new ConnectCallback() {
                            @Override
                            public void onSuccess(String token) {
                                showToast("设备认证成功，正在传输apk文件！");
                                // On success the same installApk path as skipAuth runs, with the
                                // values the dialog kept.
                                installApk(widget, overview, status);
                            }

                            @Override
                            public void onFail(int errCode, String errDesc) {
                                showToast("认证设备失败，请重试!");
                            }
                        });
                    } else {
                        showToast("验证码输入错误，请重新输入");
                    }

                    // The dialog closes on every OK press, valid or not, before completeAuth
                    // answers; a wrong code means tapping the app button again.
                    dismiss();
                }
            });

            getWindow().setGravity(Gravity.CENTER);
            // Outside touches do not dismiss the dialog.
            setCanceledOnTouchOutside(false);
        }

        /**
         * Width is screen width minus 64 dp in pixels, e.g. a 1080 px screen at 3x density gives
         * 1080 − 192 = 888 px.
         */
        @Override
        protected int getWidth() {
            // Runs from the BaseDialog constructor, before the context field is set.
            return ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2px(64.0f);
        }
    }

    /**
     * Started on AsyncTask.THREAD_POOL_EXECUTOR by the install guards, so the blocking HTTP call
     * in checkTVVersion stays off the UI thread.
     */
    protected class CheckTvVersionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            checkTVVersion();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Forwards to onCheckResult, a hook subclasses can override to react when the version
            // check ends; the default only calls AsyncTask's onPostExecute.
            onCheckResult(aVoid);
        }

        protected void onCheckResult(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }

}
