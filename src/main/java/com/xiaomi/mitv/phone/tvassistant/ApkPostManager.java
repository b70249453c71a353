/*
 * Queues APKs from the phone and uploads them one at a time over HTTP to a service on the TV at
 * serverIp, port 6095. enqueueApk appends to pendingApks and, when no task is running, starts a
 * CheckSessionTask. A 200 from the session check leads to PostApkTask and postApk. A 408 opens the
 * code-entry popup, whose listener stores the entered code as sessionId and checks again. Any
 * other code fails every queued APK. Results go to the attached ProgressCallback and are recorded
 * with StatisticManager.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evlerio.network.JsonRequester;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AcodeInputWidget;
import com.xiaomi.mitv.phone.tvassistant.util.ResponseParser;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private fields are read and written directly by the task, listener and runnable classes
 * in this package, some from worker threads and some from the main thread.
 */
public class ApkPostManager {
	static final String TAG = ApkPostManager.class.getCanonicalName();
	private static ApkPostManager instance;
	/**
	 * Index 0 is the APK being checked or uploaded. PostApkTask.onPostExecute removes it after its
	 * upload ends, and notifyAllInstallResults empties the whole list on failure.
	 */
	ArrayList<AppInfo.AppOverview> pendingApks = new ArrayList<AppInfo.AppOverview>();
	/**
	 * True from a task's onPreExecute to its onPostExecute. enqueueApk starts a new chain only
	 * while it is false.
	 */
	boolean isPosting = false;
	/**
	 * Weak, so this long-lived singleton does not keep a finished activity alive. attach sets it
	 * and detach clears it.
	 */
	WeakReference<Activity> activityRef;
	private ProgressCallback progressCallback;
	/**
	 * Tracks the progress reported for the current APK. postApk starts it just before the file
	 * bytes are written, and notifyInstallResult stops it.
	 */
	private ApkPostProgressModel progressModel = new ApkPostProgressModel(
			40 * 1024, 120);
	private String deviceId;
	/**
	 * Kept so that a repeated 408 clears the open popup's input instead of stacking a second
	 * popup.
	 */
	private PopupWindow popupWindow;
	// just for onClick event to get input code
	AcodeInputWidget inputWidget;
	// dynamic
	String serverIp = null;
	// constant
	private String serverPort = "6095";
	/**
	 * Path segment shared by the check, upload and close URLs.
	 */
	private String servicePath = "phoneAppInstallV2";
	/**
	 * Sent as the session query value. It holds the literal text "null" until a code is entered,
	 * and again whenever the entered code is empty.
	 */
	String sessionId = "null";
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that first
	 * calls getInstance. That thread must have a Looper, and every delayed runnable posted here
	 * runs on it.
	 */
	Handler handler = new Handler();
	private Toast toast = null;

