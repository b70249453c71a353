/*
 * Builds a gesture-touchpad remote control panel. The constructor inflates one layout, looks up
 * its views and wires each one to a small listener class in this package; each listener holds the
 * panel as owner and calls back into its package-private fields and methods. Key gestures flow
 * from the gesture pad through GestureEventListener2. Screenshots go from takeScreenshot through
 * TVScreenshotHelper to ScreenshotResultCallback3. Playing-title text arrives through
 * setInputText, is posted to handler and is shown as plain text or with a flip animation. Static
 * access methods let the listeners reach private methods.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrerex.assistant.video.model.VideoInfo;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.keyevent.KeyEventSender;
import com.xiaomi.mitv.phone.remotecontroller.bullet.PosterCallback;
import com.xiaomi.mitv.phone.remotecontroller.bullet.RemoteControlPanel;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteDeviceStatus;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechManager;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.animation.Flip3dAnimation;
import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePad;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.PopupStateListener;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.VisibilityListener;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ScanningDeviceActivity;
import com.xiaomi.mitv.phone.tvassistant.network.response.UrlRequestTask;
import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.BinderDevicesSelectionPopup;
import com.xiaomi.mitv.phone.tvassistant.util.TVScreenshotHelper;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;
import com.xiaomi.mitv.socialtv.common.net.info.MediaInfo;

import org.json.JSONObject;

/**
 * Mi Box remote control panel with a gesture touchpad.
 */
public class TouchpadMiBoxUIV2 extends RemoteControlPanel {
    /**
     * Owning activity. Every listener reaches toasts, statistics, the connected device and the
     * remote adapter through this reference.
     */
    MilinkActivity activity4;
    /**
     * Key code of the direction key last sent down, or -1 when none. GestureEventListener2 writes
     * it so that a cancel can send the matching key up.
     */
    int pressedKeyCode = -1;
    GesturePad gesturePad;
    /**
     * Device popup built in the constructor with add-device, device-item and dismiss listeners;
     * openDeviceScanner dismisses it.
     */
    BinderDevicesSelectionPopup screenshotDialog;
    /**
     * Built on first need by showScreenshotInfoPopup and reused on later successes.
     */
    PopupWindow popupWindow;
    ImageView maskImageView;
    private ViewGroup rootLayout;
    private ImageView blurBackground;
    ImageView menuButton;
    ImageView homeButton;
    ImageView powerButton;
    private ImageView backButton;
    private ImageView screenshotButton;
    private ViewGroup volumeLayout;
    private SeekBar volumeSeekBar;
    private TextView menuTextView;
    private TextView homeTextView;
    private TextView powerTextView;
    private ImageView nextButton;
    private View placeholderView;
    /**
     * the view at the top of the panel showing the title of the current playing video
     */
    private View titleView;
    TextView titleTextView;
    private boolean pendingFlag = false;
    /**
     * the latest title of current playing video
     */
    private String lastTitle;
    ImageView pullDownButton;
    /**
     * Path of the last captured screenshot. ScreenshotResultCallback3 sets it on success; it stays
     * null until the first success.
     */
    String screenshotPath = null;
    /**
     * Recognized speech text, grown by appendSpeechText.
     */
    String speechText = "";
    ImageView listenButton;
    /**
     * Media id and episode index taken from the last status that started a next-episode request.
     */
    private int currentMediaId = 0;
    private int currentEpisodeIndex = 0;
    private VisibilityListener controlVisibilityListener = new ControlVisibilityListener(this);

    /**
     * Set to true whenever showPlayingTitle starts a flip animation.
     */
    boolean isAnimating = true;
    /**
     * Both Handlers are built with no Looper argument, so they bind to the thread that constructs
     * the panel. This one carries title updates and the delayed speech stop; mainHandler carries
     * the screenshot follow-ups.
     */
    Handler handler = new Handler();
    /**
     * True after a type 0 title. Any type other than 0, 1 or 2 sets it to false, and types 1 and 2
     * leave it unchanged. adjustPlayingTitle and takeScreenshot branch on it.
     */
    boolean titleUsesDevice = true;
    /**
     * Returned by getBulletPanel, so device-state callbacks reach this panel through one shared
     * adapter instance.
     */
    private PosterCallback deviceStateListener = new RemoteCallbackAdapter(this);
    Handler mainHandler = new Handler();
    SpeechManager speechRecognizer;

