/*
 * Runs the remote-control screen for RemoteControlCore. It fills placeholder images from settings,
 * maps numeric status codes to which of four views is visible, and turns menu buttons into TV
 * commands plus click tracking. The activity reference is set in onActivityResume and cleared in
 * onActivityPause; status changes and exit requests that arrive while it is null are dropped.
 * bindViews posts the image setup to the UI thread, so the view fields may still be null when the
 * first status arrives. That is why onStatusChanged looks them up itself.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixvivex.remotecontrol.RemoteControlCore;
import com.ixvivex.remotecontrol.RemoteControlRuntime;
import com.ixvivex.remotecontrol.RemoteUiDelegate;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.settings.Settings;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.RcMsgCallbackBuilder;

import app.settings2.SettingsManager;
import app.dialog.CustomAlertDialog;
import com.evlerio.quasanix.common.Logger;
import remote.stats.MirrorTvStats;
import remote.stats.PlayerSourceStats;
import app.util2.ThreadPools;
import app.utils.ToastUtil;
import track.TrackEvent;

public class RemoteScreenUi implements RemoteUiDelegate {

    private ImageView fullScreenView;
    private ImageView smallScreenView;
    private ImageView mediaView;
    private ImageView tipsView;

    /**
     * Set only between resume and pause. updateStatus uses it when it opens the stop dialog.
     */
    Activity activity;

    /**
     * Each image URL comes from the settings resource map under its own key. If settings is
     * missing or a URL is empty, the layout's own image stays. ImageLoader loads the images
     * asynchronously.
     */
    private void loadImages(View view) {
        fullScreenView = view.findViewById(R.id.pw_full_screen);
        smallScreenView = view.findViewById(R.id.pw_small_screen);
        mediaView = view.findViewById(R.id.media_img);
        tipsView = view.findViewById(R.id.pw_tips);

        String pwFullScreenImage = null;
        String pwSmallScreenImage = null;
        String mediaImage = null;
        String pwNormalTipsImage = null;
        Settings settings = SettingsManager.getInstance().getSettings();
        if (settings != null) {
            pwFullScreenImage = settings.getResMap().get("pwFullScreenImage");
            pwSmallScreenImage = settings.getResMap().get("pwSmallScreenImage");
            mediaImage = settings.getResMap().get("mediaImage");
            pwNormalTipsImage = settings.getResMap().get("pwNormalTipsImage");
        }
        Logger.debug("RemoteScreenUIDelegate", "pwFullScreenImage" + pwFullScreenImage);
        if (!TextUtils.isEmpty(pwFullScreenImage)) {
            ImageLoader.getInstance().displayImage(pwFullScreenImage, fullScreenView);
        }
        Logger.debug("RemoteScreenUIDelegate", "pwSmallScreenImage" + pwSmallScreenImage);
        if (!TextUtils.isEmpty(pwSmallScreenImage)) {
            ImageLoader.getInstance().displayImage(pwSmallScreenImage, smallScreenView);
        }
        Logger.debug("RemoteScreenUIDelegate", "mediaImage" + mediaImage);
        if (!TextUtils.isEmpty(mediaImage)) {
            ImageLoader.getInstance().displayImage(mediaImage, mediaView);
        }
        Logger.debug("RemoteScreenUIDelegate", "pwNormalTipsImage" + pwNormalTipsImage);
        if (!TextUtils.isEmpty(pwNormalTipsImage)) {
            ImageLoader.getInstance().displayImage(pwNormalTipsImage, tipsView);
        }

        // Scaling has to run after the lookups above, because it changes smallScreenView and
        // mediaView.
        adjustScale();
    }

    /**
     * Compares two ratios: the connect request's port over its speed, and the session stream
     * info's speed over its port. When diff is above 1, height is scaled by 1/diff; otherwise
     * width is scaled by diff. Example: ratios 2.0 and 1.5 give diff 0.75, so both views get
     * scaleX 0.75. Ratios 1.0 and 2.0 give diff 2, so both get scaleY 0.5. Without a session
     * nothing is scaled.
     */
    private void adjustScale() {

        if (!RemoteControlRuntime.hasSession()) {
            Logger.debug("RC_SCREEN", "session is null");
            return;
        }

        float aspectRatio = (float) (RemoteControlRuntime.getConnectRequest().getPort())
                / (float) (RemoteControlRuntime.getConnectRequest().getSpeed());
        float aspectRatioD = (float) (RemoteControlRuntime.getSession().getStreamInfo().getSpeed())
                / (float) (RemoteControlRuntime.getSession().getStreamInfo().getPort());
        float diff = aspectRatioD/aspectRatio;
        if (diff > 1f) {
            smallScreenView.setScaleY(1f / diff);
            mediaView.setScaleY(1f / diff);
        } else {
            smallScreenView.setScaleX(diff);
            mediaView.setScaleX(diff);
        }
    }

    private void setupView(View view) {
        loadImages(view);
        // Shows the connection success toast once the views are set up; this runs on the UI thread
        // because bindViews posts it.
        ToastUtil.showToast(R.string.remote_control_connect_success);
    }

    /**
     * The status is recorded for stats before any view changes. 0 hides all four views; 1, 2, 3
     * and 5 show only the full-screen, small-screen, media or tips view. 4 opens the stop dialog
     * and leaves the views as they are, and any other code changes nothing.
     */
    private void updateStatus(int status) {
        PlayerSourceStats.setSource(status);

        switch (status) {
            case 0:
                fullScreenView.setVisibility(View.GONE);
                smallScreenView.setVisibility(View.GONE);
                mediaView.setVisibility(View.GONE);
                tipsView.setVisibility(View.GONE);
                break;
            case 1:
                fullScreenView.setVisibility(View.VISIBLE);
                smallScreenView.setVisibility(View.GONE);
                mediaView.setVisibility(View.GONE);
                tipsView.setVisibility(View.GONE);
                break;
            case 2:
                fullScreenView.setVisibility(View.GONE);
                smallScreenView.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);
                tipsView.setVisibility(View.GONE);
                break;
            case 3:
                fullScreenView.setVisibility(View.GONE);
                smallScreenView.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);
                tipsView.setVisibility(View.GONE);
                break;
            case 4:
                RemoteControlSession.getInstance().showStopDialog(activity);
                break;
            case 5:
                fullScreenView.setVisibility(View.GONE);
                smallScreenView.setVisibility(View.GONE);
                mediaView.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        RemoteMenu remoteMenu = view.findViewById(R.id.remote_menu);
        ThreadPools.runOnUiThread(() -> setupView(view));
        remoteMenu.setClickCallback(new RemoteMenu.MenuCallback() {
            @Override
            public void onPadTouch() {

            }

            @Override
            public void onBack() {
                RemoteControlCore.goBack();
                new TrackEvent.TrackEventBuilder().eventType("CLICK").page("mirror_tv").itemName("back").itemType("btn").category("远程").build().report();
            }

            @Override
            public void onMenu() {
                RemoteControlCore.openMenu();
                new TrackEvent.TrackEventBuilder().eventType("CLICK").page("mirror_tv").itemName("menu").itemType("btn").category("远程").build().report();
            }

            @Override
            public void onQuit() {
                // Quitting waits for the confirm dialog.
                showExitDialog(view.getContext());
                new TrackEvent.TrackEventBuilder().eventType("CLICK").page("mirror_tv").itemName("quit").itemType("btn").category("远程").build().report();
            }

            @Override
            public void onCollapse() {
                new TrackEvent.TrackEventBuilder().eventType("CLICK").page("mirror_tv").itemName("收起").itemType("btn").category("远程").build().report();
            }

            @Override
            public void onHome() {
                RemoteControlCore.goHome();
                new TrackEvent.TrackEventBuilder().eventType("CLICK").page("mirror_tv").itemName("home").itemType("btn").category("远程").build().report();
            }

            @Override
            public void onPower() {
                RemoteControlCore.pressPower();
                new TrackEvent.TrackEventBuilder().eventType("CLICK").page("mirror_tv").itemName("power").itemType("btn").category("远程").build().report();
            }

            @Override
            public void onSetting() {
                RemoteControlCore.openSettings();
                new TrackEvent.TrackEventBuilder().eventType("CLICK").page("mirror_tv").itemName("setting").itemType("btn").category("远程").build().report();
            }

            @Override
            public void ok() {
                // OK is sent to the TV as an Enter key event.
                RemoteControlCore.sendKeyEvent(KeyEvent.KEYCODE_ENTER);
                new TrackEvent.TrackEventBuilder().eventType("CLICK").page("mirror_tv").itemName("ok").itemType("btn").category("远程").build().report();
            }
        });
    }

    /**
     * Static so it can serve as the cancel listener through a method reference. It ignores the
     * dialog and only reports the background click.
     */
    private static void reportDialogBackgroundClick(DialogInterface dialog) {
        new TrackEvent.TrackEventBuilder().eventType("CLICK").page("mirror_tv").itemName("点击弹窗背景").category("远程").module("exit").itemType("btn").build().report();
    }

    /**
     * Builds a confirm dialog with no close button. Confirming notifies the state listeners,
     * records an end with code 0 and reason 用户手动退出, and then stops remote control. Cancelling or
     * dismissing by the background is only tracked. The exposure event is reported after the
     * dialog is shown.
     */
    private void showExitDialog(Context context) {
        new CustomAlertDialog.Builder(context).setCustomMessage(context.getString(R.string.remote_control_desc))
                .setNegativeText(context.getResources().getString(R.string.remote_control_cancel))
                .setPositiveText(context.getResources().getString(R.string.remote_control_confirm))
                .setCloseButtonVisible(false)
                .setCancelListener(RemoteScreenUi::reportDialogBackgroundClick)
                .setListener(new CustomAlertDialog.DialogClickListener() {
                    @Override
                    public void onClear() {
                        new TrackEvent.TrackEventBuilder().eventType("CLICK").page("mirror_tv").itemName("退出").category("远程").module("exit").itemType("btn").build().report();
                        // Listeners hear the stop before RemoteControlCore ends the session.
                        RemoteStateNotifier.getInstance().stop();
                        MirrorTvStats.getInstance().reportEnd(0, "用户手动退出");
                        RemoteControlCore.stopRemoteControl(true);
                    }

                    @Override
                    public void onCancel() {
                        new TrackEvent.TrackEventBuilder().eventType("CLICK").page("mirror_tv").itemName("取消").category("远程").module("exit").itemType("btn").build().report();
                    }
                }).create().show();
        new TrackEvent.TrackEventBuilder().eventType("EXPOSE").page("mirror_tv").itemName("是否退出当前的远程控制？").category("远程").module("exit").itemType("btn").build().report();
    }

    @Override
    public void onExitRequested() {
        if (activity != null) {
            showExitDialog(activity);
        }
    }

    @Override
    public int getLayoutId() {
        // This is the same layout that RemoteScreenMenuActivity shows.
        return R.layout.fragment_remote_screen;
    }

    @Override
    public void onStatusChanged(int statues) {
        if (activity == null) {
            return;
        }

        if (fullScreenView == null) {
            fullScreenView = activity.findViewById(R.id.pw_full_screen);
        }
        if (smallScreenView == null) {
            smallScreenView = activity.findViewById(R.id.pw_small_screen);
        }
        if (mediaView == null) {
            mediaView = activity.findViewById(R.id.media_img);
        }
        if (tipsView == null) {
            tipsView = activity.findViewById(R.id.pw_tips);
        }
        Logger.debug("RemoteScreenUIDelegate", "statues=" + statues);
        ThreadPools.runOnUiThread(() -> updateStatus(statues));
    }

    @Override
    public void onActivityPause(Activity activity) {
        this.activity = null;
    }

    @Override
    public void onActivityResume(Activity activity) {
        // Each resume installs a new event listener built for this activity.
        this.activity = activity;
        RemoteControlCore.setEventListener(RcMsgCallbackBuilder.buildCallback(activity));
    }

    @Override
    public void onActivityCreate(Activity activity) {

    }
}
