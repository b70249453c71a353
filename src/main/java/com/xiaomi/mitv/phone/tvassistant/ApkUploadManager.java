/*
 * Queues APKs and posts them, one at a time, to a device over HTTP, after a session handshake; the
 * port defaults to 6095. enqueueApk appends an app to pendingApps and, when no task is running,
 * starts GetSessionTask if no session is held, or ApkPostTask otherwise. GetSessionTask fetches a
 * session id and a verify code, then shows a popup where the user types the code; a match starts
 * an ApkPostTask that first closes the device's session dialogue. Each ApkPostTask posts the head
 * of the queue as multipart form data, reports the result, removes the head and chains the next
 * task while items remain. The uploading flag, the session and the queue are shared between the
 * main thread and the background tasks; with a callback attached, a failure or a cancel clears the
 * whole queue.
 */
package com.xiaomi.mitv.phone.tvassistant;

import net.ApiClient;

import app.utils.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AcodeInputWidget;
import com.xiaomi.mitv.phone.tvassistant.util.InstallStatisticReporter;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkUploadManager {

    private static final String TAG = "com.xiaomi.mitv.phone.tvassistant.c";

    /**
     * The head element is the app being uploaded. enqueueApk swaps in a grown copy under the lock,
     * while onPostExecute and updateApkStatus change the current list in place.
     */
    private ArrayList<AppInfo.AppOverview> pendingApps = new ArrayList<>();
    /**
     * True from a task's onPreExecute until its onPostExecute. It keeps enqueueApk from starting a
     * second task and keeps sessionExpiry from dropping the session mid-upload; volatile makes its
     * writes visible across threads.
     */
    private volatile boolean uploading = false;
    private String deviceIp = null;
    private String deviceName;
    private String devicePort = "6095";
    private String uploadPath = "phoneAppInstall";
    private String sessionId = null;
    private String verifyCode = null;

    /**
     * Gets the app at each upload start and a stop at each reported result; getTrackedCount reads
     * its current length.
     */
    private ApkPostProgressModel progressTracker = new ApkPostProgressModel(40 * 1024, 2 * 60);

    private WeakReference<Activity> activityRef;
    private ApkPostProgressModel.ProgressCallback statusCallback;

    // a session expires 15 minutes after it is set; while uploading, the expiry is postponed by 5 minutes
    private static final long SESSION_VALID_DURATION = (5 * 60 * 1000);
    /**
     * Bound to the looper of the thread that builds the singleton, so the expiry and keyboard
     * runnables run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable sessionExpiry = new Runnable() {
        @Override
        public void run() {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "run: session expired.");
            }
            if (uploading) {
                if (BuildConfig.DEBUG) {
                    Log.i(TAG, "maybe uploading, continue.");
                }
                handler.postDelayed(sessionExpiry, SESSION_VALID_DURATION);
                return;
            }
            // The next enqueueApk made while no task is running will go through GetSessionTask and
            // the code popup again.
            sessionId = null;
        }
    };

    private static ApkUploadManager instance;

    private ApkUploadManager() {
    }

    /**
     * Creates the instance lazily without a lock; the first caller's thread also owns the Handler,
     * since the Handler is built with the instance.
     */
    public static ApkUploadManager getInstance() {
        if (null == instance) {
            instance = new ApkUploadManager();
        }
        return instance;
    }

    public void refreshLegacy() {
    }

    public void onLegacyAppInstalled(String legacyApkPkgName) {
    }


    @Override
    protected void finalize() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * sessionId is cleared first, so a null response or a missing session_id leaves no session;
     * verifyCode is not cleared here. GetSessionTask therefore checks both values.
     */
    private void parseSession(JSONObject response) {
        sessionId = null;
        if (response == null) {
            return;
        }
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "getSessionFromResponse mainObject: " + response.toString());
        }

        try {
            setSessionId(response.getString("session_id"));
            verifyCode = response.getString("verify_code"); // the verify code
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchSessionId() {
        String urlStr = "http://" + deviceIp + ":" + devicePort + "/" +
                uploadPath + "?query=getSessionId";

        if (BuildConfig.DEBUG) {
            Log.i(TAG, "getSessionId url: " + urlStr);
        }

        JSONObject response = ApiClient.requestJson(urlStr);
        parseSession(response);
    }

    /**
     * Called from a background thread. Removing any pending sessionExpiry before posting keeps
     * exactly one countdown queued, so an older countdown cannot clear the new session early.
     */
    private void setSessionId(String sessionId) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "setSessionId: " + sessionId);
        }
        this.sessionId = sessionId;
        handler.removeCallbacks(sessionExpiry);
        handler.postDelayed(sessionExpiry, SESSION_VALID_DURATION * 3);
    }

    /**
     * Asks the device to close its session dialogue and ignores the reply. ApkPostTask(true) calls
     * it after the code is confirmed, and CloseSessionTask calls it after a cancel.
     */
    private void closeSession() {
        String urlStr = "http://" + deviceIp + ":" + devicePort + "/" +
                uploadPath + "?query=closeSessionDialogue";

        if (BuildConfig.DEBUG) {
            Log.i(TAG, "closeSessionDialogue url: " + urlStr);
        }
        ApiClient.requestJson(urlStr);
    }

    /**
     * Posts the head of pendingApps to /phoneAppInstall?session=<id> as a single multipart part
     * named Filedata. The part carries the app name as its filename, and the local file path from
     * getApkUrl also goes in a FileName header. Returns the HTTP status, or -1 if anything throws
     * (bad path, connect or write failure). Must run off the main thread.
     */
    private int uploadApk() {
        AppInfo.AppOverview app = pendingApps.get(0);
        int responseStatus = -1;
        String urlStr = "http://" + deviceIp + ":" + devicePort + "/" +
                uploadPath + "?session=" + sessionId;
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "AppPostTask postApk: " + app.getApkUrl() + " urlStr: " + urlStr);
        }

        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        FileInputStream fileInputStream = null;
        try {
            int bytesRead;
            byte[] buffer;
            int maxBufferSize = 1024;

            String lineEnd = "\r\n";
            String twoHyphens = "--";
            // The part starts with a delimiter of two hyphens plus this boundary; the closing
            // delimiter adds two more hyphens after it.
            String boundary = "--------httpPostFromPhone";
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept", "text/*");
            conn.addRequestProperty("FileName", app.getApkUrl());
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data;" + "name=\"Filedata\"; filename=\"");
            // The name is written as UTF-8 bytes because writeBytes keeps only the low byte of
            // each char, which would garble non-Latin names.
            dos.write(app.getAppName().getBytes("UTF-8"));
            dos.writeBytes("\"" + lineEnd);
            // This empty line ends the part headers; the file bytes follow directly.
            dos.writeBytes(lineEnd);

            // Progress tracking starts only once the headers are written, just before the file
            // body.
            progressTracker.beginUpdate(app);

            fileInputStream = new FileInputStream(app.getApkUrl());
            buffer = new byte[maxBufferSize];

            // Copies the file in 1 KB chunks until read returns -1.
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                dos.write(buffer, 0, bytesRead);
            }

            dos.writeBytes(lineEnd);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            fileInputStream.close();
            dos.flush();
            dos.close();

            // getResponseCode waits for the device's reply, and the 10 s read timeout applies to
            // that wait.
            responseStatus = conn.getResponseCode();
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "post reponse code: " + responseStatus);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(dos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseStatus;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the target device for the whole queue, then appends the app. Work starts only when no
     * task is running; otherwise a running ApkPostTask reaches the new item through its chain.
     * Example: with [A] uploading, enqueuing B gives [A, B]; when A's task ends, A is removed and
     * a new ApkPostTask posts B.
     */
    public void enqueueApk(AppInfo.AppOverview app, String connectionIp, String deviceName) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "*****postApk*****: apk: " + app.getApkUrl() + " connectionIp: " + connectionIp);
        }
        deviceIp = connectionIp;
        this.deviceName = deviceName;
        synchronized (this) {
            ArrayList<AppInfo.AppOverview> newApps = new ArrayList<>();
            newApps.addAll(pendingApps);
            newApps.add(app);
            pendingApps = newApps;
        }

        if (!uploading) {
            if (sessionId == null) {
                new GetSessionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new ApkPostTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Sets uploading during the fetch so enqueueApk won't start a parallel task. On success it
     * shows the code popup on the main thread with uploading already false. Otherwise it fails the
     * queue with -101 and shows a toast.
     */
    private class GetSessionTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "GetSessionTask onPreExecute");
            }
            uploading = true;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "GetSessionTask doInBackground");
            }
            fetchSessionId();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "GetSessionTask onPostExecute");
            }
            uploading = false;
            if (sessionId != null && verifyCode != null) {
                showAcodeInput();
            } else {
                updateApkStatus(false, UPLOAD_ERROR_SESSION);
                ToastUtil.showToast("出问题了，请重启盒子或者升级盒子");
            }
        }
    }

    /**
     * Uploads the head of the queue. With cleanSession true, it first closes the device's session
     * dialogue; this is used right after the code is confirmed.
     */
    private class ApkPostTask extends AsyncTask<Void, Void, Integer> {
        private boolean closeSessionFirst = false;

        public ApkPostTask() {
            this(false);
        }

        public ApkPostTask(boolean cleanSession) {
            closeSessionFirst = cleanSession;
        }

        @Override
        protected void onPreExecute() {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "AppPostTask onPreExecute");
            }
            uploading = true;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "AppPostTask doInBackground: " + closeSessionFirst);
            }
            if (closeSessionFirst) {
                closeSession();
            }

            // Returns -1 without reporting anything; onPostExecute still removes the head if there
            // is one.
            if (pendingApps.isEmpty() || deviceIp == null) {
                return -1;
            }

            int responseStatus = uploadApk();
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "responseStatus " + responseStatus);
            }
            // On 200 the task waits 15 s on its background thread before reporting success, which
            // keeps uploading true and delays the next item.
            if (responseStatus == HttpURLConnection.HTTP_OK) {
                try {
                    Thread.sleep(15000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                updateApkStatus(true, responseStatus);
            } else {
                // Any other status, including -1 from an exception, drops the session so the next
                // enqueue starts a fresh handshake. updateApkStatus then fails every queued app.
                sessionId = null;
                updateApkStatus(false, responseStatus);
            }

            return responseStatus;
        }

        @Override
        protected void onPostExecute(Integer responseStatus) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "AppPostTask onPostExecute");
            }
            uploading = false;
            // After a failure updateApkStatus has already cleared the list, so this check avoids
            // removing from an empty list. Example: [A, B] with A failing at 500 ends empty, with
            // no removal and no chained task.
            if (!pendingApps.isEmpty()) {
                pendingApps.remove(0);
            }
            if (!pendingApps.isEmpty()) {
                new ApkPostTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Closes the dialogue in the background after a cancel; it leaves uploading untouched.
     */
    private class CloseSessionTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "CloseSessionTask doInBackground");
            }
            closeSession();
            return null;
        }
    }

    /**
     * Only a non-null activity replaces activityRef, so a null one keeps the previous reference.
     * showAcodeInput casts the stored activity back to this parameter type.
     */
    public void attachCallback(CheckConnectingMilinkActivity activity,
                               ApkPostProgressModel.ProgressCallback callback) {
        if (activity != null) {
            activityRef = new WeakReference<Activity>(activity);
        }
        statusCallback = callback;
        progressTracker.setProgressCallback(callback);
    }

    /**
     * Clears the weak reference, so the popup and keyboard code return early afterwards. With
     * statusCallback null, updateApkStatus reports nothing and leaves the queue intact.
     */
    public void detachCallback() {
        if (activityRef != null) {
            activityRef.clear();
        }
        statusCallback = null;
        progressTracker.setProgressCallback(null);
    }

    public int getTrackedCount() {
        return progressTracker.getCurLength();
    }

    /**
     * Returns the live list. A later enqueueApk swaps in a new list, so a reference held by the
     * caller stops seeing new items.
     */
    public ArrayList<AppInfo.AppOverview> getPendingApps() {
        return pendingApps;
    }

    // ---------------- for acode input ----------------
    private PopupWindow acodePopup;
    private AcodeInputWidget acodeInput;

    /**
     * Runs 50 ms later on the handler. It looks up the activity again at that point and does
     * nothing if the activity has been collected or its decor view has no window token.
     */
    private void hideKeyboard() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                View view = activity.getWindow().peekDecorView();
                if (view != null && view.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }, 50);
    }

    private void dismissAcodeInput() {
        acodePopup.dismiss();
        hideKeyboard();
    }

    /**
     * The code comparison ignores case, so "A1B2" matches an input of "a1b2". On a mismatch,
     * showAcodeInput finds the popup still showing and only resets the entry.
     */
    private DialogInterface.OnClickListener acodeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "onClick which: " + which);
            }
            // which 1: the entered code is confirmed, otherwise cancelled
            if (which == 1) {
                String inputACode = acodeInput.getACode();
                if (verifyCode.equalsIgnoreCase(inputACode)) {
                    dismissAcodeInput();
                    new ApkPostTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    showAcodeInput();
                }

            } else {
                // Drops the session and, with a callback attached, fails the whole queue with
                // -100, which reportUploadResult does not count. Then tells the device to close
                // its dialogue.
                sessionId = null;
                updateApkStatus(false, UPLOAD_ERROR_CANCEL);
                dismissAcodeInput();
                new CloseSessionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };

    /**
     * Does nothing when the activity is gone or finishing; a second call while the popup is up
     * only resets the entry. The popup takes the full screen size and is focusable, so the widget
     * can receive keyboard input.
     */
    private void showAcodeInput() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (acodePopup != null && acodePopup.isShowing()) {
            acodeInput.reset();
            return;
        }

        Context context = activity.getApplicationContext();
        acodeInput = (AcodeInputWidget) View.inflate(context, R.layout.widget_acode_input, null);
        acodeInput.setOnButtonClickListener(acodeClickListener);

        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        acodePopup = new PopupWindow(acodeInput, screenSize.x, screenSize.y, true);
        acodePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ((CheckConnectingMilinkActivity) activity).hideBottomFloatingBar();
    }

    // ---------------- for acode input end ----------------


    // ---------------- for status callback ----------------
    private static final int UPLOAD_ERROR_SESSION = -101; // no session could be obtained
    private static final int UPLOAD_ERROR_CANCEL = -100; // verify code input cancelled

    /**
     * Skips cancels (-100). The version field is "v1:0" on success, or "v1:" plus the status
     * otherwise, e.g. "v1:500" for HTTP 500 or "v1:-101" when no session was obtained. The action
     * is "update" when the app's enabled flag is set, else "install".
     */
    private void reportUploadResult(boolean installSucceed, AppInfo.AppOverview app,
                                    int statusCode) {
        if (statusCode == UPLOAD_ERROR_CANCEL) {
            return;
        }
        String verion = "v1:" + (installSucceed ? "0" : statusCode);
        String extConfigid = "";
        String action = "install";
        if (app != null && app.enabled) {
            action = "update";
        }

        if (installSucceed) {
            InstallStatisticReporter.reportInstall("success", action, extConfigid, verion, app);
        } else {
            InstallStatisticReporter.reportInstall("fail", action, extConfigid, verion, app);
        }
    }

    /**
     * With no callback attached, nothing is reported and the queue is kept. On success, only the
     * head is reported, and onPostExecute removes it later. On failure, the queue is copied out
     * and cleared under the lock, and each app gets a failure callback with the same status.
     * Example: [A, B, C] failing at A with 404 gives three onResult(false) calls but one
     * statistic, for A. When called from ApkPostTask, this runs on a background thread, and so do
     * the callbacks.
     */
    private void updateApkStatus(boolean installSucceed, int statusCode) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "updateApkStatus: " + installSucceed);
        }

        if (statusCallback == null) {
            return;
        }

        if (pendingApps.isEmpty()) {
            return;
        }

        AppInfo.AppOverview app = pendingApps.get(0);
        if (installSucceed) {
            notifyStatus(true, app, statusCode);
            reportUploadResult(installSucceed, app, statusCode);
        } else {
            reportUploadResult(installSucceed, app, statusCode);
            // for failed task, we cancel all pending task
            ArrayList<AppInfo.AppOverview> failedApps = new ArrayList<>();
            synchronized (this) {
                failedApps.addAll(pendingApps);
                pendingApps.clear();
            }

            Iterator<AppInfo.AppOverview> iterator = failedApps.iterator();
            while (iterator.hasNext()) {
                app = iterator.next();
                notifyStatus(false, app, statusCode);
            }
        }
    }

    /**
     * Stops progress tracking on every result, then forwards the result to the callback if one is
     * attached.
     */
    private void notifyStatus(boolean installSucceed, AppInfo.AppOverview app, int statusCode) {
        progressTracker.stopUpdate();
        if (statusCallback == null) {
            return;
        }

        if (BuildConfig.DEBUG) {
            Log.i(TAG, "onStatusUpdate: " + app.getApkUrl() + " installSucceed: " + installSucceed);
        }
        statusCallback.onResult(installSucceed, app);
    }
}
