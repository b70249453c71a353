/*
 * Activity that drives video playback on a remote device through a player bound to a controller
 * service, and mirrors that playback in a control bar. The player's listener callbacks update the
 * disconnected flag and post icon and bar-visibility changes to a Handler. The same Handler runs a
 * progress-sync loop that reads position and duration from the player and sets a 0–1000 progress
 * bar. The bar's seek listener pauses that loop while the user drags and turns bar progress back
 * into a seek position. serviceBound, set by the service callback and cleared in onDestroy, gates
 * both the sync loop and the replay in onStart.
 */
package com.xiaomi.mitv.assistantcommon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.evlerio.quasanix.common.MilinkException;
import com.evlerio.quasanix.common.model.MilinkState;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.phone.api.QuasanixController;
import com.evlerio.quasanix.phone.api.MilinkPlayer;

public class VideoMilinkActivity extends CheckConnectingMilinkActivity implements QuasanixController.ServiceListener {

	public QuasanixController controller;
	MilinkPlayer player;

	private ProgressBar progressBar;
	private ImageView playPauseIcon;
	boolean seeking;

	String tag = "VideoMilinkActivity";

	private boolean serviceBound = false;
	private boolean firstOnCreate;
	private boolean disconnected = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		firstOnCreate = true;

		if (getTag() != null) {
			// Appends the instance hash so log lines from several instances can be told apart.
			tag = getTag() + "@" + hashCode();
		}

		controller = new QuasanixController(this, this);
		controller.bind();

		player = new MilinkPlayer(this.getApplication().getPackageName(), controller,
				new MilinkPlayer.PlayerListener() {

					@Override
					public void onPaused() {
						Log.e(tag, "onPaused");
						handler.post(new Runnable() {
							@Override
							public void run() {
								updatePlayIcon(true);
							}
						});
					}

					@Override
					public void onStarted() {
						Log.e(tag, "onStarted");
						handler.post(new Runnable() {

							@Override
							public void run() {
								updatePlayIcon(false);
							}
						});
					}

					@Override
					public void onStopped() {
						Log.e(tag, "onStopped");
					}

					@Override
					public void onPlayToSuccess() {
						Log.e(tag, "onPlayToSuccess");

						// Marks the link as live before starting the sync loop; the loop stops
						// rescheduling while disconnected is true.
						disconnected = false;
						handler.post(new Runnable() {
							@Override
							public void run() {
								playPauseIcon.setImageResource(R.drawable.control_bar_device_pause);
								getControlBar().show(true);
							}
						});
						handler.sendEmptyMessage(MSG_SYNC_PROGRESS);
					}

					@Override
					public void onDisconnected() {
						disconnected = true;
						Log.e(tag, "onDisconnected");
					}

					@Override
					public void onInfoUpdated(MilinkState.Info info) {
					}



					@Override
					public void onVolumeUpdated(float fVolume) {
						Log.e(tag, "onVolumeUpdated, fVolume: " + fVolume);
					}

					@Override
					public void onReleased() {
						Log.e(tag, "onReleased");
						disconnected = true;

						handler.post(new Runnable() {
							@Override
							public void run() {
								getControlBar().show(false);
							}
						});
					}

					@Override
					public void onError(String message) {
						Log.e(tag, "onError, message: " + message);
						disconnected = true;
						handler.post(new Runnable() {
							@Override
							public void run() {
								getControlBar().show(false);
							}
						});
					}

					@Override
					public void onDurationUpdated(int duration) {
						Log.e(tag, "onDurationUpdated, duration: " + duration);
					}
				});

