/*
 * Captures the connected TV's screen and presents the result. requestScreenshot checks for remote
 * mode and a known device ip, and on API 23 and above checks the storage write permission.
 * takeScreenshot then plays a sound, vibrates and calls TvScreenshotHelper.captureScreen, whose
 * callback arrives in onCaptureResult. On success the saved path is stored, and either a ribbon
 * preview popup is shown at the top of the window or ScreenShotPictureActivity opens directly. The
 * singleton keeps the popup, its context, the last path and the dismiss timer across captures.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.xiaomi.mitv.phone.assistant.tools.shortcut.ShortcutActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotPictureActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.util.TvScreenshotHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.util2.ThreadPools;

import app.utils.ToastUtil;

import track.Analytics;
import track.TrackEvent;

public class ScreenshotManager {
    /**
     * The file from the most recent successful capture. showPreviewPopup and onShortcutClick read
     * it when they run, so a newer capture replaces it even for a popup that is already on screen.
     */
    private String path = null;
    private PopupWindow popup;
    /**
     * The context the current popup was built with. createPopup compares it by identity.
     */
    private Context popupContext;
    /**
     * The running auto-dismiss timer. It is replaced and disposed each time a preview is shown.
     */
    private Disposable dismissTimer;
    private static ScreenshotManager instance = new ScreenshotManager();

    public static ScreenshotManager getInstance() {
        return instance;
    }

    /**
     * Touches the UI through a Toast, so callers reach it through ThreadPools.runOnUiThread.
     */
    private static void showCaptureFailToast(MilinkActivity activity) {
        Toast.makeText(activity.getBaseContext(), "截取电视屏幕失败", Toast.LENGTH_SHORT).show();
        AssistantStatisticManagerV2.getInstance(activity.getBaseContext()).reportRcResult(AssistantStatisticManagerV2.RESULT.FAIL, activity.getConnectedDeviceId());
    }

    /**
     * Result of a capture. A code of 0 means success, and path is the saved file. Only the
     * failure branches move to the UI thread here; on success the popup is created inline and only
     * showing it is posted.
     */
    private void onCaptureResult(final MilinkActivity activity, final int responseCode, final String path) {
        if (responseCode == 0) {
            this.path = path;
            // The continuous-screenshot setting decides between the ribbon popup and opening the
            // full picture viewer.
            if (RCSettings.isContinuousScreenshotEnabled(activity.getBaseContext())) {
                createPopup(activity);
                showPopupAsync(activity);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity.getBaseContext(), ScreenShotPictureActivity.class);
                intent.putExtra("path", path);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            AssistantStatisticManagerV2.getInstance(activity.getBaseContext()).reportRcResult(AssistantStatisticManagerV2.RESULT.SUCC, activity.getConnectedDeviceId());
        } else if (responseCode == 10001) {
            ThreadPools.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity.getBaseContext(), "电视页面涉及隐私禁止截屏", Toast.LENGTH_SHORT).show();
                    AssistantStatisticManagerV2.getInstance(activity.getBaseContext()).reportRcResult(AssistantStatisticManagerV2.RESULT.FAIL, activity.getConnectedDeviceId());
                }
            });
        } else {
            ThreadPools.runOnUiThread(() -> showCaptureFailToast(activity));
        }
    }

    /**
     * Reports the click, opens ShortcutActivity with the current path, and then dismisses the
     * popup if it is still showing.
     */
    private void onShortcutClick(Context context, View view) {
        new TrackEvent.Builder()
                .setEvent("CLICK")
                .setPage(Analytics.getPage())
                .setModule("null")
                .setText("跳转")
                .setElementType("btn")
                .setElementName("shortcutSuccess")
                .build()
                .report();

        AssistantStatisticManagerV2.getInstance(context.getApplicationContext()).reportOperation("NewPost", "MiBoxRCActivity");
        Intent intent = new Intent();
        intent.setClass(context, ShortcutActivity.class);
        intent.putExtra("path", this.path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }

    private void showPreviewPopup(MilinkActivity activity) {
        // Skips everything for a finishing activity, so no popup is attached to a window that is
        // going away.
        if (!activity.isFinishing()) {
            ImageView preview = (ImageView) this.popup.getContentView().findViewById(R.id.ribon_image);
            File f = new File(this.path);
            com.bumptech.glide.Glide.with(activity).load(f).into(preview);
            new TrackEvent.Builder()
                    .setEvent("EXPOSE")
                    .setPage(Analytics.getPage())
                    .setModule("null")
                    .setText("null")
                    .setElementType("btn")
                    .setElementName("shortcutSuccess")
                    .build()
                    .report();
            // The popup was built as focusable. Clearing that here keeps it from taking key and
            // back events away from the activity.
            popup.setFocusable(false);
            // The ribbon appears centred at the top edge.
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Hide the preview automatically after five seconds
            Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        // Disposing any earlier timer means a preview shown again gets a full five
                        // seconds instead of being closed by the previous timer.
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (dismissTimer != null) {
                                dismissTimer.dispose();
                            }
                            dismissTimer = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // The user may already have tapped the popup away, so dismiss is
                            // called only while it is still showing.
                            if (popup.isShowing()) {
                                popup.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * The popup is built once and reused, and rebuilt when called with a different context, so
     * its click listener uses the current one.
     */
    private void createPopup(Context context) {
        if (this.popup == null || this.popupContext != context) {
            this.popupContext = context;
            View contentView = LayoutInflater.from(context).inflate(R.layout.screen_ribbon_popup, null);
            contentView.setOnClickListener(view -> ScreenshotManager.this.onShortcutClick(context, view));
            // Width -1 is MATCH_PARENT, and the height comes from the
            // after_screen_shot_popup_height dimension.
            this.popup = new PopupWindow(contentView, -1, context.getResources().getDimensionPixelSize(R.dimen.after_screen_shot_popup_height), true);
            this.popup.setAnimationStyle(R.style.ribbon_screen_anim_style);
        }
    }

    private void showPopupAsync(final MilinkActivity activity) {
        ThreadPools.runOnUiThread(() -> showPreviewPopup(activity));
    }

    /**
     * Vibrates for 100 ms, and only when the vibrator setting is on.
     */
    private void vibrate(Context context) {
        if (RCSettings.isVibratorEnabled(context)) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        }
    }

    /**
     * Returns with a toast while a capture is already running, so captures never overlap. The
     * activity must have connected device data, because its ip is read without a null check.
     * requestScreenshot ensures this.
     */
    public void takeScreenshot(final MilinkActivity activity) {
        if (TvScreenshotHelper.isCapturing()) {
            ToastUtil.showToast(R.string.cast_capturing);
            return;
        }
        Toast.makeText(activity, "正在截图...", Toast.LENGTH_SHORT).show();
        TvScreenshotHelper.playSound(activity, R.raw.click);
        vibrate(activity);
        TvScreenshotHelper.captureScreen(activity, activity.getConnectedDeviceData().ip, activity.getConnectedDeviceData(), (responseCode, path) ->
                onCaptureResult(activity, responseCode, path)
        );
    }

    /**
     * Permission request code 7 sends the user's answer back to the activity's permission
     * callback, and no capture starts here in that case. Below API 23 the permission is granted at
     * install, so the capture starts directly.
     */
    public void requestScreenshot(MilinkActivity activity) {
        if (MilinkActivity.mConnectRemote) {
            Toast.makeText(activity, "远程连接不支持截屏", Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.getConnectedDeviceData() == null || activity.getConnectedDeviceData().ip == null) {
            Toast.makeText(activity, "截取电视屏幕失败，请检查设备连接设备", Toast.LENGTH_SHORT).show();
            AssistantStatisticManagerV2.getInstance(activity).reportRcResult(AssistantStatisticManagerV2.RESULT.FAIL, activity.getConnectedDeviceId());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                takeScreenshot(activity);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 7);
            }
        } else {
            takeScreenshot(activity);
        }
    }
}
