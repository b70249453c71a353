/*
 * Queues phone-side apk files and uploads them one at a time to a TV as multipart HTTP POSTs. It
 * then turns the TV's later success or failure reports into callbacks, install statistics and
 * advancing the queue. The head of apkList is treated as the apk being posted: enqueueApk starts a
 * PostApkTask only when the queue holds one entry, and handleApkStatus removes finished entries
 * and, if any remain, runs CheckSessionTask, which launches the next PostApkTask. Host, port,
 * session code, the attached activity and the progress callback are shared by these tasks and by
 * the popup that asks for a session code. activityRef is set only by attachCallback, and the popup
 * and keyboard code read it.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import app.utils.ToastUtil;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AcodeInputWidget;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;
import com.xiaomi.mitv.phone.tvassistant.util.InstallStatisticReporter;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import net.ApiClient;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApkInstallManager {
    /**
     * Copy-on-write, so handleApkStatus can remove entries while iterating and background tasks
     * can read it alongside the UI thread; index 0 is the apk being posted.
     */
    private List<AppInfo.AppOverview> apkList = new CopyOnWriteArrayList();
    private WeakReference<Activity> activityRef;
    private PopupWindow inputPopup;
    private AcodeInputWidget inputWidget;
    private ApkPostProgressModel.ProgressCallback progressCallback;
    /**
     * Null until the first accepted enqueueApk; postApk and sendCloseSession build their URLs from
     * this, port and servicePath.
     */
    private String hostAddress = null;
    /**
     * updateDefaultPort overwrites this on each accepted enqueue, so the initial value matters
     * only before the first one.
     */
    private String port = "6095";
    private String servicePath = "phoneAppInstallV2";
    /**
     * The literal "null" is the placeholder used when no code was typed; postApk sends it as
     * session= when the task has no arguments.
     */
    private String sessionId = "null";
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * hideSoftInput's delayed runnable runs there.
     */
    private Handler handler = new Handler();
    private static ApkInstallManager instance;
    /**
     * Simulated progress advances 40960 bytes every 120 ms. For example, a 1,000,000-byte apk
     * needs 25 steps, because 24 × 40960 = 983,040 is still short. That takes about 3 seconds and
     * ends at a reported 1,024,000.
     */
    private ApkPostProgressModel progressModel = new ApkPostProgressModel(40960, 120);
    private DialogInterface.OnClickListener inputClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            new StringBuilder().append("onClick which: ").append(which);
            // Button index 1 submits the typed code; any other index cancels the pending post.
            if (which == 1) {
                ApkInstallManager.this.sessionId = ApkInstallManager.this.inputWidget.getACode();
                if (TextUtils.isEmpty(ApkInstallManager.this.sessionId)) {
                    // An empty entry falls back to the same "null" placeholder as the initial
                    // value.
                    ApkInstallManager.this.sessionId = "null";
                }
                // CheckSessionTask then dismisses the popup and re-posts the head apk using this
                // code.
                new CheckSessionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                ApkInstallManager.this.dismissInputPopup();
                // Cancel closes the TV-side session dialogue and fails the head apk with 6997,
                // which the callback still receives but reportInstallStat leaves out of the
                // statistics.
                new CloseSessionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                ApkInstallManager.this.reportFirstFailure(6997);
            }
        }
    };


    /**
     * Fails only the head of the queue, the apk currently posting, whether or not a callback is
     * attached.
     */
    private void reportFirstFailure(int errorCode) {
        if (this.apkList != null && !this.apkList.isEmpty()) {
            AppInfo.AppOverview appOverview = this.apkList.get(0);
            markApkFailed(appOverview.getPackageName(), appOverview.getAppName(), errorCode);
        }
    }


    private void markApkFailed(String packageName, String displayName, int errorCode) {
        new StringBuilder().append("updateApkFailedStatus ").append(packageName).append(" installResult = ").append(errorCode);
        // Goes on only if at least one name is present; with both empty, nothing is failed and the
        // queue does not advance.
        if (!TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(displayName)) {
            handleApkStatus(packageName, displayName, false, errorCode);
        }
    }


    private void notifyProgressCallback(boolean succeed, AppInfo.AppOverview appOverview) {
        // Every result, success or failure, first clears the progress model's updating flag, so
        // its loop stops at the next check.
        this.progressModel.stopUpdate();
        if (this.progressCallback != null) {
            this.progressCallback.onResult(succeed, appOverview);
        }
    }

    private void updateDefaultPort() {
        // TVs whose topic-manager version is 85 or more get port 9095, older ones 6095; for
        // example, version 84 gives 6095.
        if (AssistantDelegate.getInstance().getTopicManager().getVersion2() >= 85) {
            this.port = "9095";
        } else {
            this.port = "6095";
        }
        new StringBuilder().append("mDefaultPort: ").append(this.port);
    }

    private void dismissInputPopup() {
        // Does nothing when no popup was created or it is already hidden; the keyboard is hidden
        // only in the showing case.
        if (this.inputPopup != null && this.inputPopup.isShowing()) {
            this.inputPopup.dismiss();
            hideSoftInput();
        }
    }

    private void sendCloseSession() {
        StringBuilder url = new StringBuilder("http://");
        url.append(this.hostAddress).append(':').append(this.port).append('/').append(this.servicePath).append("?query=").append("closeSessionDialogue");
        new StringBuilder().append("closeSessionDialogue url: ").append(url.toString());
        ApiClient.get(url.toString());
    }

    /**
     * Duplicates are found by package name only, so two files with the same package cannot be
     * queued together.
     */
    private boolean containsApk(AppInfo.AppOverview appOverview) {
        boolean exist = false;
        for (int i = 0; i < this.apkList.size(); i++) {
            if (this.apkList.get(i).getPackageName().equals(appOverview.getPackageName())) {
                return true;
            }
        }
        return exist;
    }

    public static ApkInstallManager getInstance() {
        // Creates the shared instance lazily on the first call.
        if (instance == null) {
            instance = new ApkInstallManager();
        }
        return instance;
    }

    private ApkInstallManager() {
    }


    /**
     * Settles a reported result for the queue. Each entry whose package equals packageName, or
     * whose app name appears inside displayName, is notified, counted in statistics, removed and,
     * on success, handed to AppOperationManager. If nothing matches, the head entry is settled
     * instead. A null or empty queue only returns.
     */
    private void handleApkStatus(String packageName, String displayName, boolean result, int errorCode) {
        new StringBuilder().append("handleApkStatus ").append(packageName);
        boolean allFinded = false;
        if (this.apkList != null && !this.apkList.isEmpty()) {
            for (AppInfo.AppOverview appOverview : this.apkList) {
                // For example, displayName "Foo Player" matches a queued app named "Foo" even with
                // a different package, so one report can settle several entries.
                if (appOverview != null && (appOverview.getPackageName().equals(packageName) || (displayName != null && displayName.contains(appOverview.getAppName())))) {
                    allFinded = true;
                    notifyProgressCallback(result, appOverview);
                    reportInstallStat(result, appOverview, errorCode);
                    // Removing inside the loop does not disturb it, because the copy-on-write
                    // iterator walks a snapshot taken before the loop.
                    this.apkList.remove(appOverview);
                    if (result) {
                        AppOperationManager.getInstance().addAppOverview(appOverview);
                    }
                }
            }
            // No entry matched: treat the oldest queued apk as the one reported
            if (!allFinded && this.apkList.size() > 0) {
                AppInfo.AppOverview appOverview = this.apkList.remove(0);
                notifyProgressCallback(result, appOverview);
                reportInstallStat(result, appOverview, errorCode);
                if (result) {
                    AppOperationManager.getInstance().addAppOverview(appOverview);
                }
            }
            // Any remaining entry becomes the new head, and CheckSessionTask posts it with the
            // stored sessionId.
            if (this.apkList != null && !this.apkList.isEmpty()) {
                new CheckSessionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }
            return;
        }
        new StringBuilder().append("mProgressCallBack == null || mApkPostList == null ").append(packageName);
    }

    private void hideSoftInput() {
        // Runs 50 ms after the dismiss and reaches the activity through the weak reference; it
        // does nothing once that reference has been cleared or collected.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                Activity activity = ApkInstallManager.this.activityRef.get();
                if (activity != null) {
                    View view = activity.getWindow().peekDecorView();
                    if (view != null && view.getWindowToken() != null) {
                        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(view
                                .getWindowToken(), 0);
                    }
                }
            }
        }, 50);
    }


    /**
     * Uploads the head of apkList and returns the HTTP status, 5001 on an I/O error, or -1 for any
     * other throwable; the queue must be non-empty. A non-empty arguments string is used verbatim
     * as the query, while an empty one sends session=<sessionId>.
     */
    private int postApk(String arguments) {
        int responseStatus = -1;
        AppInfo.AppOverview curApk = this.apkList.get(0);
        curApk.selected = true;
        StringBuilder urlStr = new StringBuilder("http://");
        if (TextUtils.isEmpty(arguments)) {
            urlStr.append(this.hostAddress).append(':').append(this.port).append('/').append(this.servicePath).append("?session=")
                    .append(this.sessionId);
        } else {
            urlStr.append(this.hostAddress).append(':').append(this.port).append('/').append(this.servicePath).append("?").append(arguments);
        }
        new StringBuilder().append("AppPostTask postApk: ").append(curApk.getApkUrl()).append(" urlStr: ").append(urlStr.toString());
        HttpURLConnection connection = null;
        DataOutputStream outStream = null;
        FileInputStream fileInput = null;
        try {
            connection = (HttpURLConnection) new URL(urlStr.toString()).openConnection();
            // Connect and read timeouts are ten minutes each (600000 ms).
            connection.setReadTimeout(600000);
            connection.setConnectTimeout(600000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Chunk length 0 selects the default chunk size, so the file is streamed without first
            // buffering it all to learn a Content-Length.
            connection.setChunkedStreamingMode(0);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Accept", "text/*");
            // The local file path goes in a FileName header, while the part's filename carries the
            // app name encoded as UTF-8.
            connection.addRequestProperty("FileName", curApk.getApkUrl());
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=--------httpPostFromPhone");
            outStream = new DataOutputStream(connection.getOutputStream());
            // Each delimiter is "--" plus the boundary declared in Content-Type; the closing one
            // written after the file adds a trailing "--".
            outStream.writeBytes("--" + "--------httpPostFromPhone" + "\r\n");
            outStream.writeBytes("Content-Disposition: form-data;name=\"Filedata\"; filename=\"");
            outStream.write(curApk.getAppName().getBytes("UTF-8"));
            outStream.writeBytes("\"\r\n");
            outStream.writeBytes("\r\n");
            // Simulated progress starts just before the file bytes are sent and is not tied to
            // what is actually written.
            this.progressModel.beginUpdate(curApk);
            fileInput = new FileInputStream(curApk.getApkUrl());
            byte[] buffer = new byte[1024];
            // Copies the file in reads of up to 1024 bytes until read returns -1 at end of file.
            while (true) {
                int length = fileInput.read(buffer);
                if (length == -1) {
                    break;
                }
                outStream.write(buffer, 0, length);
            }
            outStream.writeBytes("\r\n");
            outStream.writeBytes("--" + "--------httpPostFromPhone" + "--" + "\r\n");
            fileInput.close();
            outStream.flush();
            outStream.close();
            // getResponseCode waits for the TV's answer, up to the read timeout.
            responseStatus = connection.getResponseCode();
            new StringBuilder().append("post apk reponse code: ").append(responseStatus);
            return responseStatus;
        } catch (IOException e) {
            e.printStackTrace();
            return 5001;
        } catch (Throwable th) {
            return responseStatus;
        } finally {
            // Releases the streams and the connection on the exception paths too; on success the
            // streams were already closed above.
            closeQuietly(fileInput);
            closeQuietly(outStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Swallows close failures, so cleanup in a finally block cannot replace the method's return
     * value.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Shows a focusable, full-screen popup for entering a code over the attached activity, or
     * resets the input if the popup is already showing; it does nothing when the activity is gone
     * or finishing.
     */
    private void showInputPopup() {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            if (!activity.isFinishing()) {
                if (this.inputPopup == null || !this.inputPopup.isShowing()) {
                    this.inputWidget = (AcodeInputWidget) View.inflate(activity.getApplicationContext(), R.layout.widget_acode_input, null);
                    this.inputWidget.setOnButtonClickListener(this.inputClickListener);
                    Point size = new Point();
                    activity.getWindowManager().getDefaultDisplay().getSize(size);
                    this.inputPopup = new PopupWindow(this.inputWidget, size.x, size.y, true);
                    // Gravity 17 (center) with a popup the size of the display covers the whole
                    // screen.
                    this.inputPopup.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
                    ((CheckConnectingMilinkActivity) activity).hideBottomFloatingBar();
                    return;
                }
                this.inputWidget.reset();
            }
        }
    }

    /**
     * Code 6997 is a user cancel and is not reported. The action is "update" only for a non-null
     * apk marked enabled (update); otherwise it is "install".
     */
    private void reportInstallStat(boolean installSuccess, AppInfo.AppOverview appOverview, int errorCode) {
        if (errorCode != 6997) {
            String action = "update";
            if (installSuccess) {
                if (appOverview == null || !appOverview.enabled) {
                    action = "install";
                }
                // Success sends "0" for both trailing fields; failure below sends an empty string
                // and the numeric code.
                InstallStatisticReporter.reportInstall("success", action, "0", "0", appOverview);
                return;
            }
            if (appOverview == null || !appOverview.enabled) {
                action = "install";
            }
            InstallStatisticReporter.reportInstall("fail", action, "", String.valueOf(errorCode), appOverview);
        }
    }


    /**
     * The toast uses the code mapped by AppHelper.mapErrorCode, but the raw installResult is what
     * reaches the callback and statistics. The temporary overview exists only to build the tip
     * text.
     */
    public void updateApkFailedStatus(String packageName, String displayName, int installResult) {
        new StringBuilder().append("updateApkFailedStatus ").append(packageName).append(" installResult = ").append(installResult);
        if (!TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(displayName)) {
            int errorCode = AppHelper.mapErrorCode(installResult);
            AppInfo.AppOverview appOverview = new AppInfo.AppOverview();
            appOverview.setPackageName(packageName);
            appOverview.setAppName(displayName);
            appOverview.setPhoneApkFile(true);
            String overTip = AppHelper.getInstallTip(this.activityRef.get(), errorCode, appOverview);
            if (!TextUtils.isEmpty(overTip)) {
                ToastUtil.showToast(overTip);
            }
            handleApkStatus(packageName, displayName, false, installResult);
        }
    }


    public void updateApkSuccessStatus(String packageName, String displayName) {
        new StringBuilder().append("updateApkSuccessStatus ").append(packageName);
        if (!TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(displayName)) {
            // Successes pass 200 as their code, the same value PostApkTask treats as a good post.
            handleApkStatus(packageName, displayName, true, 200);
        }
    }

    public int getProgress() {
        // Returns the simulated byte count, which can overshoot the apk size by up to one chunk.
        return this.progressModel.getCurLength();
    }

    public List<AppInfo.AppOverview> getApkList() {
        // Returns the live list itself, so callers see later changes.
        return this.apkList;
    }

    public void clearApkList() {
        // Each queued apk gets a failure callback but no statistics entry.
        for (AppInfo.AppOverview appOverview : this.apkList) {
            notifyProgressCallback(false, appOverview);
        }
        this.apkList.clear();
    }

    /**
     * Apks already queued by package name are ignored. An enqueue with a host replaces the host for
     * the whole queue. An empty host fails this apk with 5000. A post starts only when this apk is
     * the sole entry; otherwise it waits for handleApkStatus to chain it.
     */
    public void enqueueApk(AppInfo.AppOverview appOverview, String hostAddress, String sessionId) {
        if (!containsApk(appOverview)) {
            // An enqueue without a host behind existing entries is rejected outright: it is never
            // queued, and hostAddress keeps its previous value.
            if (TextUtils.isEmpty(hostAddress) && !this.apkList.isEmpty()) {
                if (this.progressCallback != null) {
                    this.progressCallback.onResult(false, appOverview);
                }
                reportInstallStat(false, appOverview, 5000);
                return;
            }
            this.hostAddress = hostAddress;
            updateDefaultPort();
            this.apkList.add(appOverview);
            // With an empty host and an empty queue, the apk is queued first and then failed at
            // once through reportFirstFailure, which runs the full status handling.
            if (TextUtils.isEmpty(hostAddress)) {
                reportFirstFailure(5000);
            } else if (this.apkList.size() == 1) {
                // The sessionId argument becomes PostApkTask's raw query arguments; this.sessionId
                // is left unchanged.
                new PostApkTask(sessionId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }

    /**
     * A null activity keeps any earlier reference, while the callback is always replaced and
     * shared with the progress model.
     */
    public void attachCallback(CheckConnectingMilinkActivity checkConnectingMilinkActivity, ApkPostProgressModel.ProgressCallback progressCallback) {
        if (checkConnectingMilinkActivity != null) {
            this.activityRef = new WeakReference(checkConnectingMilinkActivity);
        }
        this.progressCallback = progressCallback;
        this.progressModel.setProgressCallback(progressCallback);
    }

    /**
     * Clears the weak reference rather than nulling the field, so later popup and keyboard code
     * sees no activity and skips its work; queued posts go on without callbacks.
     */
    public void unregister() {
        Reference ref = this.activityRef;
        if (ref != null) {
            ref.clear();
        }
        this.progressCallback = null;
        this.progressModel.setProgressCallback(null);
    }

    /**
     * Posts the head apk on the thread pool. A status other than 200 fails the head from the
     * background thread, then shows an error toast on the UI thread.
     */
    private class PostApkTask extends AsyncTask<Void, Void, Integer> {
        private String sessionId;

        PostApkTask(String sessionId) {
            this.sessionId = sessionId;
        }

        protected void onPreExecute() {
        }

        protected Integer doInBackground(Void... params) {
            int responseStatus = ApkInstallManager.this.postApk(this.sessionId);
            new StringBuilder().append("responseStatus ").append(responseStatus);
            if (responseStatus != 200) {
                ApkInstallManager.this.reportFirstFailure(responseStatus);
            }
            return Integer.valueOf(responseStatus);
        }

        protected void onPostExecute(Integer responseStatus) {
            if (responseStatus.intValue() != 200) {
                ToastUtil.showToast(R.string.app_install_local_session_error);
            }
        }
    }

    /**
     * doInBackground returns 200 every time, so onPostExecute dismisses the popup and starts a
     * PostApkTask with empty arguments, which sends session=<sessionId>.
     */
    private class CheckSessionTask extends AsyncTask<Void, Void, Integer> {
        CheckSessionTask() {
        }

        protected void onPreExecute() {
        }

        protected Integer doInBackground(Void... params) {
            return Integer.valueOf(200);
        }

        protected void onPostExecute(Integer result) {
            new StringBuilder().append("AppCheckSessionTask onPostExecute").append(result);
            if (200 == result.intValue()) {
                ApkInstallManager.this.dismissInputPopup();
                new PostApkTask("").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else if (408 == result.intValue()) {
                ApkInstallManager.this.showInputPopup();
            } else if (6999 == result.intValue()) {
                ApkInstallManager.this.reportFirstFailure(result.intValue());
                ToastUtil.showToast(R.string.app_install_local_session_error);
            } else if (result.intValue() <= 6000 || result.intValue() >= 6700) {
                ApkInstallManager.this.dismissInputPopup();
                if (1012 == result.intValue()) {
                    ToastUtil.showToast(R.string.app_install_local_try_too_many_times);
                } else {
                    ToastUtil.showToast(R.string.app_install_local_session_error);
                }
                ApkInstallManager.this.reportFirstFailure(result.intValue());
            } else {
                ApkInstallManager.this.reportFirstFailure(result.intValue());
                ToastUtil.showToast(R.string.app_install_local_session_error);
            }
        }
    }

    /**
     * Sends the close-session request off the UI thread and has no result handling.
     */
    private class CloseSessionTask extends AsyncTask<Void, Void, Void> {
        CloseSessionTask() {
        }

        protected Void doInBackground(Void... params) {
            ApkInstallManager.this.sendCloseSession();
            return null;
        }
    }
}
