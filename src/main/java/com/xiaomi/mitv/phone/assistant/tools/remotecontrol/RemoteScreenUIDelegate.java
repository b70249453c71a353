/*
 * Drives the screen-mirroring remote-control page. bindViews wires the menu buttons to
 * RemoteControl key sends, each paired with a "mirror_tv" analytics event, and posts the cover
 * setup to the main thread. The cover setup loads four cover images from URLs in the settings
 * resource map and scales two of them by the phone-to-TV aspect ratio. onStateChanged then
 * switches which cover is visible according to an integer status. The Activity saved in
 * onActivityCreate/onActivityStart is shared state: status changes and onDestroyView do nothing
 * until it is set, and the quit dialog built from it can end the session.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.welritro.event.AnalyticsEvent;
import com.ixvivex.feature.ui.view.CustomAlertDialog;
import com.ixvivex.remotecontrol.RemoteControl;
import com.ixvivex.remotecontrol.RemoteControlUiDelegate;
import com.ixvivex.remotecontrol.SessionManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util2.ThreadPools;
import app.utils.ToastUtil;
import com.lanmera.xlog.XLog;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.settings.Settings;
import com.xiaomi.mitv.phone.assistant.settings.SettingsManager;
import com.xiaomi.mitv.phone.assistant.statistic.MirrorTvStatisticHelper;
import com.xiaomi.mitv.phone.assistant.statistic.PlayerStatisticHelper;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.RcCallbackBuilder;

import java.util.Map;

/**
 * Keeps the four cover views as fields, so both the view-binding path and the status-change path
 * can set and reuse them.
 */
public class RemoteScreenUIDelegate implements RemoteControlUiDelegate {

    /**
     * Cover views start null and are filled either by loadCoverImages or, if a status arrives
     * first, by the lookups in onStateChanged.
     */
    private ImageView coverFullImage;
    private ImageView coverWrapImage;
    private ImageView coverFeedImage;
    private ImageView coverWhiteImage;

    @Override
    public void bindViews(View view) {
        // The layout from getLayoutId must contain rm_menu, or setClickCallback below fails on a
        // null view.
        RemoteMenu menu = view.findViewById(R.id.rm_menu);
        // Cover loading and the toast are posted through ThreadPools.postToMain rather than run
        // inline; the menu listener below is attached first either way.
        ThreadPools.postToMain(() -> showRemoteUi(view));
        menu.setClickCallback(new RemoteMenu.MenuClickListener() {

            @Override
            public void onMenuClick() {
                RemoteControl.sendMenu();
                new AnalyticsEvent.AnalyticsEventBuilder()
                        .setEventType("CLICK")
                        .setEventId("mirror_tv")
                        .setSource("menu")
                        .setTarget("btn")
                        .setExtra("")
                        .build()
                        .flush();
            }

            @Override
            public void onQuitClick() {
                showQuitDialog(view.getContext());
                new AnalyticsEvent.AnalyticsEventBuilder()
                        .setEventType("CLICK")
                        .setEventId("mirror_tv")
                        .setSource("quit")
                        .setTarget("btn")
                        .setExtra("")
                        .build()
                        .flush();
            }

            @Override
            public void onBackClick() {
                RemoteControl.sendBack();
                new AnalyticsEvent.AnalyticsEventBuilder()
                        .setEventType("CLICK")
                        .setEventId("mirror_tv")
                        .setSource("back")
                        .setTarget("btn")
                        .setExtra("")
                        .build()
                        .flush();
            }

            @Override
            public void onPowerClick() {
                RemoteControl.sendPower();
                new AnalyticsEvent.AnalyticsEventBuilder()
                        .setEventType("CLICK")
                        .setEventId("mirror_tv")
                        .setSource("power")
                        .setTarget("btn")
                        .setExtra("")
                        .build()
                        .flush();
            }

            @Override
            public void onSettingClick() {
                // The settings button sends RemoteControl's special key rather than a dedicated
                // settings key.
                RemoteControl.sendSpecialKey();
                new AnalyticsEvent.AnalyticsEventBuilder()
                        .setEventType("CLICK")
                        .setEventId("mirror_tv")
                        .setSource("setting")
                        .setTarget("btn")
                        .setExtra("")
                        .build()
                        .flush();
            }

            @Override
            public void onOkClick() {
                // OK is sent as a plain ENTER keycode, and its analytics event has an empty
                // source.
                RemoteControl.sendKey(KeyEvent.KEYCODE_ENTER);
                new AnalyticsEvent.AnalyticsEventBuilder()
                        .setEventType("CLICK")
                        .setEventId("mirror_tv")
                        .setSource("")
                        .setTarget("btn")
                        .setExtra("")
                        .build()
                        .flush();
            }

            @Override
            public void onHomeClick() {
                RemoteControl.sendHome();
                new AnalyticsEvent.AnalyticsEventBuilder()
                        .setEventType("CLICK")
                        .setEventId("mirror_tv")
                        .setSource("home")
                        .setTarget("btn")
                        .setExtra("")
                        .build()
                        .flush();
            }

            // Arrow presses only record an analytics event; no key is sent from this callback.
            @Override
            public void onArrowsClick() {
                new AnalyticsEvent.AnalyticsEventBuilder()
                        .setEventType("CLICK")
                        .setEventId("mirror_tv")
                        .setSource("")
                        .setTarget("btn")
                        .setExtra("")
                        .build()
                        .flush();
            }

            @Override
            public void onTouchPadTap() {

            }
        });
    }

