/*
 * Builds and drives a phone remote-control screen that pairs a gesture or mouse pad, a key pad and
 * a poster banner for the connected TV. The private constructor inflates the layout, wires every
 * listener and applies the stored pad mode; callers obtain instances through newInstance and then
 * read the views through the getters that BaseKeyHandler expects. Key input goes either to
 * RemoteAccessProvider when MilinkActivity.mConnectRemote is set, or to the inherited local key
 * methods otherwise. Poster results arrive through posterCallback, which drives the blurred
 * background and a title that flips between the device name and the playing media's name.
 * Screenshots go through TvScreenshotHelper and end in a popup that opens the submit screen.
 */
package app.remote.gesture;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.remotecontroller.MiboxBaseRCActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseKeyHandler;
import com.xiaomi.mitv.phone.remotecontroller.manager.RCPosterManager;
import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePad;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.GamePadActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ScanningDeviceActivity;
import com.xiaomi.mitv.phone.tvassistant.SettingsActivity;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotSubmitActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.DeviceSelectionPopup;
import com.xiaomi.mitv.phone.tvassistant.ui.rc.Mousepad;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.KeyPadWidget;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCPadMenuPopup;
import com.xiaomi.mitv.phone.tvassistant.util.TvScreenshotHelper;

import com.xiaomi.mitv.phone.remotecontroller.common.ui.animation.ProgressListener2;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.animation.Rotate3dAnimation;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.model.DeviceListEntry;
import com.xiaomi.mitv.phone.tvassistant.model.RemoteDeviceEntry;
import app.media.MediaDetail;
import app.media.MediaInfo;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup;
import app.remote3.RemoteAccessProvider;
import app.remote3.RemoteAccessUtils;
import app.utils.ToastUtil;
import org.json.JSONObject;

public class MiboxGestureController2 extends BaseKeyHandler {

    private ViewGroup rootView;

