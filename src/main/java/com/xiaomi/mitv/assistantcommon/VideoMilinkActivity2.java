package com.xiaomi.mitv.assistantcommon;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

/**
 * All playback state lives in the shared CommonController; this activity only renders it and
 * forwards input.
 */
public class VideoMilinkActivity2 extends CheckConnectingMilinkActivity {

	private ProgressBar progressBar;
	private ImageView playPauseIcon;

	private String tag = "VideoMilinkActivity";
	private String lastConnectName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (getTag() != null) {
			tag = getTag() + "@" + hashCode();
		}

		playPauseIcon = getControlBar().getPlayButton();
		getControlBar().show(true);
		playPauseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 播放暂停
				Log.e(tag, "onClick");

				// The icon is not changed here; it follows onPauseStateChanged.
				AssistantDelegate.getExistingInstance().getCommonController().togglePlayPause();

			}
		});
		progressBar = getControlBar().getProgressBar();
		if (progressBar instanceof SeekBar) {
			((SeekBar) progressBar).setOnSeekBarChangeListener(AssistantDelegate
					.getExistingInstance().getCommonController().getSeekBarListener());
			progressBar.setMax(1000);
		}

		// This listener must be removed in onDestroy, or the shared controller keeps this activity
		// alive.
		AssistantDelegate.getExistingInstance().getCommonController().addListener(quasanixListener);
	}

	private CommonController.Listener quasanixListener = new CommonController.Listener() {

		@Override
		public void onReleased() {
			Log.e(tag, "onReleased");
			getControlBar().show(false);
		}

		@Override
		public void onProgressChanged(int progress) {
			Log.e(tag, "onProgressChanged, progress: " + progress);
			progressBar.setProgress(progress);
		}

		@Override
		public void onRangeChanged(int start, int end) {

		}

		@Override
		public void onMessage(String message) {
			Log.e(tag, "message");
			getControlBar().show(false);
		}

		@Override
		public void onPlayToSuccess() {
			Log.e(tag, "onPlayToSuccess");
			playPauseIcon.setImageResource(R.drawable.control_bar_device_pause);
			getControlBar().show(true);
		}

		@Override
		public void onPauseStateChanged(boolean pause) {
			Log.e(tag, "onVideoPauseStartChanged, pause: " + pause);
			getControlBar().show(true);

			if (playPauseIcon != null) {
				int resId = pause ? R.drawable.control_bar_device_play
						: R.drawable.control_bar_device_pause;
				playPauseIcon.setImageResource(resId);
			}

		}
	};


	@Override
	protected void onStart() {
		super.onStart();

		Log.e(tag, "onStart, isVideoOnRelased: " + AssistantDelegate.getExistingInstance().getCommonController().isVideoReleased());

		// When returning to a video that is still active, the icon and bar are restored and a
		// fresh state is requested.
		if (!AssistantDelegate.getExistingInstance().getCommonController().isVideoReleased()) {
			updatePlayIcon(!AssistantDelegate.getExistingInstance().getCommonController().isPlaying());
			AssistantDelegate.getExistingInstance().getCommonController().refreshState();
			getControlBar().show(true);
		}

		Log.e(tag, "onStart");
	}

	@Override
	protected void onStop() {
		// Hidden on stop; onStart shows the bar again only if the video was not released.
		getControlBar().show(false);
		super.onStop();
	}

	@Override
	protected String getTag() {
		return "VideoMilinkActivity";
	}

	@Override
	protected void onQuasanixReady() {
		super.onQuasanixReady();
		Log.e(tag, "onQuasanixReady");
	}

	@Override
	protected void onQuasanixConnectingChanged(String connectingName) {

		Log.e(tag, "onQuasanixConnectingChanged " + connectingName + " last connect name: "
				+ lastConnectName);

		super.onQuasanixConnectingChanged(connectingName);

		// 更新当前连接设备的名字

		if (connectingName == null
				|| (lastConnectName != null && !lastConnectName.equals(connectingName))) {
			getControlBar().show(false);

			AssistantDelegate.getExistingInstance().getCommonController().release(true);
		}

		// Recorded after the comparison so that the next call compares against this device.
		lastConnectName = connectingName;
	}

	private void updatePlayIcon(boolean pause) {
		Log.e(tag, "onVideoPauseStartChanged, pause: " + pause);
		if (playPauseIcon != null) {
			int resId = pause ? R.drawable.control_bar_device_play
					: R.drawable.control_bar_device_pause;
			playPauseIcon.setImageResource(resId);
		}
	}

	@Override
	public void onDestroy() {

		// Removed before super.onDestroy so that no callback reaches a destroyed activity.
		AssistantDelegate.getExistingInstance().getCommonController().removeListener(quasanixListener);

		super.onDestroy();


	}

	public void playVideo(Context context, String videoUrl, int index, Uri uri) {
		AssistantDelegate.getExistingInstance().getCommonController().playVideo(getQuasanixManager(), context, videoUrl, index, uri);
	}


}