    /**
     * Runs on the main thread via the post in bindViews: it loads the covers, then shows the
     * "using remote control" toast.
     */
    private void showRemoteUi(View view) {
        loadCoverImages(view);
        ToastUtil.showToast(R.string.st_using_remote_control);
    }

    /**
     * Resolves the cover views, then shows each one's image only when the settings resource map
     * supplies a non-empty URL for it. A missing URL, or null settings, leaves that view with
     * whatever its layout defines. Scaling runs last, once all four fields are assigned.
     */
    private void loadCoverImages(View view) {
        coverFullImage = view.findViewById(R.id.iv_cover_full);
        coverWrapImage = view.findViewById(R.id.iv_cover_wrap);
        coverFeedImage = view.findViewById(R.id.iv_cover_feed);
        coverWhiteImage = view.findViewById(R.id.iv_cover_white);

        // If settings are null, all four URLs stay null and every display call below is skipped.
        Settings settings = SettingsManager.getInstance().getSettings();
        String pwFullScreenImage = null;
        String pwSmallScreenImage = null;
        String mediaImage = null;
        String pwNormalTipsImage = null;
        if (settings != null) {
            Map<String, String> xtvResMap = settings.getResMap();
            // Each map key feeds one view: pwFullScreenImage to full, pwSmallScreenImage to wrap,
            // mediaImage to feed and pwNormalTipsImage to white.
            pwFullScreenImage = xtvResMap.get("pwFullScreenImage");
            pwSmallScreenImage = xtvResMap.get("pwSmallScreenImage");
            mediaImage = xtvResMap.get("mediaImage");
            pwNormalTipsImage = xtvResMap.get("pwNormalTipsImage");
        }

        XLog.logInfo("RemoteScreenUIDelegate", "pwFullScreenImage" + pwFullScreenImage);
        if (!TextUtils.isEmpty(pwFullScreenImage)) {
            ImageLoader.getInstance().displayImage(pwFullScreenImage, coverFullImage);
        }

        XLog.logInfo("RemoteScreenUIDelegate", "pwSmallScreenImage" + pwSmallScreenImage);
        if (!TextUtils.isEmpty(pwSmallScreenImage)) {
            ImageLoader.getInstance().displayImage(pwSmallScreenImage, coverWrapImage);
        }

        XLog.logInfo("RemoteScreenUIDelegate", "mediaImage" + mediaImage);
        if (!TextUtils.isEmpty(mediaImage)) {
            ImageLoader.getInstance().displayImage(mediaImage, coverFeedImage);
        }

        XLog.logInfo("RemoteScreenUIDelegate", "pwNormalTipsImage" + pwNormalTipsImage);
        if (!TextUtils.isEmpty(pwNormalTipsImage)) {
            ImageLoader.getInstance().displayImage(pwNormalTipsImage, coverWhiteImage);
        }


        // Runs even when no image was loaded, because the scale applies to the views themselves.
        adjustCoverScale();
    }

