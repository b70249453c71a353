/*
 * Builds the gesture-pad remote-control panel from its layout and ties it to a MilinkActivity. The
 * constructor finds each view and attaches the small listener classes, which call back into this
 * panel's package-visible fields and methods. Key events flow from the gesture pad to local
 * dispatch or remote access. Poster and status callbacks feed the title, tips and blurred
 * background, and screenshots go through TVScreenshotHelper to a popup. The title text, the
 * title-source flag and the flip flag are shared by setPlayingTitle, the posted runnables and the
 * animation listener.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.bullet.PosterCallback;
import com.xiaomi.mitv.phone.remotecontroller.bullet.RemoteControlPanel;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.animation.Flip3dAnimation;
import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePad;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.PopupStateListener;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.VisibilityListener;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ScanningDeviceActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.BinderDevicesSelectionPopup;
import com.xiaomi.mitv.phone.tvassistant.util.TVScreenshotHelper;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;
import com.xiaomi.mitv.socialtv.common.net.info.MediaInfo;

public class TouchpadMiBoxView extends RemoteControlPanel {
    private static final String LOG_TAG = "TouchpadMiBoxUIV2";
    private ImageView backButton;
    TextView titleTextView;
    private TextView powerTextView;
    private TextView homeTextView;
    private TextView menuTextView;
    PopupWindow popupWindow;
    private View playingTitleView;
    ImageView homeButton;
    private ImageView blurBackground;
    ImageView powerButton;
    ImageView menuButton;
    private ImageView screenShotButton;
    GesturePad gesturePad;
    ImageView collapseImageView;
    private ViewGroup rootView;
    View posterGroup;
    private View topGroup;
    private View searchImageView;
    ImageView maskImageView;
    ImageView pullDownView;
    BinderDevicesSelectionPopup screenshotDialog;
    MilinkActivity activity3;
    private String currentTitle;
    int activeKeyCode = -1; //表示当前手势控制处于活动状态(比如长按功能键)
    private boolean hidden = false;

    @Override
    public View getMenuView() {
        return homeButton;
    }

    @Override
    public View getDpadView() {
        return menuButton;
    }

    @Override
    public View getTouchpadView() {
        return searchImageView;
    }

    @Override
    public View getVoiceView() {
        return powerButton;
    }

    @Override
    public View getRemoteView() {
        return backButton;
    }

    /**
     * The layout has no numpad, so this slot stays empty; the keyboard slot below is empty too.
     */
    @Override
    public View getNumpadView() {
        return null;
    }

    /**
     * The whole root view group stands in for the media view.
     */
    @Override
    public View getMediaView() {
        return getRootView();
    }

    @Override
    public PosterCallback getBulletPanel() {
        // Status JSON and poster bitmaps reach this panel through this listener.
        return statusListener;
    }

    @Override
    public PopupStateListener getKeyboardPanel() {
        return null;
    }

    @Override
    public VisibilityListener getMediaPanel() {
        // Returned as the media-panel listener; while it reports visible, the menu, home and power
        // buttons are hidden.
        return visibilityListener;
    }

    private VisibilityListener visibilityListener = new ControlsVisibilityListener(this);
    /**
     * True while a flip is running and its new text has not yet been written;
     * TitleAnimationListener clears it.
     */
    boolean titleAnimationPending = true;
    /**
     * Bound to the looper of the thread that builds the panel; status and title runnables are
     * posted here.
     */
    Handler handler = new Handler();
    /**
     * Style 0 sets it and any style other than 0, 1 or 2 clears it. While it is false, media info
     * drives the title, and screenshots are refused for platform ids 204 and 601.
     */
    boolean titleUseDevice = true;
    private PosterCallback statusListener = new StatusListener(this);
    /**
     * Set by ScreenshotResultCallback to the saved screenshot's path before the popup is built.
     */
    String screenshotPath = null;

    /**
     * Factory for the private constructor; the returned panel already has all its views found and
     * its listeners set.
     */
    public static TouchpadMiBoxView create(MilinkActivity wrapper) {
        return new TouchpadMiBoxView(wrapper);
    }

    private TouchpadMiBoxView(MilinkActivity wrapper) {
        super(wrapper);
        activity3 = wrapper;
        LayoutInflater inflater = LayoutInflater.from(wrapper);
        // Inflated with a null parent, so the layout root's LayoutParams are not applied; every
        // view below is looked up under rc_gesture_root.
        View contentView = inflater.inflate(R.layout.activity_rc_gesture_mibox_v3, null);
        rootView = (ViewGroup) contentView.findViewById(R.id.rc_gesture_root);
        playingTitleView = rootView.findViewById(R.id.rc_gesture_playing_title_textview);
        maskImageView = (ImageView) rootView.findViewById(R.id.rc_gesture_mask_imageview);

        // The device-selection popup used for screenshots is created once here; its add image and
        // add text both open device scanning.
        screenshotDialog = new BinderDevicesSelectionPopup(maskImageView.getContext());
        screenshotDialog.getAddImageView().setOnClickListener(new ScanDeviceClickListener(this));
        screenshotDialog.getAddTextView().setOnClickListener(new ScanDeviceButtonListener(this));
        screenshotDialog.setOnDeviceClickListener(new DeviceItemClickListener2(this));

        screenshotDialog.setOnDismissListener(new PopupDismissListener2(this));

        // The playing-title view is the same object, used as a TextView both for setText and for
        // the flip animation.
        titleTextView = (TextView) playingTitleView;
        ImageView deviceImageView = (ImageView) rootView.findViewById(R.id.rc_gresture_mibox_v2_device_imageview);
        deviceImageView.setImageResource(R.drawable.btn_mibox_rc_x_v4);
        deviceImageView.setOnClickListener(new BackClickListener(this));
        titleTextView.setOnClickListener(new NoOpClickListener(this));
        pullDownView = (ImageView) rootView.findViewById(R.id.rc_gesture_device_pull_down_textview);
        // Starts hidden, but its click listener is still registered.
        pullDownView.setVisibility(View.INVISIBLE);
        pullDownView.setOnClickListener(new SecondNoOpClickListener(this));

        ImageView toolsImageView = (ImageView) rootView.findViewById(R.id.rc_gresture_mibox_v2_content_imageview);
        toolsImageView.setOnClickListener(new SettingsClickListener2(this));
        ImageView gamepadImageView = (ImageView) rootView.findViewById(R.id.rc_gresture_mibox_v2_joystick_imageview);
        gamepadImageView.setOnClickListener(new GamePadClickListener2(this));
        backButton = (ImageView) rootView.findViewById(R.id.rc_gesture_back_button);
        homeButton = (ImageView) rootView.findViewById(R.id.rc_gesture_home_button);
        powerButton = (ImageView) rootView.findViewById(R.id.rc_gesture_power_button);
        menuButton = (ImageView) rootView.findViewById(R.id.rc_gesture_menu_button);
        screenShotButton = (ImageView) rootView.findViewById(R.id.rc_gesture_screen_shot_button);
        homeTextView = (TextView) rootView.findViewById(R.id.rc_gesture_home_textview);
        powerTextView = (TextView) rootView.findViewById(R.id.rc_gesture_power_textview);
        menuTextView = (TextView) rootView.findViewById(R.id.rc_gesture_menu_textview);
        gesturePad = (GesturePad) rootView.findViewById(R.id.rc_gesture_gesturepad);
        gesturePad.setSlideLongPressInterval(50);
        // While the function pad is shown, the main controls are hidden.
        gesturePad.setGesturePadListener(new PosterToggleListener(this));
        // Key gestures go to local dispatch or to remote access, depending on the connection.
        gesturePad.setOnGestureEventListener(new GestureEventListener(this));
        screenShotButton.setOnClickListener(new ScreenshotClickListener(this));

        // A second finger on the pad asks for a screenshot; the listener returns false, so the
        // pad's own touch handling still runs.
        gesturePad.setOnTouchListener(new MultiTouchListener(this));

        blurBackground = (ImageView) rootView.findViewById(R.id.rc_gesture_blur_background);
        topGroup = rootView.findViewById(R.id.gesture_top_group);
        // The empty click listener and the always-consuming touch listener keep taps on the top
        // group from falling through to the views beneath it.
        topGroup.setOnClickListener(new EmptyClickListener2(this));
        topGroup.setOnTouchListener(new ConsumeTouchListener(this));
        posterGroup = rootView.findViewById(R.id.rc_mibox_poster_group);
        collapseImageView = (ImageView) rootView.findViewById(R.id.rc_titlebar_collapse_imageview);
        View collapseGroup = rootView.findViewById(R.id.rc_titlebar_collapse_group);
        collapseGroup.setOnClickListener(new CollapseClickListener(this));
        searchImageView = rootView.findViewById(R.id.rc_gresture_mibox_v2_search_imageview);
    }

    /**
     * Chooses a title from fresh media details. With no details, a panel showing media text flips
     * back to currentTitle with style 0, which sets titleUseDevice again; a panel already showing
     * the device title is left alone. When the details carry a MediaInfo, a device-titled panel
     * flips to the media name (style 3, which clears titleUseDevice), while a media-titled panel
     * just has its text replaced (style 1). Details without a MediaInfo change nothing.
     */
    private void adjustPlayingTitle(MediaDetailInfo mediaDetailInfo) {
        Log.i(LOG_TAG, "adustPlayingTitle,mTitleUseDevice:" + titleUseDevice);
        if (mediaDetailInfo == null) {
            if (!titleUseDevice) {
                Log.i(LOG_TAG, "mediaDetailInfo is null");
                setPlayingTitle(currentTitle, 0);
            }
        } else {
            if (mediaDetailInfo.getMediaInfo() != null) {

                MediaInfo mediaInfo = mediaDetailInfo.getMediaInfo();
                Log.i(LOG_TAG, "mediaInfo: "+ mediaInfo);
                if (titleUseDevice) {
                    setPlayingTitle(mediaInfo.getMediaName(), 3);
                } else {
                    setPlayingTitle(mediaInfo.getMediaName(), 1);
                }
            }
        }
    }

    // styles 1 and 2 set the text directly; any other style flips it in, 0 switching to the device title
    void setPlayingTitle(String text, int style) {
        Log.i(LOG_TAG, "text :" + text + ",type :" + style + ",mTitleUseDevice :" + titleUseDevice);
        // Stops any flip still running, so its listener cannot write an older text after this
        // call.
        titleTextView.clearAnimation();
        if (style == 2 || style == 1) {
            titleTextView.setText(text);
        } else {
            if (style == 0) {
                titleUseDevice = true;
            } else {
                titleUseDevice = false;
            }
            // The pivot is the view's centre at call time; before layout the size is 0, so the
            // pivot falls at the top-left corner.
            final float centerX = titleTextView.getWidth() / 2.0f;
            final float centerY = titleTextView.getHeight() / 2.0f;
            Flip3dAnimation rotation = new Flip3dAnimation(centerX, centerY, 1);
            // Must be set before the animation starts, or the listener would skip the text swap.
            titleAnimationPending = true;
            rotation.setListener(new TitleAnimationListener(this, text));
            // fillAfter keeps the flip's final transform applied after it ends.
            rotation.setFillAfter(true);
            titleTextView.startAnimation(rotation);
        }
    }

    /**
     * INVISIBLE keeps each view's layout space. This covers the back button and the three labels
     * as well as the buttons the media-panel listener toggles, so the two paths can leave
     * different sets visible.
     */
    void setControlsVisible(boolean visible) {
        int visibility = (visible ? View.VISIBLE : View.INVISIBLE);
        powerButton.setVisibility(visibility);
        backButton.setVisibility(visibility);
        homeButton.setVisibility(visibility);
        menuButton.setVisibility(visibility);
        powerTextView.setVisibility(visibility);
        homeTextView.setVisibility(visibility);
        menuTextView.setVisibility(visibility);
    }

    /**
     * The checks run in order. A remote connection only shows a not-supported toast. A missing
     * device or device address shows a failure toast and logs a FAIL event. A media-sourced title
     * on platform 204 or 601 shows a refusal toast and reports a remote-control FAIL. Only after
     * that is the capture requested, and the progress toast appears for every local attempt,
     * including those that then fail.
     */
    final void takeScreenshot() {
        if (MilinkActivity.isConnectedNow) {
            Toast.makeText(activity3, "远程连接不支持截屏", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity3, "正在截图...", Toast.LENGTH_SHORT).show();
            if (activity3.getConnectedDevice() == null || activity3.getConnectedDevice().address == null) {
                Toast.makeText(activity3, "截取电视屏幕失败，请检查设备连接设备", Toast.LENGTH_SHORT).show();
                StatisticManager.getInstance(activity3).uploadEvent("BannerRC", ResultCode.FAIL, activity3.getConnectedDeviceId());
            } else {
                Log.i(LOG_TAG, "mTitleUseDevice = " + titleUseDevice + " platformID = " + activity3.getConnectedDevice().platformId);
                if ( !titleUseDevice && (activity3.getConnectedDevice().platformId == 204 || activity3.getConnectedDevice().platformId == 601)) {
                    Toast.makeText(activity3, "暂不支持截取视频播放画面", Toast.LENGTH_SHORT).show();
                    StatisticManager.getInstance(activity3).reportRemoteControl(ResultCode.FAIL,activity3.getConnectedDeviceId());
                } else {
                    TVScreenshotHelper.takeScreenshot(activity3, activity3.getConnectedDevice().address, new ScreenshotResultCallback(this));
                    // The shutter sound plays right after the request, before
                    // ScreenshotResultCallback knows whether it worked.
                    TVScreenshotHelper.playScreenshotSound(activity3, R.raw.camera_click);
                }
            }
        }
    }

    /**
     * Launches device scanning and then dismisses the screenshot device dialog, since both of its
     * add controls lead here.
     */
    final void openScanDevice() {
        Intent scanIntent = new Intent();
        scanIntent.setClass(activity3, ScanningDeviceActivity.class);
        activity3.launchActivity(scanIntent);
        screenshotDialog.dismiss();
    }

    /**
     * Builds the screenshot popup only once, and later calls keep the existing window and its
     * content. It spans the full width, takes its height from a dimension resource and is created
     * focusable.
     */
    final void setupPopup() {
        Log.i(LOG_TAG, "setupPopup");
        if (popupWindow == null) {


            LayoutInflater layoutInflater1 = LayoutInflater.from(activity3);
            View view1 = layoutInflater1.inflate(R.layout.popup_tvscreenshot_info,null);
            view1.setOnClickListener(new ScreenShotOnClickListener(this));
            //创建一个PopupWindow对象
            popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, activity3.getResources().getDimensionPixelSize(R.dimen.margin_200),true);
            ColorDrawable dw = new ColorDrawable(0xf25b6274);
            popupWindow.setBackgroundDrawable(dw);

        }
    }

    /**
     * Showing is posted to uiHandler rather than done inline, so it runs on a later turn of that
     * thread's message loop.
     */
    final void showPopupDelayed() {
        uiHandler.post(new DeviceTimePopupUpdater(this));
    }

    /**
     * A second handler on the constructing thread, used for the screenshot popup and failure
     * toasts.
     */
    Handler uiHandler = new Handler();

    @Override
    public void setInputText(String text) {
        // Remembered so that adjustPlayingTitle can flip back to it when the media details
        // disappear.
        this.currentTitle = text;
        // The connection state is read now and travels with the posted runnable, which only logs
        // it.
        boolean isConnected = activity3.isQuasanixConnecting();
        postPlayingTitle(text, isConnected);
    }

    public void postPlayingTitle(String text, boolean isConnected) {


        // Posting defers the title change to the handler's thread, after the current work
        // finishes.
        handler.post(new PlayInfoTitleRunnable2(this, isConnected, text));
    }

    /**
     * Slides the top group to the banner height or to the action-bar height, fades the poster
     * group in or out, and moves the tips group, all three together over 400 ms. When expanded,
     * the tips sit at margin_400 plus a third of the height, using integer division: padding 40
     * and height 300 give 140. When collapsed, they sit at margin_400 alone. The arrow listener
     * receives the expanded flag.
     */
    public void setBannerExpanded(boolean expanded) {
        int instantHeight;
        if (expanded) {
            instantHeight = activity3.getResources().getDimensionPixelSize(R.dimen.mibox_rc_banner_group_height);
        } else {
            instantHeight = activity3.getResources().getDimensionPixelSize(R.dimen.miboxrc_actionbar_height);
        }
        float alpha = expanded ? 1.0f : 0.0f;
        int padding = activity3.getResources().getDimensionPixelSize(R.dimen.margin_400);
        int tipsPadding = expanded ? padding + instantHeight/3 : padding;
        AnimatorSet animSet = new AnimatorSet();
        // The "y" property is an absolute position inside the parent, so these targets are
        // coordinates, not offsets.
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topGroup, "y", instantHeight);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(posterGroup, "alpha", alpha);
        ObjectAnimator padAnim = ObjectAnimator.ofFloat(gesturePad.getTipsGroup(), "y", tipsPadding);
        topAnim.setDuration(400);
        alphaAnim.setDuration(400);
        padAnim.setDuration(400);
        animSet.playTogether(topAnim, alphaAnim, padAnim);
        animSet.addListener(new ArrowAnimatorListener(this, expanded));
        animSet.start();
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getHomeTextView() {
        return homeTextView;
    }

    public TextView getMenuTextView() {
        return menuTextView;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * The title is adjusted first, whatever the background outcome. For real art only the second
     * bitmap is used, and only if at least two were given; with fewer, the previous image stays
     * but still fades in from transparent over one second. The default case clears the image and
     * hides the view.
     */
    public void setBackground(Bitmap[] mediaCards, boolean isdefault, MediaDetailInfo mediadetailInfo) {
        Log.i(LOG_TAG, "setBackground ,isdefault:" + isdefault);
        adjustPlayingTitle(mediadetailInfo);
        if (!isdefault) {
            if (mediaCards != null && mediaCards.length > 1) {
                blurBackground.setImageBitmap(mediaCards[1]);
            }
            blurBackground.setAlpha(0f);
            blurBackground.setVisibility(View.VISIBLE);
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(blurBackground, "alpha", 1.0f);
            alphaAnim.setDuration(1000);
            animSet.playTogether(alphaAnim);
            animSet.start();
        } else {
            blurBackground.setImageBitmap(null);
            blurBackground.setVisibility(View.INVISIBLE);
        }
    }

    public void togglePosters() {
        // Alpha under 0.5 counts as collapsed, so a tap expands: alpha 0 gives expand true and
        // alpha 1 gives false, and a tap during a fade goes by the current alpha.
        final boolean expand = posterGroup.getAlpha() < 0.5f;
        Log.d("TouchpadMiBoxUIV3", "expandCollapsePosters expand: " + expand);
        setBannerExpanded(expand);
    }

    /**
     * Needs both tip views, and changes nothing if either is missing. A null text restores the two
     * default tips and shows the second line; any other text replaces the first line and hides the
     * second.
     */
    public void setTipsText(String text) {
        TextView textView1 = getFirstTipsTextView();
        TextView textView2 = getSecondTipsTextView();
        if (textView1 != null && textView2 != null) {
            if (text == null) {
                textView1.setText(R.string.gesture_pad_orietaion_tips);
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(R.string.gesture_pad_vol_tips);
            } else {
                textView2.setVisibility(View.INVISIBLE);
                textView1.setText(text);
            }
        }
    }

    /**
     * With no gesture pad, both tip getters return null, which makes setTipsText a no-op.
     */
    public TextView getFirstTipsTextView() {
        return gesturePad != null ? gesturePad.getFirstTipsTextView() : null;
    }

    public TextView getSecondTipsTextView() {
        return gesturePad != null ? gesturePad.getSencondTipsTextView() : null;
    }

    /**
     * Starts mouse support only when the pad is a Mousepad and a device is connected; the device
     * address is passed through as it is.
     */
    public void initMouse(MilinkActivity wrapper) {

        Log.i("mouse", "init1");

        if (gesturePad instanceof Mousepad && wrapper.getConnectedDevice() != null) {
            ((Mousepad) gesturePad).init(wrapper, wrapper.getConnectedDevice().address);
        }
    }

    /**
     * Calls release on a Mousepad pad; any other pad type is left alone.
     */
    public void stopMouse(MilinkActivity wrapper) {
        if (gesturePad instanceof Mousepad) {
            ((Mousepad) gesturePad).release();
        }
    }


    /**
     * With mouse mode on, MultiTouchListener stops turning a second finger into a screenshot.
     */
    public void setMouseMode2(boolean mousemode) {
        if (gesturePad instanceof Mousepad) {
            ((Mousepad) gesturePad).setMouseMode(mousemode);
        }
    }

}
