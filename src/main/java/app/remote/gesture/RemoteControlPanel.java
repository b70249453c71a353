/*
 * Builds a gesture-pad remote control view and turns its gestures into TV key events. The static
 * MilinkActivity.mConnectRemote flag decides where each key goes: to RemoteAccessProvider, or to
 * the inherited local dispatch methods. A direction key is stored in lastKeyCode so that a later
 * gesture cancel can send its key up. A second finger on the pad starts a TV screen capture. A
 * successful capture stores the image path, lazily builds a popup, stamps it with the current time
 * and shows it. Tapping that popup opens the image. TV status results are posted to a handler and
 * shown as tip text on the pad.
 */
package app.remote.gesture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseKeyHandler;
import com.xiaomi.mitv.phone.remotecontroller.manager.RCPosterManager;
import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePad;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.util.TvScreenshotHelper;

import app.media.MediaDetail;
import app.remote3.RemoteAccessProvider;
import app.remote3.RemoteAccessUtils;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup;
import app.utils.ToastUtil;

import org.json.JSONObject;

public class RemoteControlPanel extends BaseKeyHandler {
    private ViewGroup rootView;
    private ImageView backButton;
    private ImageView homeButton;
    private ImageView powerButton;
    private ImageView menuButton;
    private GesturePad gesturePad;
    private MilinkActivity activity;
    /**
     * Holds -1 while no direction key is pending. onDirectionKey sets it, and onGestureCancel
     * reads it and resets it.
     */
    private int lastKeyCode = -1;
    private boolean gestureActive = false;
    private View topBarView;
    private ImageView blurBackground;
    private PopupWindow screenshotPopup;
    private TextView titleText;
    /**
     * Written only by a successful capture and read by the popup's click handler; while it is
     * null, a click does nothing.
     */
    private String screenshotPath = null;
    private String currentTitle;
    private boolean tipsShown = true;
    /**
     * The no-arg Handler binds to the looper of the thread that constructs the panel; TV status
     * and title updates are posted through it.
     */
    private Handler mainHandler = new Handler();
    /**
     * Starts true. When false, capture is refused for the two listed platform ids, and sendText no
     * longer writes to titleText.
     */
    private boolean titleUseDevice = true;

