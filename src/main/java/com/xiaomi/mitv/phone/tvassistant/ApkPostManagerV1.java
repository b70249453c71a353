/*
 * Uploads queued local APK files to the TV, one at a time, as HTTP multipart POSTs on port 6095,
 * after getting a session id and verify code from the TV and having the user type that code into a
 * popup. postApk appends to pendingApps and starts GetSessionTask when there is no session, or
 * AppPostTask when there is one. GetSessionTask opens the verify popup, and a matching code starts
 * the posting. Each AppPostTask removes the head of the queue when it finishes and chains the next
 * post. The posting flag and sessionId are shared by the tasks, the dialog listener and the
 * session-expiry runnable. attachActivity must run first, because the dialog code dereferences
 * activityRef.
 */
package com.xiaomi.mitv.phone.tvassistant;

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

import com.evlerio.dknet.HttpJsonUtil;
import app.utils.ToastUtil;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AcodeInputWidget;
import com.xiaomi.mitv.phone.tvassistant.util.InstallStatistics;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkPostManagerV1 {

    private final static String TAG = ApkPostManagerV1.class.getCanonicalName();
    /**
     * Weak reference, so this long-lived singleton does not keep a finished activity alive.
     */
    private WeakReference<Activity> activityRef;

    private static ApkPostManagerV1 instance;

    /**
     * The head of the queue is the APK being posted; postApk swaps in a copy instead of appending
     * in place.
     */
    private ArrayList<AppInfo.AppOverview> pendingApps = new ArrayList<AppInfo.AppOverview>();
    /**
     * True while a GetSessionTask or AppPostTask is running. While it is true, postApk starts no
     * task and the session-expiry runnable defers itself.
     */
    private volatile boolean posting = false;
    private ApkPostProgressModel.ProgressCallBack statusListener;
    /**
     * Started for each APK in postApkFile and stopped in notifyStatusUpdate; getProgress reads it.
     */
    private ApkPostProgressModel progressTracker = new ApkPostProgressModel(40960, 120);
    private String connectionIp = null;
    private String port = "6095";
    private String servicePath = "phoneAppInstall";
    private String sessionId = null;

    /**
     * Code sent by the TV; the user's input is matched against it without regard to case.
     */
    private String verifyCode = null;
    private AcodeInputWidget inputWidget;
    private PopupWindow inputPopup;
    private String downloadUrl;

    /**
     * A Handler created with no arguments binds to the Looper of the thread that first calls
     * getInstance.
     */
    private Handler handler = new Handler();

    /**
     * Re-checks every 5 minutes while a transfer is running; once idle, it drops the session so
     * the next postApk fetches a new one and asks for the code again.
     */
    private Runnable clearSessionRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "try to clear sessionId");
            if (posting) {
                Log.d(TAG, "is posting, delay 5 min");
                handler.postDelayed(clearSessionRunnable, 5 * 60 * 1000);
            } else {
                Log.d(TAG, "clear sessionId");
                sessionId = null;
            }
        }
    };

    public void onMessage(String packageName) {}

    /**
     * A which value of 1 is handled as confirm. A matching code closes the popup and posts, first
     * closing the TV's session dialog; a wrong code calls showVerifyDialog, which just clears the
     * input. Any other value cancels: the session is dropped, every pending APK fails with -100,
     * and the TV dialog is closed in the background.
     */
    private DialogInterface.OnClickListener verifyClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.d(TAG, "onClick which: "+which);
            if (which == 1) {
                String acode = inputWidget.getACode();
                // The popup is first shown only after GetSessionTask has confirmed that verifyCode
                // is non-null.
                if (verifyCode.equalsIgnoreCase(acode)) {
                    closeInputDialog();
                    new AppPostTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    showVerifyDialog();
                }
            } else {
                sessionId = null;
                updateApkStatus(false, -100);
                closeInputDialog();
                new CloseTVDialogueTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };

    /**
     * Runs closeSessionDialog off the main thread, because it makes a blocking HTTP call.
     */
    private class CloseTVDialogueTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Log.d(TAG, "CloseTVDialogueTask doInBackground");
            closeSessionDialog();
            return null;
        }

    }

    public void onReset() {

    }

    /**
     * onPreExecute and onPostExecute run on the main thread, around the blocking session request.
     * If either the session or the code is missing, the whole queue fails with -101 and a toast is
     * shown.
     */
    private class GetSessionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Log.d(TAG, "GetSessionTask doInBackground");
            requestSessionId();
            return null;
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "GetSessionTask onPreExecute");
            posting = true;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d(TAG, "GetSessionTask onPostExecute");
            posting = false;
            if (sessionId==null || verifyCode==null) {
                Log.d(TAG, "error: can't get session or verify code");
                updateApkStatus(false, -101);
                ToastUtil.showToast("出问题了，请重启盒子或者升级盒子");
            } else {
                showVerifyDialog();
            }
        }
    }

    /**
     * closeSessionFirst is true only on the path where the user confirmed the code. Chained posts
     * reuse the session without it.
     */
    private class AppPostTask extends AsyncTask<Void, Void, Integer> {
        private boolean closeSessionFirst = false;

        @Override
        protected Integer doInBackground(Void... voids) {
            Log.d(TAG, "AppPostTask doInBackground: " + closeSessionFirst);
            if (closeSessionFirst) {
                closeSessionDialog();
            }
            // Returns -1 without posting when the queue is empty or no TV address has been set.
            if (!pendingApps.isEmpty() && connectionIp != null) {
                int responseStatus = postApkFile();
                Log.d(TAG, "responseStatus "+responseStatus);
                // Example: a 200 response waits 15 seconds and then reports success for the head
                // of the queue. A response of 500 drops the session and fails every pending APK
                // with code 500.
                if (responseStatus == 200) {
                    try {
                        Thread.sleep(15000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    updateApkStatus(true, responseStatus);
                } else {
                    sessionId = null;
                    updateApkStatus(false, responseStatus);
                }
                return responseStatus;
            }
            return -1;
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "AppPostTask onPreExecute");
            posting = true;
        }

        @Override
        protected void onPostExecute(Integer aInteger) {
            Log.d(TAG, "AppPostTask onPostExecute");
            posting = false;
            // After a failure, updateApkStatus has already emptied the queue, so nothing is
            // removed and nothing chains. After a success, the head that was just posted is
            // removed and the next APK is posted.
            if (!pendingApps.isEmpty()) {
                pendingApps.remove(0);
            }
            if (!pendingApps.isEmpty()) {
                new AppPostTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        public AppPostTask(boolean closeSessionFirst) {
            this.closeSessionFirst = closeSessionFirst;
        }

        public AppPostTask() {
            this(false);
        }
    }


    private ApkPostManagerV1(){
        Log.d(TAG, "ApkPostManagerV1 create");
    }

    /**
     * Lazily created with no locking, unlike the proxy.
     */
    public static ApkPostManagerV1 getInstance() {
        if (instance == null) {
            instance = new ApkPostManagerV1();
        }
        return instance;
    }

    /**
     * Removes any pending session-expiry or keyboard-hide callbacks from the handler.
     */
    @Override
    protected void finalize() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Blocking request; a null JSON result leaves sessionId null, which GetSessionTask then treats
     * as failure.
     */
    private void requestSessionId() {
        String urlStr = "http://" + connectionIp + ":" + port + "/" + servicePath + "?query=getSessionId";
        Log.d(TAG, "getSessionId url: " + urlStr);
        JSONObject response = HttpJsonUtil.getJson(urlStr);
        parseSessionResponse(response);
    }

    /**
     * When the popup is already showing, only the typed input is cleared for a retry. Otherwise it
     * inflates the widget into a full-screen, focusable popup centred on the decor view and hides
     * the activity's bottom bar. The cast holds because attachActivity only accepts
     * CheckConnectingMilinkActivity.
     */
    private void showVerifyDialog() {
        Log.d(TAG, "startOrClearVerifyDialogue");
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            Log.d(TAG, "activity is finishing, return");
            return;
        }
        if (inputPopup != null && inputPopup.isShowing()){
            inputWidget.clearInput();
        } else {
            inputWidget = (AcodeInputWidget) View.inflate(activity.getApplicationContext(), R.layout.widget_acode_input, null);
            inputWidget.setDialogListener(verifyClickListener);
            Point screenSize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
            inputPopup = new PopupWindow(inputWidget, screenSize.x, screenSize.y, true);
            inputPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            ((CheckConnectingMilinkActivity)activity).hideBottomFloatingBar();
        }
    }

    private void parseSessionResponse(JSONObject mainObject) {
        // Cleared first, so a null or malformed response leaves no stale session behind. A missing
        // key makes getString throw, which is caught here.
        sessionId = null;
        if (mainObject == null) {
            Log.d(TAG, "getSessionFromResponse:　mainObject is null");
            return;
        }
        Log.d(TAG, "getSessionFromResponse mainObject: " + mainObject.toString());
        try {
            String responseData = mainObject.getString("session_id");
            setSessionId(responseData);
            verifyCode = mainObject.getString("verify_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every new session restarts the 15-minute expiry timer.
     */
    private void setSessionId(String sessionId) {
        Log.d(TAG, "setSessionId: " + sessionId);
        this.sessionId = sessionId;
        handler.removeCallbacks(clearSessionRunnable);
        handler.postDelayed(clearSessionRunnable, 15 * 60 *1000);
    }

    /**
     * Builds the multipart body by hand: an opening boundary, a Content-Disposition whose filename
     * is the UTF-8 app name, a blank line, the raw bytes read from the local path getApkUrl, and a
     * closing boundary. It returns the HTTP status, or -1 if any exception occurs, such as a
     * missing file or the 15-second connect or 10-second read timeout.
     */
    private int postApkFile() {
        final String BOUNDARY = "--------httpPostFromPhone";
        AppInfo.AppOverview apk = pendingApps.get(0);
        String urlStr = "http://"+connectionIp+":"+port+"/"+servicePath+"?session=" + sessionId;
        Log.d(TAG, "AppPostTask postApk: " + apk.getApkUrl() + " urlStr: " + urlStr);

        int responseStatus = -1;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10*1000);
            conn.setConnectTimeout(15*1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept", "text/*");
            conn.addRequestProperty("FileName", apk.getApkUrl());
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.writeBytes(""+"--" + BOUNDARY +"\r\n");
            ds.writeBytes("Content-Disposition: form-data;" + "name=\"Filedata\"; filename=\"" );
            ds.write(apk.getAppName().getBytes("UTF-8"));
            ds.writeBytes("\"" + "\r\n");
            ds.writeBytes("\r\n");

            progressTracker.beginUpdate(apk);

            FileInputStream fs = new FileInputStream(apk.getApkUrl());
            try {
                int BUFFER_SIZE = 1024;
                byte[] buffer = new byte[BUFFER_SIZE];
                int length;
                while ((length = fs.read(buffer)) != -1) {
                    ds.write(buffer, 0, length);
                }
                ds.writeBytes("\r\n");
                ds.writeBytes("" + "--" + BOUNDARY +"--" + "\r\n");
                ds.flush();
            } finally {
                try {
                    fs.close();
                } finally {
                    ds.close();
                }
            }
            responseStatus = conn.getResponseCode();
            Log.d(TAG, "post reponse code: " + responseStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * Does nothing when no listener is attached or the queue is empty, so while detached a failure
     * leaves the queue in place. On success, only the head is notified and reported. On failure,
     * statistics go out for the head only, but every queued APK gets onFinished(false) and the
     * queue is emptied.
     */
    private void updateApkStatus(boolean b, int errno) {
        Log.d(TAG, "updateApkStatus: " + b);
        if (statusListener == null) {
            return;
        }
        if (pendingApps.isEmpty()) {
            return;
        }
        AppInfo.AppOverview apk = pendingApps.get(0);
        if (b) {
            notifyStatusUpdate(true, apk, errno);
            reportStatus(b, apk, errno);
        } else {
            reportStatus(b, apk, errno);
            ArrayList<AppInfo.AppOverview> tempAppList = new ArrayList<>();
            tempAppList.addAll(pendingApps);
            pendingApps.clear();
            for (AppInfo.AppOverview ao: tempAppList) {
                notifyStatusUpdate(false, ao, errno);
            }
        }
    }

    /**
     * If a task is already running, the new APK just waits in the queue; the AppPostTask chain, or
     * the post that follows verification, picks it up later.
     */
    public void postApk(AppInfo.AppOverview apk, String connectionIp, String url){
        Log.d(TAG, "*****postApk*****: apk: " + apk.getApkUrl()+" connectionIp: " + connectionIp);
        this.connectionIp = connectionIp;
        this.downloadUrl = url;
        ArrayList<AppInfo.AppOverview> tempAppList = new ArrayList<>();
        tempAppList.addAll(pendingApps);
        tempAppList.add(apk);
        pendingApps = tempAppList;
        if (!posting) {
            if (sessionId == null) {
                Log.d(TAG, "mSessionId == null, try to get session");
                new GetSessionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new AppPostTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Returns the live list; postApk replaces it with a new list rather than changing this one.
     */
    public ArrayList<AppInfo.AppOverview> getPendingApps(){
        return pendingApps;
    }

    /**
     * A null activity keeps the earlier reference, while the callback is always replaced.
     */
    public void attachActivity(CheckConnectingMilinkActivity activity, ApkPostProgressModel.ProgressCallBack callBack){
        if (activity != null) {
            activityRef = new WeakReference<Activity>(activity);
        }
        statusListener = callBack;
        progressTracker.setProgressCallBack(callBack);
    }

    public void detachActivity(){
        if (activityRef != null) {
            activityRef.clear();
        }
        statusListener = null;
        progressTracker.setProgressCallBack((ApkPostProgressModel.ProgressCallBack) null);
    }

    /**
     * Progress tracking stops even when no listener is attached.
     */
    private void notifyStatusUpdate(boolean b, AppInfo.AppOverview apk, int errno){
        progressTracker.stopUpdate();

        if (statusListener != null){
            Log.d(TAG, "onStatusUpdate: " + apk.getApkUrl()+" installSucceed: "+b);
            statusListener.onFinished(b, apk);
        }
    }

    /**
     * A user cancel, code -100, is not sent to statistics. Successes are reported with "0", and
     * failures with the error code as text.
     */
    private void reportStatus(boolean b, AppInfo.AppOverview apk, int errno){
        if (errno == -100) {
            return;
        }
        if (b) {
            InstallStatistics.report("success",
                    apk != null && apk.enabled ? "update" : "install",
                    "", "" + 0, apk);
        } else {
            String res = errno + "";

            InstallStatistics.report("fail",
                    apk != null && apk.enabled ? "update" : "install",
                    "", res, apk);
        }

    }

    /**
     * The proxy exposes this value as getPendingCount.
     */
    public int getProgress(){
        return progressTracker.getCurLength();
    }

    /**
     * Reached only from the dialog listener, which runs only while the popup exists, so inputPopup
     * is non-null here.
     */
    private void closeInputDialog() {
        Log.d(TAG, "closeInputDialogue");
        inputPopup.dismiss();
        hideInputMethod();
    }

    /**
     * Waits 50 ms after the dismiss. It skips the call if the activity is gone or its window has
     * no token.
     */
    private void hideInputMethod() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                View view = activity.getWindow().peekDecorView();
                if (view != null && view.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }, 50);
    }


    /**
     * Blocking request that tells the TV to close its session dialog; the response is ignored, so
     * it is called only from background tasks.
     */
    private void closeSessionDialog() {
        String urlStr = "http://" + connectionIp + ":" + port + "/" + servicePath + "?query=closeSessionDialogue";
        Log.d(TAG, "closeSessionDialogue url: " + urlStr);
        HttpJsonUtil.getJson(urlStr);
    }
}