    // Fits the wrap and feed covers to the ratio between the phone frame and the TV screen.
    private void adjustCoverScale() {
        // Without a session there is no device or screen info to compare, so the covers keep their
        // unscaled size.
        if (!SessionManager.hasSession()) {
            XLog.logInfo("RC_SCREEN", "session is null");
            return;
        }
        // The width is cast before dividing, so this is float division. For example, a 1920x1080
        // TV gives a ratio of 1.778.
        float tvScreenRatio = (float) SessionManager.getDeviceInfo().getScreenWidth() / SessionManager.getDeviceInfo().getScreenHeight();
        // Here the height is cast instead, again forcing float division. For example, a 1080x1920
        // frame gives 0.5625, so needScale = 0.5625 / 1.778 ≈ 0.316.
        float phoneScreenRatio = SessionManager.getSession().getScreenSize().getWidth() / (float) SessionManager.getSession().getScreenSize().getHeight();
        float needScale = phoneScreenRatio / tvScreenRatio;
        // A relatively wider phone frame (e.g. 2.0 / 1.778 = 1.125) shrinks height to 1/1.125 ≈
        // 0.889. Otherwise the width shrinks to needScale (e.g. 0.316). A ratio of exactly 1 takes
        // the else branch with scale 1.
        if (needScale > 1) {
            coverWrapImage.setScaleY(1 / needScale);
            coverFeedImage.setScaleY(1 / needScale);
        } else {
            coverWrapImage.setScaleX(needScale);
            coverFeedImage.setScaleX(needScale);
        }
    }

    /**
     * The most recent Activity from create or start; onActivityStop leaves it in place, and
     * onStateChanged and onDestroyView both check it for null.
     */
    Activity activity;

    @Override
    public void onActivityCreate(Activity a) {
        activity = a;
        // Registers a remote-control listener built from this Activity, so callbacks are tied to
        // the instance passed at creation.
        RemoteControl.setListener(RcCallbackBuilder.createCallback(a));
    }