	private ApkPostManager() {
		Log.d(TAG, "ApkPostManagerV2 create");
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static ApkPostManager getInstance() {
		if (null == instance) {
			instance = new ApkPostManager();
		}
		return instance;
	}

	/**
	 * One listener instance serves every popup that showVerifyDialog creates.
	 */
	private DialogInterface.OnClickListener dialogClickListener = new DialogClickListener(
			this);

	/**
	 * Trims each body line and joins the lines with no separator, then parses the result. Returns
	 * null when no stream came back or the text is not a JSON object, for example an empty body. A
	 * read error part way through keeps the text read so far.
	 */
	public static JSONObject httpGetJson(String url) {
		InputStream in = httpGetStream(url);
		if (null == in) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String data = "";
		try {
			while ((data = reader.readLine()) != null) {
				builder.append(data.trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "doHttpGet data: " + builder.toString());
		JSONObject json = null;
		try {
			json = new JSONObject(builder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Called on PostApkTask's worker thread and on the main thread from CheckSessionTask, so
	 * callbacks can arrive on either thread. On success only the head APK is reported, and it
	 * stays queued for PostApkTask.onPostExecute to remove. On failure the queue is copied and
	 * emptied first, then each copied APK is reported. With no callback attached nothing happens,
	 * and the queue is not cleared.
	 */
	void notifyAllInstallResults(boolean isSuccess) {
		if (progressCallback != null && !pendingApks.isEmpty()) {
			AppInfo.AppOverview curApk = pendingApks.get(0);
			if (isSuccess) {
				notifyInstallResult(true, curApk);
			} else {
				ArrayList<AppInfo.AppOverview> tmp = new ArrayList<AppInfo.AppOverview>();
				tmp.addAll(pendingApks);
				pendingApks.clear();
				for (AppInfo.AppOverview apk : tmp) {
					notifyInstallResult(false, apk);
				}
			}
		}
	}

	/**
	 * Stops the progress model first. It then reports to the callback and records statistics, and
	 * both of these are skipped when no callback is attached.
	 */
	private void notifyInstallResult(boolean isSuccess,
			AppInfo.AppOverview curApk) {
		progressModel.stopUpdating();
		if (progressCallback != null) {
			progressCallback.onInstallFinished(isSuccess, curApk);
			reportInstallToServer(isSuccess, curApk);
		}
	}

	/**
	 * Sends a GET with a 5 s connect timeout and a 10 s read timeout, copying the entity into
	 * memory with BufferedHttpEntity before the client is shut down. Returns null on an
	 * IOException or when the response has no entity.
	 */
	public static InputStream httpGetStream(String url) {
		HttpClient client = null;
		InputStream retval = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			// timeout:connect:5s read 10s
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			client = new DefaultHttpClient(httpParams);
			HttpGet get = new HttpGet(url);
			HttpResponse res = client.execute(get);
			HttpEntity entity = res.getEntity();
			if (entity != null) {
				BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
						entity);
				retval = bufferedHttpEntity.getContent();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (client != null)
					client.getConnectionManager().shutdown();
				if (retval != null)
					retval.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retval;
	}

	/**
	 * Records the result against the package name and the deviceId passed to the most recent
	 * enqueueApk call.
	 */
	private void reportInstallToServer(boolean installSuccess,
			final AppInfo.AppOverview curApk) {
		StatisticManager statistic = StatisticManager.getInstance();
		Log.d(TAG, "installSucceed: " + installSuccess + " mDeviceId: "
				+ deviceId + " apk: " + curApk.getPackageName());
		statistic.recordInstallResult(curApk.getPackageName(), deviceId, installSuccess);
	}

	/**
	 * Blocking GET, so it runs in CheckSessionTask.doInBackground. The status code parsed by
	 * ResponseParser picks the branch in onPostExecute: 200 uploads, 408 asks for a code, and
	 * anything else fails the queue.
	 */
	final int checkSessionId() {

		String url = "http://" + serverIp + ":" + serverPort + "/"
				+ servicePath + "?query=checkSessionId" + "&session="
				+ sessionId;
		Log.d(TAG, "checkSessionId url: " + url);
		int retval = ResponseParser.parseStatusCode(httpGetJson(url));
		return retval;
	}

	/**
	 * Called on the main thread from CheckSessionTask.onPostExecute. It needs attach to have set
	 * activityRef, and it does nothing once the activity is collected or finishing.
	 */
	final void showVerifyDialog() {
		Log.d(TAG, "startOrClearVerifyDialogue");
		Activity activity = activityRef.get();
		if (null != activity) {
			if (activity.isFinishing()) {
				// activity is finishing, ignore
				Log.d(TAG, "activity is finishing, return");
			} else if (popupWindow == null || !popupWindow.isShowing()) {
				inputWidget = (AcodeInputWidget) View.inflate(
						activity.getApplicationContext(), R.layout.widget_acode_input,
						null);
				inputWidget.setOnDialogClickListener(dialogClickListener);
				Point size = new Point();
				activity.getWindowManager().getDefaultDisplay().getSize(size);
				popupWindow = new PopupWindow(inputWidget, size.x, size.y, true);
				popupWindow.showAtLocation(activity.getWindow().getDecorView(),
						Gravity.CENTER, 0, 0);
				((CheckConnectingMilinkActivity)activity).onVerifyDialogShown();
			} else {
				// A 408 while the popup is already open, for instance after an entered code was
				// checked: the popup is kept and only its input is cleared.
				Log.d(TAG, "dialogue is showing, clear input");
				inputWidget.clearInput();
			}
		}
	}

	/**
	 * Uploads pendingApks.get(0) as a single multipart/form-data part named Filedata. Chunked
	 * streaming mode means the file is not buffered whole. Returns the HTTP status, or -1 if any
	 * step throws, and blocks, so it runs on PostApkTask's worker thread.
	 */
	final int postApk() {
		AppInfo.AppOverview curApk = pendingApks.get(0);
		String boundary = "--------httpPostFromPhone";
		String newLine = "\r\n";
		// Closing delimiter written after the file bytes, for example
		// "----------httpPostFromPhone--\r\n".
		String extension = "--" + boundary + "--" + newLine;
		String urlStr = "http://" + serverIp + ":" + serverPort + "/"
				+ servicePath + "?session=" + sessionId;
		Log.d(TAG, "AppPostTask postApk: " + curApk.getApkPath() + " urlStr: " + urlStr);
		int responseCode = -1;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10 * 1000); // 读取超时
			conn.setConnectTimeout(15 * 1000); // 连接时长
			conn.setDoInput(true); // 允许输入
			conn.setDoOutput(true); // 允许输出
			// A value of 0 lets the connection choose its default chunk length.
			conn.setChunkedStreamingMode(0);
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept", "text/*");
			// The full local path travels in a FileName header, while the form part carries only
			// getApkName.
			conn.addRequestProperty("FileName", curApk.getApkPath());
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);

			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
			ds.writeBytes("--" + boundary + newLine);
			ds.writeBytes("Content-Disposition: form-data;"
					+ "name=\"Filedata\"; filename=\"");
			// Written as UTF-8 bytes because writeBytes keeps only the low byte of each char,
			// which would break non-ASCII names.
			ds.write(curApk.getApkName().getBytes("UTF-8"));
			ds.writeBytes("\"" + newLine);
			ds.writeBytes(newLine);
			// Progress starts once the part headers are sent, right before the file bytes.
			progressModel.startProgress(curApk);
			// write apk data
			FileInputStream fStream = new FileInputStream(curApk.getApkPath());
			try {
				int length = -1;
				byte[] buffer = new byte[1024];
				while ((length = fStream.read(buffer)) != -1) {
					ds.write(buffer, 0, length);
				}
				ds.writeBytes(newLine);
				ds.writeBytes(extension);
				ds.flush();
			} finally {
				try {
					fStream.close();
				} finally {
					ds.close();
				}
			}
			// Reading the status completes the request. An exception here is caught as well and
			// leaves -1.
			responseCode = conn.getResponseCode();
			Log.d(TAG, "post apk reponse code: " + responseCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseCode;
	}

	/**
	 * Blocking GET that CloseDialogueTask runs off the main thread. The request carries no session
	 * value, and its response is ignored.
	 */
	final void closeSession() {
		String url = "http://" + serverIp + ":" + serverPort + "/"
				+ servicePath + "?query=closeSessionDialogue";
		Log.d(TAG, "closeSessionDialogue url: " + url);
		JsonRequester.doGet(url);
	}

	/**
	 * Does nothing when no popup exists or it is already hidden.
	 */
	final void dismissDialog() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideKeyboard();
		}
	}

	/**
	 * Hides the soft keyboard 50 ms later on the handler's thread through HideKeyboardRunnable,
	 * instead of inline.
	 */
	private void hideKeyboard() {
		handler.postDelayed(new HideKeyboardRunnable(this), 50);
	}

	/**
	 * A null activity keeps the previous activityRef. The callback is always replaced, even with
	 * null.
	 */
	public void attach(CheckConnectingMilinkActivity activity,
			ProgressCallback progressCallback) {
		if (activity != null)
			activityRef = new WeakReference<Activity>(activity);
		this.progressCallback = progressCallback;
		progressModel.setProgressCallback(progressCallback);
	}

	/**
	 * serverIp and deviceId are overwritten on each call, so the last values apply to every queued
	 * APK. The list is replaced by a grown copy rather than changed in place, so holders of the
	 * old reference do not see it change.
	 */
	public void enqueueApk(AppInfo.AppOverview curApk, String serverIp,
			String deviceId) {
		Log.d(TAG, "postApk ");
		this.serverIp = serverIp;
		this.deviceId = deviceId;
		ArrayList<AppInfo.AppOverview> tmp = new ArrayList<AppInfo.AppOverview>();
		tmp.addAll(pendingApks);
		tmp.add(curApk);
		pendingApks = tmp;
		// While a task is running, the new APK is picked up later, because
		// PostApkTask.onPostExecute starts another check whenever the queue is not empty.
		if (!isPosting) {
			new CheckSessionTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<AppInfo.AppOverview> getPendingApks() {
		return pendingApks;
	}

	/**
	 * Queued work keeps running afterwards, but progress and results are dropped, and failures
	 * stop clearing the queue because notifyAllInstallResults needs a callback.
	 */
	public void detach() {
		if (activityRef != null)
			activityRef.clear();
		progressCallback = null;
		progressModel.setProgressCallback(null);
	}

	/**
	 * Reuses one Toast, replacing its text and showing it when it is not on screen. Returns
	 * without showing anything once the activity is gone.
	 */
	public void showToast(String msg) {
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(activity.getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
			toast.show();
		}
		if (toast.getView().isShown()) {
			toast.setText(msg);
		} else {
			toast.setText(msg);
			toast.show();
		}
	}

	/**
	 * Current length held by the progress model for the APK being handled.
	 */
	public int getProgress() {
		return progressModel.getCurrentLength();
	}
}
