/*
 * Shows two buttons for casting local videos or local pictures to the connected TV. A click first
 * reports a click event, then asks TvAuthManager for projection authorization. The auth callback
 * decides whether to open the matching screen, which is started by intent action rather than by
 * class, and reports authorization progress as a "firstTvPlay" analytics event. The two branches
 * differ only in the intent action and the media type string passed to the tracker.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.linkdevice.DeviceInfoUtils;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthType;

import track.Analytics;
import track.EventBuilder;
import track.TrackEvent;
import tv.auth.TvAuthManager;

public class MediaRcActivity extends BaseActivity {
    /**
     * Bound by MediaRcActivity_ViewBinding during ButterKnife.bind in onCreate; that binding also
     * routes clicks on both views to onViewClick.
     */
    @BindView(R.id.iv_media_video)
    View mLocalVideo;

    @BindView(R.id.iv_media_pic)
    View mPhotoView;

    /**
     * Reports a button click on the "media_cast" page, the same page name passed to trackPv in
     * onCreate.
     */
    private void trackClick(String item_name) {
        new TrackEvent.TrackEventBuilder().setPage("media_cast")
                .setEvent("CLICK").setItemName(item_name).setItemType("btn").build().report();
    }


    /**
     * Builds the parameters for the "firstTvPlay" event. The auth callbacks pass state as "start",
     * "success" or "fail", and way is fixed to "cast_local". media_info always carries id -1 and
     * name "default", and only its type varies.
     */
    private void trackTvAuthEvent(String state, String reason, String type) {
        JSONObject info = new JSONObject();
        info.put("state", state);
        info.put("way", "cast_local");
        info.put("tv_deviceid", DeviceInfoUtils.getConnectedDeviceId(App.getAppContext()));
        ParcelDeviceData connectingDevice = AssistantDelegate.getOrCreate(App.getAppContext()).getCurrentDevice();
        // The platform id becomes a string, or an empty string when no device is current, so the
        // key is always present.
        info.put("tv_ptf", connectingDevice!=null? ""+connectingDevice.platformId:"");
        info.put("reason", reason);
        JSONObject media_info = new JSONObject();
        media_info.put("id", -1);
        media_info.put("type",type);
        media_info.put("name", "default");
        info.put("media_info", media_info);
        new EventBuilder.Builder()
                .setAnalytics(Analytics.getInstance())
                .setEventName("firstTvPlay")
                .setParams(info)
                .build().report();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_rc);
        // Binding must follow setContentView, because the binding looks up both views in the
        // inflated layout and throws if either is missing.
        ButterKnife.bind(this);
        setTitle(getString(R.string.media_remote_controller));

        trackPv("media_cast");
    }

    @OnClick({R.id.iv_media_video, R.id.iv_media_pic})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_media_video:
                trackClick("本地视频");
                // Authorization is requested after the click is tracked; the screen opens only
                // from the success or error callbacks, never from pending or cancelled.
                TvAuthManager.requestAuth(TvAuthType.PROJECT_AUTH, new TvAuthManager.AuthCallback() {
                    @Override
                    public void onAuthPending(int i, String s) {
                        trackTvAuthEvent("start", "", "localMedia");
                    }

                    @Override
                    public void onAuthSuccess(int i, String s) {
                        Intent intent = new Intent();
                        intent.setAction("com.xiaomi.mitv.phone.tvassistant.rc.videos");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // The success event is recorded only when the first callback argument is
                        // 1; any other value still opens the screen, but without tracking.
                        if (i == 1) {
                            trackTvAuthEvent("success", "", "localMedia");
                        }
                    }

                    @Override
                    public void onAuthError(int i, String s) {
                        // An authorization error follows the success path too: it opens the videos
                        // screen and records state "success" without checking the argument.
                        Intent intent = new Intent();
                        intent.setAction("com.xiaomi.mitv.phone.tvassistant.rc.videos");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        trackTvAuthEvent("success", "", "localMedia");
                    }

                    @Override
                    public void onAuthCancelled(int i, String s) {
                        // Cancelling opens nothing and records state "fail", with the callback
                        // message as the reason.
                        trackTvAuthEvent("fail", s, "localMedia");
                    }

                    @Override
                    public void onAuthStart() {

                    }
                });
                break;
            case R.id.iv_media_pic:
                trackClick("本地照片");
                // Same flow as the video branch, using the pictures action and the "localPic"
                // type.
                TvAuthManager.requestAuth(TvAuthType.PROJECT_AUTH, new TvAuthManager.AuthCallback() {
                    @Override
                    public void onAuthPending(int i, String s) {
                        trackTvAuthEvent("start", "", "localPic");
                    }

                    @Override
                    public void onAuthSuccess(int i, String s) {
                        Intent intent = new Intent();
                        intent.setAction("com.xiaomi.mitv.phone.tvassistant.rc.pictures");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        if (i == 1) {
                            trackTvAuthEvent("success", "", "localPic");
                        }
                    }

                    @Override
                    public void onAuthError(int i, String s) {
                        Intent intent = new Intent();
                        intent.setAction("com.xiaomi.mitv.phone.tvassistant.rc.pictures");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        trackTvAuthEvent("success", "", "localPic");
                    }

                    @Override
                    public void onAuthCancelled(int i, String s) {
                        trackTvAuthEvent("fail", s, "localPic");
                    }

                    @Override
                    public void onAuthStart() {

                    }
                });
                break;
        }
    }
}