    @Override
    public void onActivityStart(Activity a) {
        activity = a;
    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onStateChanged(int statues) {
        // Status changes that arrive before any Activity is known are dropped, not queued.
        if (activity == null) return;
        // A status may arrive before the posted loadCoverImages has run, so any cover still null
        // is looked up from the Activity. Later, loadCoverImages reassigns all four fields.
        if (coverFullImage == null) {
            coverFullImage = activity.findViewById(R.id.iv_cover_full);
        }
        if (coverWrapImage == null) {
            coverWrapImage = activity.findViewById(R.id.iv_cover_wrap);
        }
        if (coverFeedImage == null) {
            coverFeedImage = activity.findViewById(R.id.iv_cover_feed);
        }
        if (coverWhiteImage == null) {
            coverWhiteImage = activity.findViewById(R.id.iv_cover_white);
        }
        XLog.logInfo("RemoteScreenUIDelegate", "statues=" + statues);

        // The view changes happen on the main thread. The status is captured by the lambda, so a
        // later status posts its own update.
        ThreadPools.postToMain(() -> applyStatus(statues));

    }

    /**
     * Every status is first reported to PlayerStatisticHelper. Statuses 0, 1, 2, 3 and 5 leave at
     * most one cover visible: none, full, wrap, feed and white respectively. Status 4 shows the
     * RequestHeader on the stored Activity and leaves the covers as they were. Any other value
     * changes nothing on screen.
     */
    private void applyStatus(int statues) {
        PlayerStatisticHelper.onSourceChanged(statues);
        switch (statues) {
            case 0:
                coverFullImage.setVisibility(View.GONE);
                coverWrapImage.setVisibility(View.GONE);
                coverFeedImage.setVisibility(View.GONE);
                coverWhiteImage.setVisibility(View.GONE);
                break;
            case 1:
                coverFullImage.setVisibility(View.VISIBLE);
                coverWrapImage.setVisibility(View.GONE);
                coverFeedImage.setVisibility(View.GONE);
                coverWhiteImage.setVisibility(View.GONE);
                break;
            case 2:
                coverFullImage.setVisibility(View.GONE);
                coverWrapImage.setVisibility(View.VISIBLE);
                coverFeedImage.setVisibility(View.GONE);
                coverWhiteImage.setVisibility(View.GONE);
                break;
            case 3:
                coverFullImage.setVisibility(View.GONE);
                coverWrapImage.setVisibility(View.GONE);
                coverFeedImage.setVisibility(View.VISIBLE);
                coverWhiteImage.setVisibility(View.GONE);
                break;
            case 4:
                RequestHeader.getInstance().show(activity);
                break;
            case 5:
                coverFullImage.setVisibility(View.GONE);
                coverWrapImage.setVisibility(View.GONE);
                coverFeedImage.setVisibility(View.GONE);
                coverWhiteImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Tearing down the view asks the user about quitting only when an Activity is known, since
        // the dialog needs a context.
        if (activity != null) {
            showQuitDialog(activity);
        }
    }

    /**
     * Builds the quit confirmation dialog. Only the confirm ("clear") button ends things: it logs,
     * ends RemoteControlSession, closes the mirror statistic with code 0 and a reason text, then
     * quits remote control with true. Cancel and dismissal only log. The exposure event is sent
     * after show() is called.
     */
    private void showQuitDialog(Context context) {
        new CustomAlertDialog.Builder(context)
                .setStyledMessage((CharSequence) context.getString(R.string.st_quite_remote_control))
                .setClearText(context.getResources()
                        .getString(R.string.logout_ensure))
                .setCancelText(context.getResources()
                        .getString(R.string.dialog_cancel))
                .setShowCloseButton(false)
                .setCancelListener((dialog) -> logQuitDialogDismiss(dialog))
                .setButtonListener(new CustomAlertDialog.DialogButtonListener() {
                    @Override
                    public void onCancelClick() {
                        RemoteScreenUIDelegate.logQuitDialogCancelButtonClick();
                    }

                    @Override
                    public void onClearClick() {
                        RemoteScreenUIDelegate.logQuitDialogClearButtonClick();
                        RemoteControlSession.getInstance().end();
                        MirrorTvStatisticHelper.getInstance().end(0, "用户手动退出");
                        RemoteControl.quitRemoteControl(true);
                    }
                }).build().show();
        logQuitDialogShow();
    }

    /**
     * An EXPOSE event whose source is the dialog's question text, labelled "exit", marking that
     * the dialog was shown.
     */
    private static void logQuitDialogShow(){
        new AnalyticsEvent.AnalyticsEventBuilder()
                .setEventType("EXPOSE")
                .setEventId("mirror_tv")
                .setSource("是否退出当前的远程控制？")
                .setExtra("")
                .setLabel("exit")
                .setTarget("btn")
                .build().flush();
    }

    /**
     * Sends a CLICK event labelled "exit" with an empty source.
     */
    private static void logQuitDialogCancelButtonClick(){
        new AnalyticsEvent.AnalyticsEventBuilder()
                .setEventType("CLICK")
                .setEventId("mirror_tv")
                .setSource("")
                .setExtra("")
                .setLabel("exit")
                .setTarget("btn")
                .build()
                .flush();
    }

    /**
     * This payload has the same fields as the cancel-button event, so the two clicks are not told
     * apart by their fields.
     */
    private static void logQuitDialogClearButtonClick(){
        new AnalyticsEvent.AnalyticsEventBuilder()
                .setEventType("CLICK")
                .setEventId("mirror_tv")
                .setSource("")
                .setExtra("")
                .setLabel("exit")
                .setTarget("btn")
                .build()
                .flush();
    }

    /**
     * The dialog argument is not read; dismissal is recorded with the same CLICK "exit" payload as
     * both buttons.
     */
    private static void logQuitDialogDismiss(DialogInterface dialog){
        new AnalyticsEvent.AnalyticsEventBuilder()
                .setEventType("CLICK")
                .setEventId("mirror_tv")
                .setSource("")
                .setExtra("")
                .setLabel("exit")
                .setTarget("btn")
                .build()
                .flush();
    }

    /**
     * The layout must define rm_menu and the iv_cover_full, iv_cover_wrap, iv_cover_feed and
     * iv_cover_white ids that are looked up throughout this class.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_remote_screen_menu;
    }
}