    /**
     * Bound the same way as mainHandler; it carries the capture toasts and the popup time update.
     */
    private Handler uiHandler = new Handler();
    /**
     * Returned by getPosterView. Poster results are ignored; only TV status is used, to update the
     * tip text.
     */
    private RCPosterManager.PosterCallback posterCallback = new RCPosterManager.PosterCallback() {
        @Override
        public void onPosterResult(Bitmap[] a, MediaDetail b, boolean c) {
        }

        @Override
        public void onTvStatus(final JSONObject status) {
            // Posted so the tip views change on mainHandler's thread rather than on the thread
            // that delivers the status.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String statusText = RemoteAccessUtils.getStatusText(status);
                    updateGestureTips(statusText);
                }
            });

        }
    };

    /**
     * Private, so create is the only way to build a panel.
     */
    private RemoteControlPanel(MilinkActivity activity) {
        super(activity);
        this.activity = activity;
        // Inflated without a parent; the resulting root is exposed through getChannelView.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.keyguard_rc, null);
        backButton = (ImageView) rootView.findViewById(R.id.keyguard_rc_back);
        homeButton = (ImageView) rootView.findViewById(R.id.keyguard_rc_home);
        powerButton = (ImageView) rootView.findViewById(R.id.keyguard_rc_onoff);
        menuButton = (ImageView) rootView.findViewById(R.id.keyguard_rc_menu);
        gesturePad = (GesturePad) rootView.findViewById(R.id.keyguard_rc_touch_pad);
        gesturePad.setSlideLongPressInterval(50);
        // Showing or hiding the function pad shows or hides the power, back, home and menu buttons
        // together.
        gesturePad.setGesturePadListener(new GesturePad.GesturePadListener() {
            @Override
            public void onFunctionPadShow() {
                setControlsVisible(true);
            }

            @Override
            public void onFunctionPadHide() {
                setControlsVisible(false);
            }
        });
        gesturePad.setOnGestureEventListener(new GesturePad.GestureEventListener() {
            @Override
            public void onGestureCancel() {
                // Acts only when a direction key was recorded, so repeated cancels send no extra
                // key up.
                if (lastKeyCode != -1) {
                    // In remote mode no key down was sent locally, so only the stored code is
                    // cleared.
                    if (!MilinkActivity.mConnectRemote) {
                        dispatchKeyUp(lastKeyCode);
                    }
                    lastKeyCode = -1;
                }
            }

            @Override
            public void onKeyClick(int keyCode) {
                // Remote mode sends one key event to the device resolved from mRemotePDD, then
                // calls stopRemoteKeys.
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(activity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    // Local mode sends a full key press for a click, so nothing is stored in
                    // lastKeyCode.
                    RemoteControlPanel.this.dispatchKey(keyCode);
                }
            }

            @Override
            public void onDirectionKey(int i) {
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(activity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), i);
                    stopRemoteKeys();
                } else {
                    // Locally only the key down goes out here. The matching key up comes from
                    // onGestureCancel through lastKeyCode.
                    RemoteControlPanel.this.dispatchKeyDown(i);
                }
                // Recorded in both modes, so a cancel always clears it.
                lastKeyCode = i;
            }
        });
        gesturePad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking strips the pointer index bits, so a second finger's down matches
                // ACTION_POINTER_DOWN whatever its index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (event.getActionIndex() <= 1) {  // a second finger touching down captures the TV screen
                            // A capture needs connected device data with a non-null ip; otherwise
                            // a connection-failure toast is shown.
                            if (activity.getConnectedDeviceData() != null && activity.getConnectedDeviceData().ip != null) {
                                // Capture is refused while titleUseDevice is false and platformId is 204 or
                                // 601.
                                if (!titleUseDevice && (activity.getConnectedDeviceData().platformId == 204 || activity.getConnectedDeviceData().platformId == 601)) {
                                    Toast.makeText(activity, "暂不支持截取视频播放画面", Toast.LENGTH_SHORT).show();
                                } else {
                                    // While a capture is already running, a second one is not
                                    // started; a toast is shown instead.
                                    if (TvScreenshotHelper.isCapturing()) {
                                        ToastUtil.showToast(R.string.captureing);
                                    } else {
                                        TvScreenshotHelper.captureScreen(activity, activity.getConnectedDeviceData().ip, activity.getConnectedDeviceData(), new TvScreenshotHelper.ScreenshotListener() {
                                            @Override
                                            public void onResult(int code, String path) {
                                                // Code 0 is success, 10001 gets its own toast, and
                                                // any other code gets a generic failure toast; each
                                                // case reports a success or failure statistic.
                                                if (code == 0) {
                                                    // The path is stored before the popup appears, so a
                                                    // tap on the popup can open the file.
                                                    screenshotPath = path;
                                                    // Must run before showPopupTime, whose posted task
                                                    // dereferences screenshotPopup.
                                                    showScreenshotPopup();
                                                    showPopupTime();
                                                    AssistantStatisticManagerV2.getInstance(activity).reportResult("Tool", AssistantStatisticManagerV2.RESULT.SUCC, activity.getConnectedDeviceId());
                                                } else if (code == 10001) {
                                                    uiHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(activity, "电视页面涉及隐私禁止截屏", Toast.LENGTH_SHORT).show();
                                                            AssistantStatisticManagerV2.getInstance(activity).reportResult("Tool", AssistantStatisticManagerV2.RESULT.FAIL, activity.getConnectedDeviceId());
                                                        }
                                                    });
                                                } else {
                                                    uiHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(activity, "截取电视屏幕失败", Toast.LENGTH_SHORT).show();
                                                            AssistantStatisticManagerV2.getInstance(activity).reportResult("Tool", AssistantStatisticManagerV2.RESULT.FAIL, activity.getConnectedDeviceId());
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        // The shutter sound plays right after the capture is
                                        // started, before its result arrives.
                                        TvScreenshotHelper.playSound(activity, R.raw.camera_click);
                                    }
                                }
                            } else {
                                Toast.makeText(activity, "截取电视屏幕失败，请检查设备连接设备", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the GesturePad's own touch
                // handling still runs for every touch.
                return false;
            }
        });
        blurBackground = (ImageView) rootView.findViewById(R.id.rc_gesture_blur_background);
    }

    public static RemoteControlPanel create(MilinkActivity activity) {
        return new RemoteControlPanel(activity);
    }

    private void showScreenshotPopup() {
        // Built once and reused for later captures, so its click handler always reads the latest
        // screenshotPath.
        if (this.screenshotPopup == null) {
            View layout = LayoutInflater.from(this.activity).inflate(R.layout.popup_tvscreenshot_info, null);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (screenshotPath != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The stored path is opened as a file URI with a PNG type, so any
                            // viewer registered for images can show it.
                            intent.setDataAndType(Uri.parse("file://" + screenshotPath), "image/png");
                            activity.startActivity(intent);
                            // The popup is dismissed only after startActivity returns normally; if
                            // startActivity throws, the popup stays open.
                            if (RemoteControlPanel.this.screenshotPopup != null && RemoteControlPanel.this.screenshotPopup.isShowing()) {
                                RemoteControlPanel.this.screenshotPopup.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The popup is focusable.
            RemoteControlPanel.this.screenshotPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, this.activity.getResources().getDimensionPixelSize(R.dimen.margin_200), true);
            ColorDrawable cd = new ColorDrawable(0xf25b6274);
            RemoteControlPanel.this.screenshotPopup.setBackgroundDrawable(cd);
        }
    }

    private void setControlsVisible(boolean visible) {
        // INVISIBLE hides the buttons but keeps their layout space, so the pad does not shift.
        int visibility = (visible) ? View.VISIBLE : View.INVISIBLE;
        powerButton.setVisibility(visibility);
        backButton.setVisibility(visibility);
        homeButton.setVisibility(visibility);
        menuButton.setVisibility(visibility);
    }

    private void showPopupTime() {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                String meridiems;
                int hours;
                Time time = new Time();
                time.setToNow();
                int minute = time.minute;
                int hour = time.hour;
                // Assumes showScreenshotPopup has already created the popup.
                TextView tv = (TextView) screenshotPopup.getContentView().findViewById(R.id.title_time_text);
                // 12-hour text with zero-padded minutes: 14:05 becomes 下午2:05 and 09:07 becomes
                // 上午9:07. Hour 12 keeps its number under the 下午 label.
                if (hour > 12) {
                    meridiems = "下午";
                    hours = hour - 12;
                } else {
                    meridiems = hour == 12 ? "下午" : "上午";
                    // Midnight maps to 12 under 上午, so 00:30 becomes 上午12:30.
                    hours = hour == 0 ? 12 : hour;
                }
                String minute_str = String.valueOf(minute);
                // Minutes below 10 get a leading zero, so minute 5 becomes "05".
                String time_text = meridiems + hours + ":" + (minute < 10 ? "0" + minute_str : minute_str);
                tv.setText(time_text);
                // Skips showing the popup when the activity is finishing, so it is not attached to
                // a window that is going away.
                if (!activity.isFinishing()) {
                    screenshotPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

    }

    @Override
    public void searchText(String text) {
        // Stores the text and posts it as the play-info title, using the activity's
        // isQuasanixConnecting result as isairkan.
        this.currentTitle = text;
        postPlayInfoTitle(text, activity.isQuasanixConnecting());
    }

    @Override
    public void sendText(String text) {
        this.currentTitle = text;
        // Writes the text only while titleUseDevice is true and titleText exists; currentTitle is
        // updated either way.
        if (this.titleUseDevice && titleText != null) {
            titleText.setText(text);

        }
    }

    @Override
    public View getBackButton() {
        return this.homeButton;
    }

    /**
     * Returns null when there is no gesture pad; updateGestureTips relies on that to bail out.
     */
    public TextView getFirstTipsView() {
        if (gesturePad != null) {
            return gesturePad.getFirstTipsTextView();
        }
        return null;
    }

    @Override
    public View getDirectionPad() {
        return null;
    }

    @Override
    public View getMenuButton() {
        return this.menuButton;
    }

    @Override
    public RemoteInputPopup.OverlayHost getKeyboardPanel() {
        return null;
    }

    @Override
    public ViewGroup getChannelView() {
        return this.rootView;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return this.backButton;
    }

    @Override
    public View getNumpadView() {
        return this.topBarView;
    }

    @Override
    public RCPosterManager.PosterCallback getPosterView() {
        return this.posterCallback;
    }

    @Override
    public View getPowerButton() {
        return this.powerButton;
    }

    @Override
    public View getVolumeView() {
        return null;
    }

    public TextView getSecondTipsView() {
        if (gesturePad != null) {
            return gesturePad.getSencondTipsTextView();
        }
        return null;
    }

    public void postPlayInfoTitle(final String title, final boolean isairkan) {
        // Both the isairkan and non-isairkan branches pick mode 2 when titleUseDevice is true and
        // mode 0 otherwise.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isairkan) {
                    if (titleUseDevice) {
                        setTitleWithMode(title, 2);
                    } else {
                        setTitleWithMode(title, 0);
                    }
                } else {
                    if (titleUseDevice) {
                        setTitleWithMode(title, 2);
                    } else {
                        setTitleWithMode(title, 0);
                    }
                }
            }
        });

    }

    private void setTitleWithMode(String title, int mode) {
    }


    /**
     * Rewrites the pad's two tip lines from a status string. A null string restores both default
     * tips; any other value replaces them with that single line.
     */
    public void updateGestureTips(String text) {
        TextView firstView = getFirstTipsView();
        TextView secondView = getSecondTipsView();
        // Both tip views are needed, so a missing gesture pad makes this a no-op.
        if (firstView == null || secondView == null) {
            return;
        }
        if (text == null) {
            // The second line is made visible again, because an earlier non-null text hid it.
            secondView.setVisibility(View.VISIBLE);
            firstView.setText(R.string.gesture_pad_orietaion_tips);
            secondView.setText(R.string.gesture_pad_vol_tips);
        } else {
            // INVISIBLE keeps the second line's space, so the first line does not move when the
            // text changes.
            secondView.setVisibility(View.INVISIBLE);
            firstView.setText(text);
        }



    }
}
