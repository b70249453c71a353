/*
 * Shows a live image of a connected remote device's screen and forwards touches on that image back
 * to the device. When the connection service is ready, the activity connects to the device whose
 * mac came in the intent, and each connected-device change or restart schedules resetProjection
 * through mProjectHandler. resetProjection either tears the projection down and shows a disconnect
 * message, or, for a new device IP, shows the loading view, computes a touch scaling matrix,
 * restarts sensor mapping, starts the projection server and polls every 100 ms until it has
 * started. Frames arriving in onMirrorRefreshed are posted to the main thread and displayed, and
 * the previous frame is recycled. mCurrentConnectIp and isloading are the state that ties these
 * steps together.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.remotecontroller.ui.RCLoadingViewV2;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import app.mirror4.ReverseProjectionManager;
import app.mirror4.SensorMappingManager;

import app.io.DeviceIdHelper;

import app.timing.ElapsedTimer;

import device.DeviceDetails;

import com.evlerio.quasanix.common.Logger;

import app.util2.ScreenUtils;

public class ProjectActivity extends MilinkActivity implements ReverseProjectionManager.MirrorListener,
		MilinkActivity.QuasanixConnectedDeviceListener {

	private ImageView mProjectionImageView;
	private RCLoadingViewV2 mRCLoadingView;
	private ViewGroup mRoot;
	private TextView mResultView;
	private com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup mRemoteInputPopup;
	
	private SensorMappingManager mSensorMappingManager = null;
	private ReverseProjectionManager mReverseProjectionManager = null;

	private static final String TAG = "ProjectActivity";
	/**
	 * IP of the device being projected, or null when no projection is active; frames are dropped
	 * while it is null, and resetProjection only restarts when the connected IP differs from it.
	 */
	private String mCurrentConnectIp;
	/**
	 * Started in onCreate and marked when projection succeeds, so later events can report time
	 * since start or since that mark.
	 */
	private ElapsedTimer mProjectTimeRecord;

	private enum ProjectStatus {
		start, success, fail, end, error;
	}

	/**
	 * True while the loading view is shown; onDestroy reports a fail event instead of end if it is
	 * still true.
	 */
	private boolean isloading = false;
	/**
	 * Last frame put on the image view, kept so it can be recycled once a newer frame replaces it
	 * or the activity is destroyed.
	 */
	private Bitmap mPreviousBitmap = null;
	/**
	 * Target mac from the intent; resetProjection treats a connected device with a different mac
	 * as a disconnect.
	 */
	private String mMac;
	/**
	 * Null when the local and remote resolutions match; otherwise it scales local touch
	 * coordinates into remote screen coordinates.
	 */
	private Matrix mScreenMatrix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rc_projection);
		mReverseProjectionManager = new ReverseProjectionManager(this);
		mSensorMappingManager = new SensorMappingManager(this);
		mSensorMappingManager.setNeedRotate(isSensorNeedToRotate());
		
		setupView();
		setOnQuasanixConnectedDeviceChangedListener(this);
		getStatisticsManager();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The reset goes through mProjectHandler after 1000 ms, so onDestroy's
		// removeCallbacksAndMessages cancels it if the activity closes first.
		mProjectHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mReverseProjectionManager.reset(100, 4);
			}

		}, 1000);

		mProjectTimeRecord = new ElapsedTimer();
		// The start event is recorded before the timer starts, and trackProjectEvent gives it a
		// time of -1.
		trackProjectEvent(ProjectStatus.start, "");
		mProjectTimeRecord.start();
	}

	/**
	 * getMetrics reports the current orientation, so for even rotations (0 or 180 degrees) width
	 * and height are swapped first. Example: a 1080x2340 display at rotation 0 becomes 2340x1080
	 * and returns true, while a 2560x1600 display at rotation 0 becomes 1600x2560 and returns
	 * false.
	 */
	private boolean isSensorNeedToRotate() {
		DisplayMetrics dm = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
		int sensorWidth = dm.widthPixels;
		int sensorHeight = dm.heightPixels;
		if (rotation % 2 == 0) {
			int temp = sensorHeight;
			sensorHeight = sensorWidth;
			sensorWidth = temp; 
		}
		if (sensorWidth > sensorHeight) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isloading) {
			trackProjectEvent(ProjectStatus.fail, "");
		} else {
			trackProjectEvent(ProjectStatus.end, "");
		}
		// Removes pending server checks and the delayed reset, so none of them run against a
		// stopped manager.
		mProjectHandler.removeCallbacksAndMessages(null);
		mReverseProjectionManager.stop();
		if (mPreviousBitmap != null) {
			mPreviousBitmap.recycle();
		}
	}

	@Override
	public void onQuasanixConnectedDeviceChanged(String deviceName) {
		updateProject();
	}

	@Override
	protected void onQuasanixReady() {
		getRCManager();
		boolean updateProject = false;
		// When already connected, a different intent mac triggers a reconnect and the refresh here
		// is skipped; the same mac or no mac only refreshes the projection.
		if (isQuasanixConnecting()) {
			String mac = getIntent().getStringExtra("mac");
			mMac = mac;
			if (mac!=null && !mac.equals(getConnectedMac())) {
				connectWithMac(mac, true);
				updateProject = true;
			}
			if (!updateProject) {
				updateProject();
			}
		} else {
			mMac = getIntent().getStringExtra("mac");
			connectWithMac(mMac, true);
		}
	}

	private void setupView() {
		mProjectionImageView = (ImageView) findViewById(R.id.projection_imageview);
		mProjectionImageView.requestFocus();
		mProjectionImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return sendTouchEvent(event);
			}
		});
		mProjectionImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				trackClickEvent();
			}

		});

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRCLoadingView = new RCLoadingViewV2(this);
		mRCLoadingView.setLayoutParams(rlp);
		mRCLoadingView.setVisibility(View.GONE);
		mRoot = (ViewGroup) findViewById(R.id.rc_projection_root);
		mRoot.addView(mRCLoadingView, rlp);
		
		mResultView = new TextView(this);
		mResultView.setTextAppearance(this, R.style.app_detail_info_content_textstyle);
		RelativeLayout.LayoutParams rlpText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlpText.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRoot.addView(mResultView, rlpText);
	}

	class AuthRequest {
		float x;
		float y;

		public float distanceTo(AuthRequest other) {
			return (float) Math.sqrt((other.x - x) * (other.x - x) + (other.y - y) * (other.y - y));
		}
	}

	private float x = 0, y = 0;

	/**
	 * Every event is forwarded to the remote control manager, and the down and up positions are
	 * compared only to log whether the gesture was a click or a swipe.
	 */
	public boolean sendTouchEvent(MotionEvent event) {
		Logger.log(TAG, "eventName=" + event.getAction());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Remembered so the matching ACTION_UP can measure how far the finger moved.
			x = event.getX();
			y = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			AuthRequest down = new AuthRequest();
			down.x = x;
			down.y = y;
			AuthRequest up = new AuthRequest();
			up.x = event.getX();
			up.y = event.getY();

			// A short movement counts as a click, a longer one as a swipe
			if (down.distanceTo(up) < ScreenUtils.dp2px(getApplication(), 42.0F)) {
				Logger.log(TAG, "打一个点击");
			} else {
				Logger.log(TAG, "打一个滑动");
			}
		}
		if (getRCManager() != null) {
			try {
				Log.e(TAG, "ontouch :" + event);
				if (mScreenMatrix != null) {
					// The copy is transformed so the caller's event stays unscaled. Example: local
					// width 1080 and remote width 1920 give scaleX 1.777…, so a touch at x=540 is
					// sent as x=960.
					MotionEvent eventTransform = MotionEvent.obtain(event);
					eventTransform.transform(mScreenMatrix);
					getRCManager().sendTouchEvent(eventTransform, "");
				} else {
					getRCManager().sendTouchEvent(event, "");
				}
			} catch (QuasanixException e) {
				Log.e(TAG, "ontouch error :" + e.getMessage());
			}
		}
		// Always returns true, so the image view consumes the whole gesture even when no remote
		// control manager is available.
		return true;
	}

	private void trackClickEvent() {
	}

	/**
	 * Device id and platform fields are empty strings when no current device is known. The time
	 * field is -1 for start, the time since start for success, and the time since the last mark
	 * for every other status.
	 */
	private void trackProjectEvent(ProjectStatus status, String reason) {
		JSONObject dataObj = new JSONObject();
		dataObj.put("state", status.name());
		ParcelDeviceData currentDevice = AssistantDelegate.getOrCreate(
				getApplicationContext()).getCurrentDevice();
		dataObj.put("tv_deviceid", currentDevice == null ? ""
				: DeviceIdHelper.toDeviceId(currentDevice.mac));
		dataObj.put("tv_ptf",
				currentDevice == null ? "" : currentDevice.platformId + "");
		dataObj.put("reason", reason);
		dataObj.put("code", 0);
		dataObj.put("scene", "default");
		dataObj.put("way", "横屏");

		if (status == ProjectStatus.start) {
			dataObj.put("time", -1);
		} else if (status == ProjectStatus.success) {
			dataObj.put("time", mProjectTimeRecord.elapsedSinceStart());
		} else {
			dataObj.put("time", mProjectTimeRecord.elapsedSinceMark());
		}

	}

	/**
	 * May be called off the main thread, so the view is only touched inside the posted runnable.
	 * Null frames, and frames that arrive once the projection has closed, are ignored.
	 */
	@Override
	public void onMirrorRefreshed(final Bitmap picture) {
		mProjectHandler.post(new Runnable() {

			@Override
			public void run() {
				if (picture != null && mCurrentConnectIp != null) {
					Matrix matrix = new Matrix();

					// Creates the displayed bitmap from the received picture at full size with an
					// identity matrix and filtering enabled.
					Bitmap bm = Bitmap.createBitmap(picture, 0, 0,
							picture.getWidth(), picture.getHeight(), matrix, true);
					mProjectionImageView.setImageBitmap(bm);
					// The old frame is recycled only after the view has switched to the new
					// bitmap.
					if (mPreviousBitmap != null) {
						mPreviousBitmap.recycle();
					}
					mPreviousBitmap = bm;
					// The first frame that arrives ends the loading state.
					hideLoadView();
				}
			}
		});
	}

	private static final int PROJECT_SERVER_START = 1;
	private static final int CHECK_PROJECT_SERVER_STATUS = 2;
	/**
	 * Serves two chained messages: CHECK_PROJECT_SERVER_STATUS re-posts itself every 100 ms until
	 * the server reports started, then sends PROJECT_SERVER_START. Polling stops only when
	 * isStarted returns true or onDestroy removes the messages.
	 */
	private Handler mProjectHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROJECT_SERVER_START:
				// The connection may have dropped while polling, so it is checked again before
				// projecting; success marks the timer for later events.
				if (isQuasanixConnecting()) {
					mReverseProjectionManager.startReverseProjection();
					trackProjectEvent(ProjectStatus.success, "");
					mProjectTimeRecord.mark();
				} else {
					hideLoadView();
					int msgId = R.string.projection_failed_for_disconnect;
					setResultText(msgId);
					trackProjectEvent(ProjectStatus.error, getString(msgId));
				}
				break;
			case CHECK_PROJECT_SERVER_STATUS:
				// Poll until the projection server is up, then start projecting
				if (mReverseProjectionManager.isStarted()) {
					Message msgStart = Message.obtain();
					msgStart.what = PROJECT_SERVER_START;
					mProjectHandler.sendMessage(msgStart);
				} else {
					Message msgCheck = Message.obtain();
					msgCheck.what = CHECK_PROJECT_SERVER_STATUS;
					mProjectHandler.sendMessageDelayed(msgCheck, 100);
				}
				break;
			}
		};
	};

	private void updateProject() {
		// Removing before posting collapses a burst of requests into one pending reset.
		mProjectHandler.removeCallbacks(mUpdateProjectRunnable);
		mProjectHandler.postDelayed(mUpdateProjectRunnable, 0);
	}

	private Runnable mUpdateProjectRunnable = new Runnable() {

		@Override
		public void run() {
			resetProjection();
		}

	};

	/**
	 * Has three outcomes: wrong or missing device mac, or no connection, closes everything and
	 * shows the disconnect text; a new IP starts a full restart; the same IP does nothing, so
	 * repeated calls leave a running projection alone.
	 */
	private void resetProjection() {
		if (isQuasanixConnecting()) {
			String mac = getConnectedDeviceData().mac;
			// Example: intent mac A with connected mac B closes the projection; with no intent
			// mac, any non-null connected mac passes this check.
			if (mac == null
					|| (mMac != null && !mac.equals(mMac))) {
				mReverseProjectionManager.closeReverseProjection();
				mProjectionImageView.setImageBitmap(null);
				mSensorMappingManager.stop();
				mCurrentConnectIp = null;
				hideLoadView();
				setResultText(R.string.projection_failed_for_disconnect);
				return;
			} else if (mCurrentConnectIp == null || !mCurrentConnectIp.equals(getConnectedDeviceData().ip)) {
				mCurrentConnectIp = getConnectedDeviceData().ip;
				showLoadView();
				// The matrix is computed before the server starts, so touches sent during loading
				// are already scaled.
				resetProjectParam();
				mSensorMappingManager.stop();
				mSensorMappingManager.setHost(getConnectedDeviceData().ip);
				mSensorMappingManager.start();
				mReverseProjectionManager.setRemoteControl(getRCManager());
				mReverseProjectionManager.startServer();
				Message msg = Message.obtain();
				msg.what = CHECK_PROJECT_SERVER_STATUS;
				// Polling starts immediately; each later check is 100 ms apart.
				mProjectHandler.sendMessage(msg);
			}
		} else {
			mReverseProjectionManager.closeReverseProjection();
			mProjectionImageView.setImageBitmap(null);
			mSensorMappingManager.stop();
			mCurrentConnectIp = null;
			hideLoadView();
			setResultText(R.string.projection_failed_for_disconnect);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing mCurrentConnectIp here makes the updateProject call in onRestart take the full
		// restart path.
		mReverseProjectionManager.closeReverseProjection();
		mProjectionImageView.setImageBitmap(null);
		mSensorMappingManager.stop();
		mCurrentConnectIp = null;
	}

	/**
	 * Reads the remote resolution from the device's extraText. Example: remote 1920x1080 and local
	 * 1080x2340 give scaleX ≈ 1.778 and scaleY ≈ 0.462. When no device is connected, the existing
	 * matrix is left unchanged.
	 */
	private void resetProjectParam() {
		if (isQuasanixConnecting()) {
			DeviceDetails deviceDetails = new DeviceDetails();
			deviceDetails.parse(getConnectedDeviceData().extraText);
			int remoteVerticalResolution = deviceDetails.getVerticalResolution();
			int remoteHorizonResolution = deviceDetails.getHorizontalResolution();
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			DisplayMetrics localDisplay = new DisplayMetrics();
			display.getMetrics(localDisplay);
			
			if (remoteHorizonResolution == localDisplay.widthPixels && remoteVerticalResolution == localDisplay.heightPixels) {
				mScreenMatrix = null;
			} else {
				float localWidth = localDisplay.widthPixels;
				float localHeight = localDisplay.heightPixels;
				float remoteWidth = remoteHorizonResolution;
				float remoteHeight = remoteVerticalResolution;
				float scaleX = remoteWidth/localWidth;
				float scaleY = remoteHeight/localHeight;
				mScreenMatrix = new Matrix();
				mScreenMatrix.setScale(scaleX, scaleY);
			}
		}
	}

	private void hideLoadView() {
		// The isloading guard makes repeated hide calls no-ops; showLoadView uses the same guard
		// and also clears any earlier result text.
		if (isloading) {
			mRCLoadingView.hideView();
			isloading = false;
		}
	}

	private void showLoadView() {
		if (!isloading) {
			mRCLoadingView.showWithMessage(getResources().getString(
					R.string.loading_hint));
			isloading = true;
			mResultView.setText("");
		}
	}

	private void setResultText(int id) {
		mResultView.setText(id);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		updateProject();
	}

	@Override
	protected String getTAG() {
		return TAG;
	}
}