		// Play button handling: pause sets the paused icon, and resume restarts the sync loop,
		// removing any pending tick first so two loops never run at once.
		playPauseIcon = getControlBar().getPlayButton();
		getControlBar().show(true);
		playPauseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 播放暂停
				Log.e(tag, "onClick");
				if (player != null) {
					if (player.isPlaying()) {
						try {
							player.pause();
							updatePlayIcon(true);
						} catch (MilinkException e) {
							e.printStackTrace();
						}
					} else {
						try {
							player.resume();
							updatePlayIcon(false);
							handler.removeMessages(MSG_SYNC_PROGRESS);
							handler.sendEmptyMessage(MSG_SYNC_PROGRESS);
						} catch (MilinkException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		progressBar = getControlBar().getProgressBar();
		if (progressBar instanceof SeekBar) {
			((SeekBar) progressBar).setOnSeekBarChangeListener(seekBarListener);
			// Progress runs from 0 to 1000, a per-mille fraction of the duration that syncProgress
			// and onProgressChanged both convert.
			progressBar.setMax(1000);
		}
	}

	/**
	 * Created on the thread that builds the activity, so posted runnables change views on the main
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SYNC_PROGRESS:
					int position = syncProgress();
					if (!seeking && player != null && player.isPlaying() && serviceBound && !disconnected) {
						// Aligns the next tick to the next whole second of playback: position
						// 12300 ms gives a 700 ms delay. Rescheduling stops while seeking, paused,
						// unbound or disconnected.
						sendMessageDelayed(obtainMessage(MSG_SYNC_PROGRESS), 1000 - position % 1000);
					}
					break;
			}
		};
	};

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			// After a drag, refreshes the bar once, runs the subclass hook, then restarts the sync
			// loop stopped in onStartTrackingTouch.
			seeking = false;
			syncProgress();
			onSeekFinished();
			handler.sendEmptyMessage(MSG_SYNC_PROGRESS);

		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			seeking = true;
			handler.removeMessages(MSG_SYNC_PROGRESS);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (!fromUser)
				return;

			if (player == null)
				return;

			long duration = player.getDuration();
			// Maps bar progress back to milliseconds: progress 250 with duration 120000 gives
			// 30000. The product is computed as a long because duration is long.
			final long newPosition = progress * duration / 1000;

			Log.e(tag, "seekbar onProgressChanged, progress:" + progress + " duration: " + duration
					+ " newposition: " + newPosition);
			{
				try {
					Log.e(tag, "seek to : " + newPosition);
					player.seekTo((int) newPosition);
				} catch (MilinkException e) {
					e.printStackTrace();
				}
			}

		}
	};

	@Override
	protected void onStart() {
		super.onStart();

		// firstOnCreate is cleared after the first onStart, so playVirtualUrl runs only on later
		// restarts of this instance, and only once the service is bound.
		if (!firstOnCreate && serviceBound) {
			Log.e(tag, "!mFirstOnCreate, playVitualURLForVideoPlay");
			playVirtualUrl();
		}
		firstOnCreate = false;

		Log.e(tag, "onStart");
	}

	/**
	 * Hook for subclasses; empty here.
	 */
	protected void playVirtualUrl() {

	}

	@Override
	protected String getTag() {
		return "VideoMilinkActivity";
	}

	static final int MSG_SYNC_PROGRESS = 2;

	@Override
	protected void onQuasanixReady() {

		Log.e(tag, "onQuasanixReady");

	}

	@Override
	protected void onQuasanixConnectingChanged(String connectingName) {
		super.onQuasanixConnectingChanged(connectingName);

	}

	/**
	 * Returns the current position in milliseconds, or 0 when there is no player or the service is
	 * unbound. Example: position 30000 with duration 120000 sets the bar to 250. The bar is left
	 * unchanged when duration is 0 or negative.
	 */
	private int syncProgress() {

		if (player == null || !serviceBound) {
			Log.e(tag, "return 0");
			return 0;
		}

		int position = player.getPosition();
		int duration = player.getDuration();
		Log.v(tag, "position: " + position + " duration: " + duration);
		if (progressBar != null) {
			if (duration > 0) {
				progressBar.setProgress((int) (((long) 1000 * position) / duration));
			}
		}
		return position;
	}


	@Override
	public void onDestroy() {

		super.onDestroy();

		// Pending ticks are removed and serviceBound is cleared before unbinding, so no further
		// sync reads go to the player.
		handler.removeMessages(MSG_SYNC_PROGRESS);

		Log.e(tag, "onDestroy mVideoQuasanixServiceBinded = false");
		serviceBound = false;
		controller.unbind();
	}

	@Override
	public void onServiceBound() {
		serviceBound = true;
	}

	@Override
	public void onDeviceData(ParcelDeviceData pDeviceData) {

	}

	/**
	 * Hook called when a seek drag ends; empty here.
	 */
	void onSeekFinished() {

	}

	@Override
	protected void onVideoPlayingEnd() {

		super.onVideoPlayingEnd();

		handler.post(new Runnable() {
			@Override
			public void run() {
				getControlBar().show(false);
			}
		});
		Log.e(tag, "onVideoPlayingEnd");
	}

	/**
	 * pause=true shows the control_bar_device_next drawable, otherwise the pause drawable.
	 */
	private void updatePlayIcon(boolean pause) {
		Log.e(tag, "onVideoPauseStartChanged, pause: " + pause);
		if (playPauseIcon != null) {
			int resId = pause ? R.drawable.control_bar_device_next
					: R.drawable.control_bar_device_pause;
			playPauseIcon.setImageResource(resId);
		}
	}
}
