/*
 * Activity base whose playback controls sit in the floating bottom bar, with playback state kept
 * by the shared assistant helper rather than by the activity. onCreate wires the bar's play button
 * and seek bar to the helper and registers a video-info listener, which onDestroy unregisters. The
 * listener's callbacks set the play icon, progress and the bar's loading state. onStart resyncs
 * the icon and position from the helper, and a change of connected device makes the helper release
 * the video.
 */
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

public class VideoMilinkActivity2 extends CheckConnectingMilinkActivity {

	private ProgressBar progressBar;
	private ImageView playPauseIcon;

	String tag = "VideoMilinkActivity";
	private String lastConnectName;

	/**
	 * The play/pause and progress controls live in the floating bottom bar, so this base always
	 * asks for it.
	 */
	@Override
	protected boolean showBottomBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (getTag() != null) {
			tag = getTag() + "@" + hashCode();
		}

		// A subclass whose showBottomBar() is false has no bar, and so no play controls.
		if (getFloatingBottomBar() == null) {
			return;
		}
		playPauseIcon = getFloatingBottomBar().getPlayButton();
		// The bar starts in its loading state until playback callbacks or onStart update it.
		getFloatingBottomBar().setLoading(true);
		playPauseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 播放暂停
				Log.e(tag, "onClick");

				AssistantDelegate.getInstance().getAssistantHelper().togglePlayPause();

			}
		});
		progressBar = getFloatingBottomBar().getProgressBar();
		if (progressBar instanceof SeekBar) {
			((SeekBar) progressBar).setOnSeekBarChangeListener(AssistantDelegate
					.getInstance().getAssistantHelper().getSeekBarListener());
			// The helper's seek listener and onProgressChanged use the same 0–1000 scale set here.
			progressBar.setMax(1000);
		}

		AssistantDelegate.getInstance().getAssistantHelper().registerVideoInfoListener(quasanixListener);
	}

	/**
	 * Registered with the helper in onCreate and removed in onDestroy, so callbacks reach only
	 * live activities.
	 */
	private VideoPlayingInfoManager.VideoInfoListener quasanixListener = new VideoPlayingInfoManager.VideoInfoListener() {

		@Override
		public void onVideoReleased() {
			Log.e(tag, "onReleased");
			setBarLoading(false);
		}

		@Override
		public void onProgressChanged(int progress) {
			Log.e(tag, "onProgressChanged, progress: " + progress);
			progressBar.setProgress(progress);
		}

		@Override
		public void onPositionChanged(int start, int end) {

		}

		@Override
		public void onVideoError(String message) {
			Log.e(tag, "onVideoError, message: " + message);
			setBarLoading(false);
		}

		@Override
		public void onPlayToSuccess() {
			Log.e(tag, "onPlayToSuccess");
			playPauseIcon.setImageResource(R.drawable.control_bar_device_pause);
			setBarLoading(true);
		}

		@Override
		public void onPauseChanged(boolean pause) {
			Log.e(tag, "onVideoPauseStartChanged, pause: " + pause);
			setBarLoading(true);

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

		Log.e(tag, "onStart, isVideoOnRelased: " + AssistantDelegate.getInstance().getAssistantHelper().isVideoOnReleased());

		// Resyncs a resumed activity only while the helper still holds a video; after a release,
		// the bar keeps the state onStop gave it.
		if (!AssistantDelegate.getInstance().getAssistantHelper().isVideoOnReleased()) {
			updatePlayIcon(!AssistantDelegate.getInstance().getAssistantHelper().isPlaying());
			AssistantDelegate.getInstance().getAssistantHelper().refreshPosition();
			setBarLoading(true);
		}

		Log.e(tag, "onStart");
	}

	@Override
	protected void onStop() {
		setBarLoading(false);
		super.onStop();
	}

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
			setBarLoading(false);

			AssistantDelegate.getInstance().getAssistantHelper().release();
		}

		lastConnectName = connectingName;
	}

	/**
	 * Null-safe because subclasses may run without a bottom bar.
	 */
	private void setBarLoading(boolean loading) {
		if (getFloatingBottomBar() != null) {
			getFloatingBottomBar().setLoading(loading);
		}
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

		AssistantDelegate.getInstance().getAssistantHelper().unregisterVideoInfoListener(quasanixListener);

		super.onDestroy();


	}

	public void playVideo(Context context, String videoUrl, int index, Uri uri) {
		// Delegates to the helper, targeting the currently connected device.
		AssistantDelegate.getInstance().getAssistantHelper().playLocalVideo(getConnectedDeviceData(), context, videoUrl, index, uri);
	}


}