    /**
     * Arrow icon on the collapse group; animatePosters swaps it between up and down when each
     * animation ends.
     */
    private ImageView collapseImage;
    private GesturePad gesturePad;
    private SeekBar volumeSeekBar;
    private ViewGroup volumeLayout;
    private View searchView;
    private ImageView listenButton;
    private ImageView backButton;
    private PopupWindow titlePopup;
    private View titleView;
    private View topGroup;
    /**
     * Mask shown behind the device popup; the popup's dismiss listener hides it again.
     */
    private ImageView maskView;
    private DeviceSelectionPopup devicePopup;
    private ImageView devicePullDownView;
    private TextView homeTextView;
    private TextView powerTextView;
    private TextView menuTextView;
    private ImageView menuButton;
    private ImageView homeButton;
    private ImageView powerButton;
    private TextView titleText;
    private ImageView screenShotButton;
    /**
     * Path of the last successful screenshot, read when the screenshot popup is tapped; it stays
     * null until a capture returns result 0.
     */
    private String screenShotPath = null;
    private ImageView blurBackground;
    /**
     * Set when a flip animation starts and cleared once the new text is written, so the title
     * changes only once per flip.
     */
    private boolean titleUpdatePending  = true;
    /**
     * Created on the constructing thread, so runnables posted here run on that thread's looper
     * even when callbacks arrive on other threads.
     */
    private Handler uiHandler = new Handler();
    /**
     * True while the title shows the device text and false while it shows media; only animateTitle
     * changes it, for types 0 and 3.
     */
    private boolean titleUseDevice = true;
    private MilinkActivity activity;
    /**
     * Last text from searchText or sendText, restored by adjustPlayingTitle when a poster result
     * carries no media.
     */
    private String playingTitle;
    private RCPadMenuPopup padMenuPopup;
    /**
     * Direction key still held from the gesture pad, or -1 when none; onGestureCancel releases it.
     */
    private int pendingKeyCode = -1;
    private boolean hasPendingAction = false;
    private KeyPadWidget keyPad;
    private View posterGroup;
    /**
     * Poster manager callback: status updates are posted to the UI handler, while poster results
     * call setBackground directly on the calling thread.
     */
    private RCPosterManager.PosterCallback posterCallback = new RCPosterManager.PosterCallback() {

        @Override
        public void onTvStatus(final JSONObject status) {
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    String tips = RemoteAccessUtils.getStatusText(status);
                    setTipsText(tips);
                }
            });
        }

        @Override
        public void onPosterResult(Bitmap[] bitmaps, MediaDetail detail, boolean isDefault) {
            // A missing bitmap array or missing detail both count as "no poster", so the
            // background is cleared rather than faded in.
            if (bitmaps == null || detail == null) {
                setBackground(bitmaps, true, detail);
            } else {
                setBackground(bitmaps, false, detail);
            }
        }
    };
    /**
     * Posts the screenshot popup and the screenshot failure toasts back to the constructing
     * thread.
     */
    private Handler delayHandler = new Handler();


    private MiboxGestureController2(final MilinkActivity activity) {
        super(activity);
        this.activity = activity;
        // Inflated with no parent, and only the rc_gesture_root view is kept; every later
        // findViewById looks inside it.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.activity_rc_gesture_mibox_v3, null).findViewById(R.id.rc_gesture_root);

        titleView = rootView.findViewById(R.id.rc_gesture_playing_title_textview);

        maskView = (ImageView) rootView.findViewById(R.id.rc_gesture_mask_imageview);

        devicePopup = new DeviceSelectionPopup(maskView.getContext());
        devicePopup.getAddImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanningDevice();
            }
        });
        devicePopup.getAddTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanningDevice();
            }
        });
        devicePopup.setOnDeviceClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked list item comes from the popup's adapter and is used as a
                // RemoteDeviceEntry for its name and device data.
                DeviceListEntry deviceInfo = (DeviceListEntry) parent.getAdapter().getItem(position);
                if (deviceInfo instanceof DeviceListEntry == false)
                    return;
                RemoteDeviceEntry entry = (RemoteDeviceEntry) deviceInfo;
                String deviceName = entry.getName();
                ParcelDeviceData pdd = entry.getDeviceData();
                // Returns early when the device has no data, is not local, is offline or is
                // already connected, so only a reachable device that is not yet in use starts a
                // connect.
                if (pdd == null || pdd.local == 0 || pdd.online == 0 || entry.isConnected()) {
                    return;
                }

                if (activity instanceof MiboxBaseRCActivity) {
                    ((MiboxBaseRCActivity) activity).setDeviceName(deviceName);
                }
                // Connects through the hosting activity and then closes the popup, so the dismiss
                // listener also restores the arrow and hides the mask.
                activity.connect(pdd, true);
                devicePopup.dismiss();
            }
        });
        devicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the pull-down arrow icon whenever the popup closes, by any route.
                devicePullDownView.setImageResource(R.drawable.device_pull_down_icon);
                maskView.setVisibility(View.INVISIBLE);
            }
        });

        titleText = (TextView) titleView;
        ImageView closeButton = (ImageView) rootView.findViewById(R.id.rc_gresture_mibox_v2_device_imageview);
        closeButton.setImageResource(R.drawable.btn_mibox_rc_x_v4);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        this.devicePullDownView = (ImageView) rootView.findViewById(R.id.rc_gesture_device_pull_down_textview);
        devicePullDownView.setVisibility(View.INVISIBLE);
        devicePullDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ImageView settingsView = (ImageView) rootView.findViewById(R.id.rc_gresture_mibox_v2_content_imageview);
        settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
            }
        });

        ImageView joystickView = (ImageView) rootView.findViewById(R.id.rc_gresture_mibox_v2_joystick_imageview);
        joystickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPadMenu();
            }
        });


        backButton = (ImageView) rootView.findViewById(R.id.rc_gesture_back_button);
        homeButton = (ImageView) rootView.findViewById(R.id.rc_gesture_home_button);

        powerButton = (ImageView) rootView.findViewById(R.id.rc_gesture_power_button);

        menuButton = (ImageView) rootView.findViewById(R.id.rc_gesture_menu_button);

        screenShotButton = (ImageView) rootView.findViewById(R.id.rc_gesture_screen_shot_button);

        homeTextView = (TextView) rootView.findViewById(R.id.rc_gesture_home_textview);
        powerTextView = (TextView) rootView.findViewById(R.id.rc_gesture_power_textview);
        menuTextView = (TextView) rootView.findViewById(R.id.rc_gesture_menu_textview);

        // Stored pad mode, defaulting to TOUCH when nothing has been saved yet; applyPadMode at
        // the end of the constructor applies it.
        String padModeName = StorageUtil.getAppPreferences(activity).getString("pad_mode", RCPadMenuPopup.ModeType.TOUCH.name());
        RCPadMenuPopup.ModeType padMode = RCPadMenuPopup.ModeType.getMode(padModeName);
        keyPad = (KeyPadWidget) rootView.findViewById(R.id.rc_key_pad);
        keyPad.setOnKeyListener(new KeyPadWidget.OnKeyPadListener() {
            @Override
            public void onKeyRepeat(int keyCode) {
                // Remote sessions send each repeat as a single key event to the stored remote
                // device; local sessions send a key-down so the TV sees the key held.
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(activity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    keyDownLocal(keyCode);
                }
            }

            @Override
            public void onKeyClick(int keyCode) {
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(activity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    keyUpLocal(keyCode);
                }
            }

            @Override
            public void onKeyLongPressEnd(int keyCode) {
                // Remote key events are already sent complete, so only local sessions need the
                // matching key-up when a long press ends.
                if (!MilinkActivity.mConnectRemote)
                    keyUpAction(keyCode);
            }
        });

        gesturePad = (GesturePad) rootView.findViewById(R.id.rc_gesture_gesturepad);
        // Sets the interval between repeated key events while a slide is held on the pad.
        gesturePad.setSlideLongPressInterval(50);
        gesturePad.setGesturePadListener(new GesturePad.GesturePadListener() {
            @Override
            public void onFunctionPadShow() {
                // The power, back, home and menu keys and their labels show or hide together with
                // the pad's function area.
                setKeysVisible(true);
            }

            @Override
            public void onFunctionPadHide() {
                setKeysVisible(false);
            }
        });
        gesturePad.setOnGestureEventListener(new GesturePad.GestureEventListener() {
            @Override
            public void onGestureCancel() {
                // Releases a held direction key when the gesture is abandoned; in remote mode only
                // the marker is cleared, because no local key-down is pending.
                if (pendingKeyCode != -1) {
                    if (!MilinkActivity.mConnectRemote)
                        keyUpAction(pendingKeyCode);
                    pendingKeyCode = -1;
                }
            }

            @Override
            public void onKeyClick(int keyCode) {
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(activity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    keyUpLocal(keyCode);
                }
            }

            @Override
            public void onDirectionKey(int keyCode) {
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(activity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    // Locally the direction key stays down, and pendingKeyCode records it so
                    // onGestureCancel can send the key-up later.
                    keyDownLocal(keyCode);
                }
                pendingKeyCode = keyCode;
            }
        });


        screenShotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeScreenShot();
            }
        });
        gesturePad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking removes the pointer index bits, so a second finger reports
                // ACTION_POINTER_DOWN whichever index it has.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    // a second finger touching down takes a screenshot, except in mouse mode
                    if ((gesturePad instanceof Mousepad) && ((Mousepad) gesturePad).getMouseMode()) {
                    } else if (event.getActionIndex() <= 1) {
                        // The check on getActionIndex limits the screenshot to the first or second
                        // pointer, so a third finger does not trigger another capture.
                        takeScreenShot();
                    }
                }
                // Returning false leaves the event to the pad's own gesture handling.
                return false;
            }
        });

        blurBackground = (ImageView) rootView.findViewById(R.id.rc_gesture_blur_background);

        topGroup = rootView.findViewById(R.id.gesture_top_group);
        topGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        topGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the top group so it does not reach the gesture pad
                // underneath.
                return true;
            }
        });


        posterGroup = rootView.findViewById(R.id.rc_mibox_poster_group);

        collapseImage = (ImageView) rootView.findViewById(R.id.rc_titlebar_collapse_imageview);
        rootView.findViewById(R.id.rc_titlebar_collapse_group).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("TouchpadMiBoxUIV2", "collapseView OnClickListener");
                toggleCollapsePosters();
            }
        });
        volumeLayout = (ViewGroup) rootView.findViewById(R.id.volume_layout);
        volumeSeekBar = (SeekBar) rootView.findViewById(R.id.rc_gesture_volume_progressbar);

        searchView = rootView.findViewById(R.id.rc_gresture_mibox_v2_search_imageview);
        listenButton = (ImageView) rootView.findViewById(R.id.rc_gesture_listen_button);

        // Runs last because applyPadMode reads keyPad and gesturePad, which must already be
        // assigned.
        applyPadMode(padMode);
    }

    /**
     * Toggles the mode popup: the first call creates it, later calls show it or dismiss it if it
     * is already open.
     */
    private void showPadMenu() {

        if (padMenuPopup == null) {
            padMenuPopup = new RCPadMenuPopup(activity);

            String padModeName = StorageUtil.getAppPreferences(activity).getString("pad_mode", RCPadMenuPopup.ModeType.TOUCH.name());
            RCPadMenuPopup.ModeType padMode = RCPadMenuPopup.ModeType.getMode(padModeName);
            padMenuPopup.selectMode(padMode);

            padMenuPopup.setModeListener(new RCPadMenuPopup.ModeListener() {
                @Override
                public void onModeSelected(RCPadMenuPopup.ModeType type) {
                    applyPadMode(type);
                    // GAMEPAD opens another activity and is never saved, so the popup keeps the
                    // previous selection instead of marking it.
                    if (type != RCPadMenuPopup.ModeType.GAMEPAD)
                        padMenuPopup.selectMode(type);
                    padMenuPopup.dismiss();
                }
            });

        }

        if (!padMenuPopup.isShowing()) {
            int marginTop = (int) activity.getResources().getDimension(R.dimen.margin_103);
            padMenuPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, marginTop);

            // Reads the stored mode again on every show, so the selection matches the last saved
            // mode after a GAMEPAD pick or a change made elsewhere.
            String padModeName = StorageUtil.getAppPreferences(activity).getString("pad_mode", RCPadMenuPopup.ModeType.TOUCH.name());
            RCPadMenuPopup.ModeType padMode = RCPadMenuPopup.ModeType.getMode(padModeName);
            padMenuPopup.selectMode(padMode);

        } else {
            padMenuPopup.dismiss();
        }
    }


    /**
     * Fills the popup's clock with a 12-hour time and a morning or afternoon prefix, then shows
     * the popup at the top of the window; initScreenShotPopup must run first so titlePopup exists.
     */
    private void showScreenShotPopup() {
        delayHandler.post(new Runnable() {
            @Override
            public void run() {
                Time t = new Time();
                t.setToNow();
                int minute = t.minute;
                int hour = t.hour;
                String ampm = "上午";
                TextView timeTextView = (TextView) titlePopup.getContentView().findViewById(R.id.title_time_text);
                // Examples: 00:05 gives the morning prefix and hour 12, so "12:05"; 13:07 gives
                // the afternoon prefix and hour 1, so "1:07"; 12:30 keeps 12 with the afternoon
                // prefix.
                if (hour >= 12) {
                    ampm = "下午";
                }
                if (hour == 0) {
                    hour = 12;
                }
                if (hour > 12) {
                    hour = hour - 12;
                }
                String minStr = String.valueOf(minute);

                // Pads single-digit minutes, so 7 becomes "07".
                if (minute < 10) {
                    minStr = "0" + minStr;
                }
                timeTextView.setText(ampm + hour + ":" + minStr);

                // Skips showing when the activity is finishing, because the popup needs the
                // activity's live decor view.
                if (activity.isFinishing()) {
                    return;
                }

                titlePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    private void openScanningDevice() {
        Intent intent = new Intent(activity, ScanningDeviceActivity.class);
        activity.startActivityWithAnimator(intent);
        devicePopup.dismiss();
    }

    /**
     * Types 1 and 2 set the text at once; any other type plays a 3D flip, writes the text once the
     * flip passes halfway and sets titleUseDevice to true only for type 0.
     */
    private void animateTitle(final String text, int type) {
        titleText.clearAnimation();
        if (type == 2 || type == 1) {
            titleText.setText(text);
        } else {
            // Type 0 returns the title to the device text and type 3 switches it to media, as
            // adjustPlayingTitle uses them.
            titleUseDevice = type == 0;
            float centerX = titleText.getWidth() / 2.0f;
            float centerY = titleText.getHeight() / 2.0f;
            Rotate3dAnimation action2 = new Rotate3dAnimation(centerX, centerY, 1);
            titleUpdatePending = true;
            action2.setListener(new ProgressListener2() {
                @Override
                public void onProgress(float progress) {
                    // The flag makes the text change only once, on the first progress update above
                    // 0.5.
                    if (titleUpdatePending && progress > 0.5f) {
                        titleText.setText(text);
                        titleUpdatePending = false;
                    }
                }
            });
            action2.setFillAfter(true);
            titleText.startAnimation(action2);
        }
    }

    /**
     * Flips the title to the media name when media appears while the device text is shown, and
     * flips back to playingTitle when a result without media arrives while media is shown; it
     * returns early when the detail has no media info.
     */
    private void adjustPlayingTitle(MediaDetail mediaDetail) {
        if (mediaDetail == null) {
            if (!titleUseDevice) {
                animateTitle(playingTitle, 0);
            }
        } else {
            if (mediaDetail.getMediaInfo() == null) {
                return;
            }
            MediaInfo mediaInfo = mediaDetail.getMediaInfo();
            if (titleUseDevice) {
                animateTitle(mediaInfo.getDisplayName(), 3);
            } else {
                // Media is already shown, so the new name replaces it without another flip.
                animateTitle(mediaInfo.getDisplayName(), 1);
            }
        }
    }

    /**
     * Each guard returns after a toast: remote sessions, a missing device or IP, the two listed
     * platform ids while media is shown, and a capture already in progress.
     */
    private void takeScreenShot(){
        if (MilinkActivity.mConnectRemote) {
            Toast.makeText(activity, "远程连接不支持截屏", Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.getConnectedDeviceData() == null || activity.getConnectedDeviceData().ip == null) {
            Toast.makeText(activity, "截取电视屏幕失败，请检查设备连接设备", Toast.LENGTH_SHORT).show();
            AssistantStatisticManagerV2.getInstance(activity).reportResult("BannerRC", AssistantStatisticManagerV2.RESULT.FAIL, activity.getConnectedDeviceId());
            return;
        }
        if (!titleUseDevice && (activity.getConnectedDeviceData().platformId == 204 || activity.getConnectedDeviceData().platformId == 601)) {
            Toast.makeText(activity, "暂不支持截取视频播放画面", Toast.LENGTH_SHORT).show();
            AssistantStatisticManagerV2.getInstance(activity).reportRcResult(AssistantStatisticManagerV2.RESULT.FAIL, activity.getConnectedDeviceId());
            return;
        }

        if (TvScreenshotHelper.isCapturing()) {
            ToastUtil.showToast(R.string.captureing);
            return;
        }

        Toast.makeText(activity, "正在截图...", Toast.LENGTH_SHORT).show();
        //处理截图

        TvScreenshotHelper.captureScreen(activity, activity.getConnectedDeviceData().ip, activity.getConnectedDeviceData(), new TvScreenshotHelper.ScreenshotListener() {
            @Override
            public void onResult(int result, String path) {
                // Result 0 stores the path and shows the popup; every other code gets its own
                // toast and, in most cases, a failure report, posted through delayHandler.
                if (result == 0) {
                    screenShotPath = path;
                    initScreenShotPopup();
                    showScreenShotPopup();
                    AssistantStatisticManagerV2.getInstance(activity).reportResult("BannerRC", AssistantStatisticManagerV2.RESULT.SUCC, activity.getConnectedDeviceId());
                } else if (result == 10001) {
                    delayHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "电视页面涉及隐私禁止截屏", Toast.LENGTH_SHORT).show();
                            AssistantStatisticManagerV2.getInstance(activity).reportResult("BannerRC", AssistantStatisticManagerV2.RESULT.FAIL, activity.getConnectedDeviceId());
                        }
                    });
                } else if (result == -3334) {
                    delayHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "请先完成认证。", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    delayHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "截取电视屏幕失败", Toast.LENGTH_SHORT).show();
                            AssistantStatisticManagerV2.getInstance(activity).reportResult("BannerRC", AssistantStatisticManagerV2.RESULT.FAIL, activity.getConnectedDeviceId());
                        }
                    });
                }
            }
        });
        // The camera sound plays as soon as the capture has been requested, before its result
        // arrives.
        TvScreenshotHelper.playSound(activity, R.raw.camera_click);
    }

    public static MiboxGestureController2 newInstance(MilinkActivity activity) {
        return new MiboxGestureController2(activity);
    }

    /**
     * Saves the mode unless it is GAMEPAD, then switches between the gesture pad and the key pad
     * and sets the mouse flag; GAMEPAD only starts GamePadActivity and leaves the current pad in
     * place.
     */
    private void applyPadMode(RCPadMenuPopup.ModeType mode) {
        if (mode != null && mode != RCPadMenuPopup.ModeType.GAMEPAD) {
            // commit writes the preference synchronously, so a later read in showPadMenu sees the
            // new mode.
            StorageUtil.getAppPreferences(activity).edit().putString("pad_mode", mode.name()).commit();
        }
        switch (mode) {
            case TOUCH:
                if (keyPad.getVisibility() != View.GONE)
                    keyPad.setVisibility(View.GONE);
                if (gesturePad.getVisibility() != View.VISIBLE)
                    gesturePad.setVisibility(View.VISIBLE);
                // TOUCH and KEY both turn mouse mode off, in the settings and on the pad; they
                // differ only in which pad is visible.
                RCSettings.setMouseEnabled(activity, false);
                setMouseMode(false);
                break;
            case MOUSE:
                if (keyPad.getVisibility() != View.GONE)
                    keyPad.setVisibility(View.GONE);
                if (gesturePad.getVisibility() != View.VISIBLE)
                    gesturePad.setVisibility(View.VISIBLE);
                RCSettings.setMouseEnabled(activity, true);
                setMouseMode(true);
                break;
            case KEY:
                if (gesturePad.getVisibility() != View.GONE)
                    gesturePad.setVisibility(View.GONE);
                if (keyPad.getVisibility() != View.VISIBLE)
                    keyPad.setVisibility(View.VISIBLE);
                RCSettings.setMouseEnabled(activity, false);
                setMouseMode(false);
                break;
            case GAMEPAD:
                AssistantStatisticManagerV2.getInstance(activity).reportLabel("GamePad", "RC2");
                Intent intent = new Intent(activity, GamePadActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the screenshot popup once and reuses it for later captures; a tap opens the submit
     * screen with the saved file path.
     */
    private void initScreenShotPopup() {
        if (titlePopup != null)
            return;
        View titleView = LayoutInflater.from(activity).inflate(R.layout.popup_tvscreenshot_info, null);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (screenShotPath != null) {
                    Intent it = new Intent(activity, ScreenShotSubmitActivity.class);
                    it.putExtra("file", screenShotPath);
                    // backToPrevious is passed to ScreenShotSubmitActivity along with the file
                    // path.
                    it.putExtra("backToPrevious", true);
                    activity.startActivity(it);

                    if (titlePopup != null && titlePopup.isShowing())
                        titlePopup.dismiss();
                }
            }
        });

        // Full-width popup whose height comes from margin_200; the final true makes it focusable.
        titlePopup = new PopupWindow(titleView, WindowManager.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.margin_200), true);
        ColorDrawable cd = new ColorDrawable(0xf25b6274);
        titlePopup.setBackgroundDrawable(cd);
    }

    private void setKeysVisible(boolean visible) {
        // Hidden keys use INVISIBLE rather than GONE, so the layout keeps their space.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        powerButton.setVisibility(visibility);
        backButton.setVisibility(visibility);
        homeButton.setVisibility(visibility);
        menuButton.setVisibility(visibility);
        powerTextView.setVisibility(visibility);
        homeTextView.setVisibility(visibility);
        menuTextView.setVisibility(visibility);
    }

    @Override
    public void searchText(final String text) {
        // Stored in playingTitle and then applied on the UI handler; the connecting state is read
        // now and passed along.
        playingTitle = text;
        boolean isConnected = activity.isQuasanixConnecting();
        setPlayInfoTitle(text, isConnected);
    }

    @Override
    public void sendText(String text) {
        // While media is shown the text is only stored, and adjustPlayingTitle shows it when the
        // media ends.
        playingTitle = text;
        if (this.titleUseDevice) {
            titleText.setText(text);
        }
    }

    @Override
    public View getHeaderView() {
        return backButton;
    }

    @Override
    public View getBackButton() {
        return homeButton;
    }

    public void toggleCollapsePosters() {
        // Alpha below 0.5 counts as collapsed, so the tap expands; otherwise it collapses.
        final boolean expand = posterGroup.getAlpha() < 0.5f;
        animatePosters(expand);
    }

    @Override
    public View getMenuButton() {
        return menuButton;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public RemoteInputPopup.OverlayHost getKeyboardPanel() {
        return null;
    }

    /**
     * Moves the top group to the group height, fades the poster group and moves the pad's tips,
     * all over the same 400 ms.
     */
    public void animatePosters(final boolean expand) {
        int groupHeight = activity.getResources().getDimensionPixelSize(expand ? R.dimen.mibox_rc_banner_group_height : R.dimen.miboxrc_actionbar_height);
        float posterGroupAlpha = expand ? 1 : 0;
        int keyPadMarginTop = activity.getResources().getDimensionPixelSize(R.dimen.margin_400);
        if (expand) {
            // Example: with a banner height of 300 px and margin_400 at 400 px, expanding puts the
            // tips at y 500, while collapsing puts them at y 400.
            keyPadMarginTop += groupHeight / 3;
        }

        //Do move
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator downAnim = ObjectAnimator.ofFloat(topGroup, "y", groupHeight);

        ObjectAnimator topAlphaAnim = ObjectAnimator.ofFloat(posterGroup, "alpha", posterGroupAlpha);

        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(gesturePad.getTipsGroup(), "y", keyPadMarginTop);

        downAnim.setDuration(400);
        topAlphaAnim.setDuration(400);
        bottomAnim.setDuration(400);
        animatorSet.playTogether(downAnim, topAlphaAnim, bottomAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The poster group is made visible before the fade-in begins, and it is hidden
                // only after the fade-out ends.
                if (expand)
                    posterGroup.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                collapseImage.setImageResource(expand ? R.drawable.arrow_up : R.drawable.arrow_down);
                if (!expand) {
                    collapseImage.setVisibility(View.VISIBLE);
                    posterGroup.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public RCPosterManager.PosterCallback getPosterView() {
        return posterCallback;
    }

    public TextView getFirstTipsTextView() {
        if (gesturePad != null)
            return gesturePad.getFirstTipsTextView();
        return null;
    }

    @Override
    public View getPowerButton() {
        return powerButton;
    }

    public TextView getHomeTextView() {
        return homeTextView;
    }

    public TextView getMenuTextView() {
        return menuTextView;
    }

    public TextView getTitleTextView() {
        return titleText;
    }

    @Override
    public View getVolumeView() {
        return searchView;
    }

    /**
     * The search button: the poster-banner remote uses the numpad slot as its search shortcut.
     */
    @Override
    public View getNumpadView() {
        // Hands the search view out in the numpad slot as well as in the volume slot.
        return searchView;
    }

    public View getVolumeView2() {
        return null;
    }

    @Override
    public ViewGroup getChannelView() {
        return rootView;
    }

    @Override
    public View getDirectionPad() {
        return listenButton;
    }

    public TextView getSecondTipsTextView() {
        if (gesturePad != null)
            return gesturePad.getSencondTipsTextView();
        return null;
    }

    public ViewGroup getVolumeLayout() {
        return volumeLayout;
    }

    public SeekBar getVolumeSeekBar() {
        return volumeSeekBar;
    }

    /**
     * Does something only when the pad is a Mousepad and a device is connected; it connects the
     * mouse pad to that device's IP.
     */
    public void startMousepadDevice(MilinkActivity activity) {
        if (gesturePad instanceof Mousepad && activity.getConnectedDeviceData() != null) {
            Mousepad mousepad = (Mousepad) gesturePad;
            mousepad.connect(activity, activity.getConnectedDeviceData().ip);
        }
    }

    public void stopMousepadDevice(MilinkActivity activity) {
        if (gesturePad instanceof Mousepad) {
            Mousepad mousepad = (Mousepad) gesturePad;
            mousepad.release();
        }
    }

    /**
     * Flag b true clears the background; otherwise the second bitmap, when at least two are given,
     * is faded in from alpha 0 to 1 over one second. The title is adjusted first in either case.
     */
    public void setBackground(Bitmap[] bs, boolean b, MediaDetail mediaDetail) {
        adjustPlayingTitle(mediaDetail);

        if (!b) {
            if (bs != null && bs.length > 1) {
                // Only index 1 is used; with fewer than two bitmaps the previous image stays and
                // is faded in again.
                blurBackground.setImageBitmap(bs[1]);
            }
            blurBackground.setAlpha(0f);
            blurBackground.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(blurBackground, "alpha", 1);
            alphaAnim.setDuration(1000);
            animatorSet.playTogether(alphaAnim);
            animatorSet.start();
        } else {
            blurBackground.setImageBitmap(null);
            blurBackground.setVisibility(View.INVISIBLE);
        }
    }

    public void setMouseMode(boolean mouseMode) {
        if (gesturePad instanceof Mousepad) {
            ((Mousepad) gesturePad).setMouseMode(mouseMode);
        }
    }

    /**
     * Posted to the UI handler so callers on any thread can set the title; text is set at once
     * while the device title is shown, and otherwise it flips back to the device title.
     */
    public void setPlayInfoTitle(final String title, final boolean isconnect) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isconnect) {
                    if (titleUseDevice) {
                        animateTitle(title, 2);
                    } else {
                        animateTitle(title, 0);
                    }
                } else {
                    if (titleUseDevice) {
                        animateTitle(title, 2);
                    } else {
                        animateTitle(title, 0);
                    }
                }
            }
        });
    }

    /**
     * Null restores the default direction and volume tips on two lines; any other text replaces
     * the first line and hides the second. Does nothing until the pad provides both views.
     */
    public void setTipsText(String tips) {
        TextView firstTipsView = getFirstTipsTextView();
        TextView secondTipsView = getSecondTipsTextView();
        if (firstTipsView == null || secondTipsView == null)
            return;
        if (tips == null) {
            firstTipsView.setText(R.string.gesture_pad_orietaion_tips);
            secondTipsView.setVisibility(View.VISIBLE);
            secondTipsView.setText(R.string.gesture_pad_vol_tips);
        } else {
            secondTipsView.setVisibility(View.INVISIBLE);
            firstTipsView.setText(tips);
        }
    }
}