    /**
     * Private, so instances come only from create. The layout is inflated with a null parent and
     * the inner root is kept. Every later lookup searches that root, and its results are cast and
     * used without null checks, so each id must exist there with the matching view type.
     */
    private TouchpadMiBoxUIV2(MilinkActivity activity) {
        super(activity);

        this.activity4 = activity;
        rootLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.activity_rc_gesture_mibox_v2, null)
                .findViewById(R.id.rc_gesture_root);
        titleView = rootLayout.findViewById(R.id.rc_gesture_playing_title_textview);
        maskImageView = (ImageView) rootLayout.findViewById(R.id.rc_gesture_mask_imageview);
        // The popup needs a Context, so it is built from the mask view after that view is found.
        screenshotDialog = new BinderDevicesSelectionPopup(maskImageView.getContext());
        screenshotDialog.getAddImageView().setOnClickListener(new ScanDeviceClickListener2(this));
        screenshotDialog.getAddTextView().setOnClickListener(new HomeClickListener(this));
        screenshotDialog.setOnDeviceClickListener(new DeviceItemClickListener(this));
        screenshotDialog.setOnDismissListener(new PopupDismissListener(this));

        // titleView and titleTextView are the same view; the cast requires the title id to be a
        // TextView.
        titleTextView = (TextView) titleView;
        // The local iv is reused for three different image buttons. Each gets its own click
        // listener before the variable is reassigned.
        ImageView iv = (ImageView) rootLayout.findViewById(R.id.rc_gresture_mibox_v2_device_imageview);
        iv.setImageResource(R.drawable.btn_mibox_rc_x_v4);
        iv.setOnClickListener(new BackPressedClickListener(this));
        titleTextView.setOnClickListener(new PlaceholderClickListener(this));

        pullDownButton = (ImageView)rootLayout.findViewById(R.id.rc_gesture_device_pull_down_textview);
        // Starts INVISIBLE, so it keeps its space in the layout.
        pullDownButton.setVisibility(View.INVISIBLE);
        pullDownButton.setOnClickListener(new IdleClickListener(this));

        iv = (ImageView)rootLayout.findViewById(R.id.rc_gresture_mibox_v2_content_imageview);
        iv.setOnClickListener(new SettingsClickListener(this));

        iv = (ImageView)rootLayout.findViewById(R.id.rc_gresture_mibox_v2_joystick_imageview);
        iv.setOnClickListener(new GamePadClickListener(this));

        backButton = (ImageView)rootLayout.findViewById(R.id.rc_gesture_back_button);
        homeButton = (ImageView)rootLayout.findViewById(R.id.rc_gesture_home_button);
        powerButton = (ImageView)rootLayout.findViewById(R.id.rc_gesture_power_button);
        menuButton = (ImageView)rootLayout.findViewById(R.id.rc_gesture_menu_button);
        screenshotButton = (ImageView) rootLayout.findViewById(R.id.rc_gesture_screen_shot_button);

        homeTextView = (TextView)rootLayout.findViewById(R.id.rc_gesture_home_textview);
        powerTextView = (TextView)rootLayout.findViewById(R.id.rc_gesture_power_textview);
        menuTextView = (TextView)rootLayout.findViewById(R.id.rc_gesture_menu_textview);

        nextButton = (ImageView)rootLayout.findViewById(R.id.rc_gesture_next_button);

        gesturePad = (GesturePad)rootLayout.findViewById(R.id.rc_gesture_gesturepad);

        gesturePad.setSlideLongPressInterval(50);
        // The pad gets both a mode listener and a gesture listener here; key events then arrive
        // through GestureEventListener2.
        gesturePad.setGesturePadListener(new PadModeListener(this));
        gesturePad.setOnGestureEventListener(new GestureEventListener2(this));

        screenshotButton.setOnClickListener(new ScreenshotClickListener2(this));
        // This touch listener always returns false, so it only observes and the pad still handles
        // every touch.
        gesturePad.setOnTouchListener(new PointerTouchListener(this));

