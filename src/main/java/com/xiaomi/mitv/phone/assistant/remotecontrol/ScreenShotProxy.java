/*
 * Runs a TV screenshot request from a MilinkActivity and presents the result. takeScreenshot
 * checks the connection mode, the connected device address and, on Android M and later, the
 * storage-write permission before it calls captureScreen. captureScreen plays a shutter sound,
 * optionally vibrates and hands the device IP to ScreenshotHelper. The result lands in
 * onScreenshotResult, which either opens ScreenShotPictureActivity with the image path or shows a
 * top popup with a thumbnail; clicking the popup opens ShortcutActivity, and it closes itself
 * after five seconds. The one shared instance keeps the popup and the latest screenshot path
 * between calls, so the popup is built once and reused.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.welritro.event.AnalyticsEvent;
import com.welritro.event.TextEvent;
import app.util2.ThreadPools;
import app.utils.ToastUtil;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.tools.shortcut.ShortcutActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotPictureActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.util.ScreenshotHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ScreenShotProxy {

    private PopupWindow popupWindow;
    /**
     * Created eagerly as a singleton, so popupWindow and screenshotPath are shared by every
     * activity that goes through getInstance.
     */
    private static ScreenShotProxy instance = new ScreenShotProxy();
    /**
     * Path of the latest successful capture. It is set before the popup is prepared and read when
     * the popup is displayed or clicked, so a click opens whatever path was stored last.
     */
    private String screenshotPath = null;

    public static ScreenShotProxy getInstance() {
        return instance;
    }

    public void takeScreenshot(final MilinkActivity activity) {
        // While the static remote-connection flag is set, the screenshot is refused with a toast
        // and no statistic is reported.
        if (MilinkActivity.mConnectRemote) {
            Toast.makeText(activity, "",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        ParcelDeviceData data = activity.getConnectedDeviceData();
        // Without device data or its IP there is nothing to capture from, so the attempt is
        // reported as FAIL for the connected device id.
        if (data == null || data.ip == null) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            String id = activity.getConnectedDeviceId();
            AssistantStatisticManagerV2.getInstance(activity).reportRemote(AssistantStatisticManagerV2.RESULT.FAIL, id);
            return;
        }
        // The runtime permission is only checked on Android M and later; below that the capture
        // starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                captureScreen(activity);
            } else {
                // Request code 7 goes to the activity. This branch starts no capture itself, so a
                // screenshot follows only if the permission result path calls captureScreen.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 7);
            }
        } else {
            captureScreen(activity);
        }
    }

    public void captureScreen(final MilinkActivity activity) {
        // Guards against overlapping captures: a request made while one is running only shows a
        // toast.
        if (ScreenshotHelper.isCapturing()) {
            ToastUtil.showToast(R.string.captureing);
            return;
        }
        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        ScreenshotHelper.playShutterSound(activity, R.raw.camera_click);
        vibrateIfEnabled(activity);

        // Relies on getConnectedDeviceData still being non-null, as checked in takeScreenshot. The
        // IP and the whole data object are both passed, and the outcome comes back through
        // onScreenshotResult.
        ScreenshotHelper.captureTvScreen(activity, activity.getConnectedDeviceData().ip, activity.getConnectedDeviceData(), new ScreenshotHelper.ScreenshotCallback() {
            @Override
            public void onResult(int left, String path) {
                onScreenshotResult(activity, left, path);
            }
        });
    }

    private void onScreenshotResult(final MilinkActivity activity, int left, String path) {
        // A result of 0 is the only case that stores the path and reports SUCC.
        if (left == 0) {
            screenshotPath = path;
            // With the shortcut popup setting on, the popup is prepared here and displayed through
            // a main-thread post. Otherwise the path goes as the "path" extra to
            // ScreenShotPictureActivity, started in a new task.
            if (RCSettings.isShortcutPopupEnabled(activity.getBaseContext())) {
                setupScreenshotPopup(activity);
                showPopupInBackground(activity);
            } else {
                Intent intent1 = new Intent();
                intent1.setClass(activity.getBaseContext(), ScreenShotPictureActivity.class);
                intent1.putExtra("path", path);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent1);
            }
            AssistantStatisticManagerV2.getInstance(activity.getBaseContext()).reportRemote(AssistantStatisticManagerV2.RESULT.SUCC, activity.getConnectedDeviceId());
        } else {
            // Code 10001 gets its own runnable; like any other nonzero value, it ends in a toast
            // and a FAIL report.
            if (left == 10001) {
                ThreadPools.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getBaseContext(), "", Toast.LENGTH_SHORT).show();
                        String id = activity.getConnectedDeviceId();
                        AssistantStatisticManagerV2.getInstance(activity.getBaseContext()).reportRemote(AssistantStatisticManagerV2.RESULT.FAIL, id);
                    }
                });
                return;
            }


            // Posted to the main thread so the toast is shown from the UI thread, whichever thread
            // delivered the result.
            ThreadPools.postToMain(() -> showScreenshotFailed(activity));
        }
    }

    private static void showScreenshotFailed(MilinkActivity activity) {
        Toast.makeText(activity.getBaseContext(), "", Toast.LENGTH_SHORT).show();
        String id = activity.getConnectedDeviceId();
        AssistantStatisticManagerV2.getInstance(activity.getBaseContext()).reportRemote(AssistantStatisticManagerV2.RESULT.FAIL, id);
    }

    private void setupScreenshotPopup(final Context activity) {
        Log.i("TVScreentShotProxy", "setupScreenshotPopup");
        // The popup is built only once; later calls reuse it, along with the view inflated from
        // the first context passed in.
        if (popupWindow != null) {
            return;
        }

        View popView = LayoutInflater.from(activity).inflate(R.layout.popup_tvscreenshot_info_20200604, null);
        popView.setOnClickListener((v) -> onPopupClicked(activity, v));

        // Full width, with a fixed height from the margin_200 dimension, and focusable at
        // creation; showPopup turns focus off before each show.
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.margin_200), true);
        popupWindow.setAnimationStyle(R.style.pop_shortcut_anim_style);
    }

    /**
     * Logs a click event and a statistic, then opens ShortcutActivity with the current
     * screenshotPath and dismisses the popup if it is still visible.
     */
    private void onPopupClicked(Context activity, View view) {
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.setEventType("CLICK")
                .setEventId(TextEvent.getSessionId())
                .setAction("null")
                .setSource("")
                .setTarget("btn")
                .setLabel("shortcutSuccess");
        builder.build().flush();

        AssistantStatisticManagerV2.getInstance(activity.getApplicationContext()).reportSearchDetail("NewPost", "MiBoxRCActivity");

        Intent intent1 = new Intent();
        intent1.setClass(activity, ShortcutActivity.class);
        intent1.putExtra("path", screenshotPath);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent1);

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showPopupInBackground(MilinkActivity activity) {
        ThreadPools.postToMain(() -> showPopup(activity));
    }

    /**
     * Skips the display when the activity is finishing, since its window is going away.
     */
    private void showPopup(final MilinkActivity activity) {
        if (activity.isFinishing()) {
            Log.i("TVScreentShotProxy", "mActivity.isFinising()");
            return;
        }

        // Requires setupScreenshotPopup to have run first, because popupWindow is used here
        // without a null check.
        ImageView imageView = popupWindow.getContentView().findViewById(R.id.iv_photo);
        File file = new File(screenshotPath);
        Glide.with(activity)
                .load(file)
                .into(imageView);

        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.setEventType("EXPOSE")
                .setEventId(TextEvent.getSessionId())
                .setAction("null")
                .setSource("null")
                .setTarget("btn")
                .setLabel("shortcutSuccess");
        builder.build().flush();

        // Made non-focusable so that showing the popup does not take key focus from the activity
        // beneath it.
        popupWindow.setFocusable(false);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER, 0, 0);

        // Hide the popup again after five seconds
        Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long id) {
                        // Dismisses only if the popup is still showing, because a click may
                        // already have closed it within the five seconds.
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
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

    /**
     * Vibrates for 100 ms, and only when the vibrate setting in RCSettings is on.
     */
    private void vibrateIfEnabled(Context context) {
        if (RCSettings.isVibrateEnabled(context)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        }
    }
}
