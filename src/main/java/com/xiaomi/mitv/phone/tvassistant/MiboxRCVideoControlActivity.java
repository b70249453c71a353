/*
 * Shows the playback progress of the video on the connected TV and offers a button that plays its
 * next episode, for subclasses to build on. A listener is registered with the assistant helper in
 * onResume and removed in onPause. Its callbacks show or hide the progress group, update the seek
 * bar and the time labels, and call requestEpisode on every progress change. requestEpisode
 * fetches video details once per media-and-episode key. showNextButton then decides whether the
 * next button is visible and stores the fetched VideoInfo on its tag, where the click listener
 * reads it. Clearing lastRequestId on release or error lets the same key be fetched again.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import quasanix.keyguard.VideoTopic;
import app.analytics.AnalyticsUtil;
import app.data2.Resource;
import app.utils.ActivityChecker;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.utils.TvTypeUtils;
import com.fenrerex.assistant.video.utils.Utils;
import com.xiaomi.mitv.assistantcommon.VideoPlayingInfoManager;
import com.xiaomi.mitv.phone.remotecontroller.MiboxBaseRCActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.evlerio.quasanix.common.Logger;

import java.util.Formatter;
import java.util.Locale;

public abstract class MiboxRCVideoControlActivity extends MiboxBaseRCActivity {
    private static final String TAG = "MiboxRCVideoControl";
    private SeekBar mProgress;
    /**
     * Last playback position in milliseconds from onPositionChanged; protected so subclasses can
     * read it.
     */
    protected int mPlayedTime;
    private StringBuilder mFormatBuilder;
    /**
     * Writes into mFormatBuilder. Both are created in onCreate, so formatTime depends on onCreate
     * having run.
     */
    private Formatter mFormatter;

    private TextView mDurationTextView;
    private TextView mPositionTextView;
    private TextView mDurationDividerView;
    private ImageView mNextButton;
    private View mProgressViewGroup;
    private TextView mVideoTopicTextView;

    private View.OnClickListener mOnNextClickListener = new View.OnClickListener() {

        // Plays the episode after the one stored on the button's tag by showNextButton. It does
        // nothing when no device is connected, the tag is unset or no current video is set.
        private void playNextEpisode(final View view) {
            getMiRCUI().performFeedback();
            VideoInfo videoInfo = (VideoInfo) view.getTag();
            ParcelDeviceData mConnectedDev = getConnectedDeviceData();
            VideoTopic currentVideo = AssistantDelegate.getInstance().getCurrentVideo();
            if (mConnectedDev != null && videoInfo != null && currentVideo != null) {
                Utils.playVideo(MiboxRCVideoControlActivity.this, videoInfo, currentVideo.ci + 1, null, mConnectedDev.operator);
            }
        }

        @Override
        public void onClick(final View v) {
            AnalyticsUtil.recordEvent(getApplicationContext(), "剧集");
            // Playback starts only inside TvAuthManager.authorizeOnFailure, so the click is deferred
            // until that check runs the callback.
            TvAuthManager.getInstance().authorizeOnFailure(() -> playNextEpisode(v));
        }
    };

    /**
     * Shows the button only while the current episode number is below the available count. For
     * example, currentCi 3 with 10 available shows it, and currentCi 10 hides it. It returns at
     * once when the activity is finishing, and any exception thrown while reading info hides the
     * button.
     */
    private void showNextButton(VideoInfo info, int currentCi) {
        if (isFinishing())
            return;

        try {
            if (info == null || currentCi >= info.getAvailableEpisodes()) {
                mNextButton.setVisibility(View.GONE);
                Logger.info("MiboxRCVideoControl", "checkPlayingInfo hide");
            } else {
                // The tag carries the VideoInfo to playNextEpisode in the click listener.
                mNextButton.setTag(info);
                mNextButton.setVisibility(View.VISIBLE);
                Logger.info("MiboxRCVideoControl", "checkPlayingInfo show");
            }
        } catch (Exception e) {
            Logger.info("MiboxRCVideoControl", "checkPlayingInfo hide");
            mNextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks arrive only between onResume and onPause, while this listener is registered.
     */
    private VideoPlayingInfoManager.VideoInfoListener mOnVideoInfoListener = new VideoPlayingInfoManager.VideoInfoListener() {
        @Override
        public void onPlayToSuccess() {
            showVideoProgress();
        }

        @Override
        public void onVideoReleased() {
            hideVideoProgress();
            // Clearing the key lets requestEpisode fetch details again for the same media and
            // episode in the next playback.
            lastRequestId = null;
        }

        @Override
        public void onVideoError(String message) {
            Log.e(TAG, "onVideoError: " + message);
            hideVideoProgress();
            lastRequestId = null;
        }

        @Override
        public void onPauseChanged(boolean pause) {
            new StringBuilder().append("onVideoPauseStartChanged, pause: ").append(pause);
            mNextButton.invalidate();
        }

        @Override
        public void onProgressChanged(int progress) {
            new StringBuilder().append("onProgressChanged, progress: ").append(progress).append(" ")
                    .append(mNextButton.isShown());
            // The value is on the 0–1000 scale set by setMax in onCreate. Every progress tick also
            // tries an episode request, which lastRequestId usually turns away.
            mProgress.setProgress(progress);
            requestEpisode();
        }

        @Override
        public void onPositionChanged(int position, int duration) {
            mPlayedTime = position;
            // Arguments go duration first, then position.
            showVideoProgress(formatTime(duration), formatTime(position));
        }

        // Converts milliseconds to "m:ss" without wrapping into hours. For example, 125000 ms is
        // 125 s, giving "2:05", and 3725000 ms gives "62:05". Clearing the shared builder first
        // keeps earlier results out of the returned string.
        private String formatTime(int timeMs) {
            int totalSeconds = timeMs / 1000;

            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60;

            mFormatBuilder.setLength(0);
            return mFormatter.format("%d:%02d",
                    minutes,
                    seconds).toString();
        }

    };

    /**
     * Key of the last detail request, built as mediaId + "_" + ci, for example "42_3".
     */
    private String lastRequestId = null;
    private void requestEpisode() {
        VideoTopic currentVideoTopic = AssistantDelegate.getInstance().getCurrentVideo();
        if (currentVideoTopic == null) {
            return;
        }

        // The same media and episode as the last request skips the fetch, so repeated progress
        // ticks cause one network query.
        if (lastRequestId != null && lastRequestId.equals(currentVideoTopic.mediaId + "_" + currentVideoTopic.ci)) {
            return;
        }
        // The key is stored before the mediaId check, so a non-positive id is also not re-examined
        // until the episode or media changes.
        lastRequestId = currentVideoTopic.mediaId + "_" + currentVideoTopic.ci;

        final long mediaId = currentVideoTopic.mediaId;
        if (mediaId <= 0) {
            return;
        }
        // The episode number is captured now so the callback compares against the episode that was
        // current when the request was made.
        final int currentCi = AssistantDelegate.getInstance().getCurrentVideo().ci;
        new StringBuilder().append("request ci for:").append(mediaId);
        VideoInfo.getVideoDetail(mediaId).observe(this, new Observer<Resource<VideoInfo>>() {
            @Override
            public void onChanged(Resource<VideoInfo> videoInfoResource) {
                // The detail LiveData may deliver after the activity is gone; the views are left
                // untouched then.
                if (!ActivityChecker.isAlive(MiboxRCVideoControlActivity.this)) {
                    return;
                }

                if (videoInfoResource.isSuccess()) {
                    VideoInfo videoInfo = videoInfoResource.data;
                    if (videoInfo != null) {

                        int tvTypeValue = TvTypeUtils.getTvTypeValue(MiboxRCVideoControlActivity.this);

                        // When the OTT map has fewer entries than the TV type value, key 0 is
                        // filled with the media string id parsed as an int.
                        if (videoInfo.getOttMap().size() < tvTypeValue) {
                            videoInfo.getOttMap().put(0, Integer.parseInt(videoInfo.getMediaStrID()));
                        }

                        new StringBuilder().append("currentCi : ").append(currentCi).append(" availableCi : ")
                                .append(videoInfo.getAvailableEpisodes());
                        showNextButton(videoInfo, currentCi);
                    }
                }
            }
        });
    }

    @Override
    public void onQuasanixConnectedDeviceChanged(String deviceId) {
        super.onQuasanixConnectedDeviceChanged(deviceId);
        Logger.debug(TAG, "onQuasanixConnectedDeviceChanged, isVideoOnRelased: " + AssistantDelegate.getInstance().getAssistantHelper().isVideoOnReleased());
        // The position is refreshed for the new device only while the helper reports a video that
        // has not been released.
        if (!AssistantDelegate.getInstance().getAssistantHelper().isVideoOnReleased()) {
            AssistantDelegate.getInstance().getAssistantHelper().refreshPosition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View progress = findViewById(R.id.rc_gesture_video_playing_progressbar);
        mProgress = (SeekBar) progress;
        // The seek bar forwards user drags to the helper's listener, and its range is 0–1000.
        if (mProgress instanceof SeekBar) {
            SeekBar seeker = mProgress;
            seeker.setOnSeekBarChangeListener(AssistantDelegate.getInstance().getAssistantHelper().getSeekBarListener());
            seeker.setMax(1000);
        }

        mProgressViewGroup = findViewById(R.id.rc_gesture_video_playing_progressbar_group);
        mPositionTextView = (TextView) findViewById(R.id.rc_gesture_video_position_textview);
        mDurationTextView = (TextView) findViewById(R.id.rc_gesture_video_duration_textview);
        mDurationDividerView = (TextView) findViewById(R.id.rc_gesture_video_divider_textview);
        mVideoTopicTextView = (TextView) findViewById(R.id.rc_gesture_video_topic_textview);

        mNextButton = (ImageView) findViewById(R.id.rc_gesture_next_button);
        mNextButton.setOnClickListener(mOnNextClickListener);
        mFormatBuilder = new StringBuilder();
        // Numbers are formatted with the device's default locale.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no callbacks reach a paused activity.
        AssistantDelegate.getInstance().getAssistantHelper()
            .unregisterVideoInfoListener(mOnVideoInfoListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AssistantDelegate.getInstance().getAssistantHelper()
            .registerVideoInfoListener(mOnVideoInfoListener);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger.debug(TAG, "onStart, isVideoOnRelased: " + AssistantDelegate.getInstance().getAssistantHelper().isVideoOnReleased());
        // The video manager is initialised only when the helper reports no video opened.
        if (!AssistantDelegate.getInstance().getAssistantHelper().isVideoOpened()) {
            Logger.debug(TAG, "onStart, refreshVideoProgress");
            refreshVideoProgress();
        }
    }

    /**
     * Protected hooks that let subclasses start or release the helper's video manager.
     */
    protected void refreshVideoProgress() {
        AssistantDelegate.getInstance().getAssistantHelper().initVideoManager();
    }

    protected void resetVideoProgress() {
        AssistantDelegate.getInstance().getAssistantHelper().release();
    }

    /**
     * Makes the whole progress group visible with both time labels and a "now playing" title that
     * includes the media name when a current video is known.
     */
    private void showVideoProgress(String duration, String position) {
        mProgressViewGroup.setVisibility(View.VISIBLE);
        mDurationTextView.setVisibility(View.VISIBLE);
        mDurationDividerView.setVisibility(View.VISIBLE);
        mPositionTextView.setVisibility(View.VISIBLE);

        mDurationTextView.setText(duration);
        mPositionTextView.setText(position);

        VideoTopic videoTopic = AssistantDelegate.getInstance().getCurrentVideo();
        if (videoTopic != null) {
            mVideoTopicTextView.setText(String.format("正在播放：%s", videoTopic.mediaName));
        } else {
            mVideoTopicTextView.setText("正在播放");
        }
    }

    /**
     * Used on a successful play before any position arrives; it shows the group and title but
     * hides the time labels.
     */
    private void showVideoProgress() {
        showVideoProgress("0", "0");

        mDurationTextView.setVisibility(View.GONE);
        mDurationDividerView.setVisibility(View.GONE);
        mPositionTextView.setVisibility(View.GONE);
    }

    /**
     * Also resets the seek bar to 0 so a later show starts from the beginning.
     */
    protected void hideVideoProgress() {
        mProgressViewGroup.setVisibility(View.GONE);
        mProgress.setProgress(0);
    }
}