        volumeLayout = (ViewGroup)rootLayout.findViewById(R.id.volume_layout);
        volumeSeekBar = (SeekBar)rootLayout.findViewById(R.id.rc_gesture_volume_progressbar);
        blurBackground = (ImageView)rootLayout.findViewById(R.id.rc_gesture_blur_background);
        // Runs last because it looks up the listen button inside rootLayout, which must already be
        // inflated.
        initSpeechRecognizer();
    }

    /**
     * Disables the listen button so a new recording can't start, shows a toast and posts
     * StopListenRunnable on handler after 3000 ms. It needs listenButton, which
     * initSpeechRecognizer set in the constructor.
     */
    final void showSpeechRecognizing() {
        Log.i("TouchpadMiBoxUIV2", "stopListen 1");
        listenButton.setEnabled(false);
        Toast.makeText(activity4, "正在进行语音识别", Toast.LENGTH_SHORT).show();
        handler.postDelayed(new StopListenRunnable(this), 3000);
    }

    public static TouchpadMiBoxUIV2 create(MilinkActivity activity) {
        return new TouchpadMiBoxUIV2(activity);
    }

    // Accessors used by the listener classes of this package.
    static String appendSpeechText(TouchpadMiBoxUIV2 panel, Object text) {
        // Returns the new concatenated value. Java string concatenation appends a null text as the
        // four characters null.
        return panel.speechText = panel.speechText + text;
    }

    /**
     * Shows the next button only for one category string and stores the VideoInfo as the view's
     * tag. Any other category hides the button with GONE, and so does a null info or a null
     * category: calling equals on a null receiver throws, and the catch hides the button.
     */
    private void updateNextButton(VideoInfo info) {
        try {
            String type = info.getCategory();
            if (type.equals("电视剧")) {
                nextButton.setTag(info);
                nextButton.setVisibility(View.VISIBLE);
                Log.i("Tom", "checkPlayingInfo show");
            } else {
                nextButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.i("Tom", "checkPlayingInfo hide");
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Static bridges that let listener classes in this package reach private methods; each one
     * only forwards the call.
     */
    static void accessUpdateNextButton(TouchpadMiBoxUIV2 panel, VideoInfo info) {
        panel.updateNextButton(info);
    }

    static void accessShowPlayingTitle(TouchpadMiBoxUIV2 panel, String text, int type) {
        panel.showPlayingTitle(text, type);
    }

    static void accessRequestNextEpisode(TouchpadMiBoxUIV2 panel, JSONObject data) {
        panel.requestNextEpisode(data);
    }

    static void accessSetControlButtonsVisible(TouchpadMiBoxUIV2 panel, boolean visible) {
        panel.setControlButtonsVisible(visible);
    }

    /**
     * Chooses which title to show from the media details. With no details, lastTitle is shown
     * again as type 0 only when titleUsesDevice is false; for example, false plus null details
     * flips the view to lastTitle and sets the flag back to true. With details, the media title is
     * shown as type 3 when titleUsesDevice is true (a flip that clears the flag) and as type 1
     * otherwise (plain text). Details without a MediaInfo change nothing.
     */
    private void adjustPlayingTitle(MediaDetailInfo mediaInfo) {
        Log.i("TouchpadMiBoxUIV2", "adustPlayingTitle,mTitleUseDevice:" + titleUsesDevice);
        if (mediaInfo == null) {
            if (!titleUsesDevice) {
                Log.i("TouchpadMiBoxUIV2", "mediaDetailInfo is null");
                showPlayingTitle(lastTitle, 0);
            }
        } else if (mediaInfo.getMediaInfo() != null) {
            MediaInfo info = mediaInfo.getMediaInfo();
            Log.i("TouchpadMiBoxUIV2", "mediaInfo: " + info);
            if (titleUsesDevice) {
                showPlayingTitle(info.getTitle(), 3);
            } else {
                showPlayingTitle(info.getTitle(), 1);
            }
        }
    }

    /**
     * Types 1 and 2 swap the text at once with no animation and keep titleUsesDevice. Every other
     * type sets the flag, true only for 0, and flips the view about its centre;
     * PlayInfoAnimListener receives the new text.
     */
    private void showPlayingTitle(String text, int type) {
        Log.i("TouchpadMiBoxUIV2", "text :" + text + ",type :" + type + ",mTitleUseDevice :" + titleUsesDevice);
        // Clears any running flip first, so a new title does not start over an unfinished
        // animation.
        titleTextView.clearAnimation();
        if (type == 2 || type == 1) {
            titleTextView.setText(text);
        }else {
            if (type == 0) {
                titleUsesDevice = true;
            } else {
                titleUsesDevice = false;
            }
            // The centre comes from the current measured size. Before layout both sizes are 0, so
            // the flip would pivot at the corner.
            float centerX = titleTextView.getWidth() / 2.0F;
            float centerY = titleTextView.getHeight() / 2.0F;
            Flip3dAnimation anim = new Flip3dAnimation(centerX, centerY, 1);
            isAnimating = true;
            anim.setFlipListener(new PlayInfoAnimListener(this, text));
            // fillAfter keeps the flip's end state after the animation finishes.
            anim.setFillAfter(true);
            titleTextView.startAnimation(anim);
        }
    }

    /**
     * Parses the device status JSON. Only when the state equals 1 and the media id is non-zero
     * does it record the id and episode index and start an async request, answered through
     * PlayingInfoCallback. The URL embeds the operator, media id and episode index as decimal
     * integers.
     */
    private void requestNextEpisode(JSONObject data) {
        RemoteDeviceStatus status = RemoteDeviceStatus.parseDeviceStatus(data);

        int playState = status.getDeviceStatus();
        Log.i("Tom", "checkPlayingInfo");
        if (playState == 1 && status.getMediaId() != 0) {
            currentMediaId = status.getMediaId();
            currentEpisodeIndex = status.getMediaCi();

            String url = String.format("http://api.example/media/next/ep?ott=%d&id=%d&ci=%d",
                    status.getOperator(),
                    status.getMediaId(), status.getMediaCi());
            UrlRequestTask task = new UrlRequestTask(activity4, url, new PlayingInfoCallback(this));
            task.executeAsync();
        } else {
            Log.i("Tom", "checkPlayingInfo same id");
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout from shifting. Unlike ControlVisibilityListener,
     * this also covers the back button.
     */
    private void setControlButtonsVisible(boolean visible) {
        int vis;
        if (visible) {
            vis = View.VISIBLE;
        } else {
            vis = View.INVISIBLE;
        }
        powerButton.setVisibility(vis);
        backButton.setVisibility(vis);
        homeButton.setVisibility(vis);
        menuButton.setVisibility(vis);
    }

    /**
     * Does nothing when the activity has no remote adapter. Otherwise it sends through the adapter
     * with the user's vibration setting, then calls vibrate.
     */
    private void sendScreenshotCommand() {
        if (activity4.getRemoteAdapter() != null) {
            KeyEventSender eventSender = activity4.getRemoteAdapter();
            // 判断是否需要震动
            boolean isNeedVibrate = RcSettings.isVibratorEnabled(activity4);
            eventSender.sendKey(isNeedVibrate);
            eventSender.vibrate();
        }
    }

    /**
     * Refuses with a toast while the isConnectedNow flag is set. Otherwise it needs a connected
     * device with an IP and reports FAIL when there is none. Capture is also refused, with FAIL
     * reported, for the two listed platform ids while the title is not device-driven. In every
     * other case the shutter sound plays, the command is sent and capture starts, with the outcome
     * delivered to ScreenshotResultCallback3.
     */
    final void takeScreenshot() {
        if (MilinkActivity.isConnectedNow) {
            Toast.makeText(activity4, "远程连接不支持截屏", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity4, "正在截图...", Toast.LENGTH_SHORT).show();
            if (activity4.getConnectedDevice() != null && activity4.getConnectedDevice().ip != null) {
                Log.i("TouchpadMiBoxUIV2", "mTitleUseDevice = " + titleUsesDevice + " platformID = " + activity4.getConnectedDevice().platformId);
                // Example: titleUsesDevice false with platformId 204 is refused, while the same
                // platform with titleUsesDevice true goes on to capture.
                if (!titleUsesDevice && (activity4.getConnectedDevice().platformId == 204 || activity4.getConnectedDevice().platformId == 601)) {
                    Toast.makeText(activity4, "暂不支持截取视频播放画面", Toast.LENGTH_SHORT).show();
                    StatisticManager.getInstance(activity4).reportRemoteControl(ResultCode.FAIL, activity4.getConnectedDeviceId());
                } else {
                    TVScreenshotHelper.playScreenshotSound(activity4, R.raw.camera_click);
                    sendScreenshotCommand();
                    TVScreenshotHelper.captureScreen(activity4, activity4.getConnectedDevice().ip, new ScreenshotResultCallback3(this));
                }
            } else {
                Toast.makeText(activity4, "截取电视屏幕失败，请检查设备连接设备", Toast.LENGTH_SHORT).show();
                StatisticManager.getInstance(activity4).reportRemoteControl(ResultCode.FAIL, activity4.getConnectedDeviceId());
            }
        }
    }

    /**
     * Launches the scanning activity through the activity's launchActivity, then closes the device
     * popup.
     */
    final void openDeviceScanner() {
        Intent intent = new Intent(activity4, ScanningDeviceActivity.class);
        activity4.launchActivity(intent);
        screenshotDialog.dismiss();
    }

    /**
     * Builds the PopupWindow only once: full width, a dimension-resource height, focusable, with a
     * click listener on its content. It never calls show itself.
     */
    final void showScreenshotInfoPopup() {
        Log.i("TouchpadMiBoxUIV2", "setupPopup");
        if (popupWindow == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity4);
            View popupView = layoutInflater.inflate(R.layout.popup_tvscreenshot_info, null);
            popupView.setOnClickListener(new ScreenShotClickListener(this));
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    activity4.getResources().getDimensionPixelSize(R.dimen.margin_200), true);
            ColorDrawable bd = new ColorDrawable(0xf25b6274);
            popupWindow.setBackgroundDrawable(bd);
        }
    }

    /**
     * Posts TitleTimeUpdater to mainHandler, so it runs on that handler's thread after the current
     * message finishes.
     */
    final void showPopupLater() {
        mainHandler.post(new TitleTimeUpdater(this));
    }

    /**
     * Creates the speech manager for the "video" domain with SpeechResultListener for results.
     * Touches on the listen button go to ListenButtonTouchListener and clicks to
     * EmptyClickListener. It runs from the constructor, after rootLayout exists.
     */
    private void initSpeechRecognizer() {
        speechRecognizer = new SpeechManager(activity4);
        speechRecognizer.setDomain("video");
        speechRecognizer.setResultListener(new SpeechResultListener(this));
        listenButton = (ImageView)rootLayout.findViewById(R.id.rc_gesture_listen_button);
        listenButton.setOnTouchListener(new ListenButtonTouchListener(this));
        listenButton.setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * Only the positive button has a listener, StopListenDialogListener; the negative button just
     * closes the dialog.
     */
    final void showVoiceServiceMissingDialog() {
        new AlertDialog.Builder(activity4)
                .setTitle("提示")
                .setMessage("未检测到科大讯飞语音服务，点击\"确认\"下载...")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确认",
                        new StopListenDialogListener(this))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Each call passes a new SpeechStateListener to the recognizer.
     */
    final void startSpeechListening() {
        speechRecognizer.startListening(new SpeechStateListener(this));
    }
    
    /**
     * The base-panel slot getters map onto this layout's views by position, not by name: the
     * remote slot returns back, menu returns home, voice returns power and dpad returns menu.
     */
    @Override
    public View getRemoteView() {
        return backButton;
    }

    @Override
    public void setInputText(String text) {
        // Saves the text as lastTitle so that adjustPlayingTitle can show it again later, then
        // posts it with the activity's connecting state.
        lastTitle = text;
        postPlayingTitle(text, activity4.isQuasanixConnecting());
    }

    /**
     * Posting to handler defers the update to that handler's thread; PlayInfoTitleRunnable
     * receives both the flag and the text.
     */
    public void postPlayingTitle(String text, boolean connected){
        handler.post(new PlayInfoTitleRunnable(this, connected, text));
    }

    /**
     * Acts only when the pad is a Mousepad; for any other pad type the call does nothing.
     */
    public void setMouseMode3(boolean enable) {
        if (gesturePad instanceof Mousepad) {
            ((Mousepad) gesturePad).setMouseMode(enable);
        }
    }

    /**
     * Adjusts the title first. For a non-default background it fades the blur view from alpha 0 to
     * 1 over 1000 ms. The blurred bitmap is the array's second element, so a null or shorter array
     * keeps the previous image but still fades it in. The default case clears the image and hides
     * the view.
     */
    public void setBackground(Bitmap[] result, boolean isDefault, MediaDetailInfo mediaInfo) {
        Log.i("TouchpadMiBoxUIV2", "setBackground ,isdefault:" + isDefault);
        adjustPlayingTitle(mediaInfo);
        if (!isDefault) {
            if (result != null && result.length > 1) {
                blurBackground.setImageBitmap(result[1]);
            }
            // Alpha is reset to 0 before the view becomes visible, so it does not flash at full
            // opacity.
            blurBackground.setAlpha(0f);
            blurBackground.setVisibility(View.VISIBLE);
            AnimatorSet animator = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(blurBackground, "alpha", 1);
            alpha.setDuration(1000);

            animator.playTogether(alpha);
            animator.start();
        } else {

            blurBackground.setImageBitmap(null);
            blurBackground.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View getMenuView() {
        return homeButton;
    }

    /**
     * Needs both a Mousepad and a connected device; the pad is initialized with that device's IP.
     */
    public void attachDevice(MilinkActivity activity) {
        if (gesturePad instanceof Mousepad && activity.getConnectedDevice() != null) {
            ((Mousepad) gesturePad).init(activity, activity.getConnectedDevice().ip);
        }
    }

    /**
     * Does nothing unless both tip views exist. A null text restores the two default tip strings;
     * any other text replaces the first tip and hides the second with INVISIBLE.
     */
    public void setTipsText(String text) {
        TextView firstTipsTextView = getFirstTipsView();
        TextView secondTipsTextView = getSecondTipsView();
        if (firstTipsTextView != null && secondTipsTextView != null) {
            if (text == null) {
                firstTipsTextView.setText(R.string.gesture_pad_orietaion_tips);
                secondTipsTextView.setVisibility(View.VISIBLE);
                secondTipsTextView.setText(R.string.gesture_pad_vol_tips);
            } else {
                secondTipsTextView.setVisibility(View.INVISIBLE);
                firstTipsTextView.setText(text);
            }
        }
    }

    @Override
    public View getVoiceView() {
        return powerButton;
    }

    /**
     * Releases the Mousepad; other pad types are left unchanged.
     */
    public void resetMousepad(MilinkActivity activity) {
        if (gesturePad instanceof Mousepad) {
            ((Mousepad) gesturePad).release();
        }
    }

    @Override
    public View getDpadView() {
        return menuButton;
    }

    @Override
    public View getTouchpadView() {
        return placeholderView;
    }

    @Override
    public View getNumpadView() {
        return null;
    }

    /**
     * Returns the whole inflated root rather than a single control.
     */
    @Override
    public View getMediaView() {
        return getRootLayout();
    }

    @Override
    public PosterCallback getBulletPanel() {
        return deviceStateListener;
    }

    @Override
    public PopupStateListener getKeyboardPanel() {
        return null;
    }

    /**
     * Returns the one listener instance created with the panel, so repeated calls give the same
     * object.
     */
    @Override
    public VisibilityListener getMediaPanel() {
        return controlVisibilityListener;
    }

    public TextView getMenuTextView() {
        return menuTextView;
    }

    public TextView getHomeTextView() {
        return homeTextView;
    }

    public ViewGroup getVolumeLayout() {
        return volumeLayout;
    }

    public SeekBar getVolumeSeekBar() {
        return volumeSeekBar;
    }

    public ViewGroup getRootLayout(){
        return rootLayout;
    }

    /**
     * Returns null when there is no gesture pad, a case setTipsText checks for.
     */
    public TextView getFirstTipsView() {
        return gesturePad != null ? gesturePad.getFirstTipsTextView() : null;
    }

    public TextView getSecondTipsView() {
        return gesturePad != null ? gesturePad.getSencondTipsTextView() : null;
    }
    }
