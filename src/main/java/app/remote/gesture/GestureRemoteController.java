/*
 * Builds and runs a gesture remote-control screen. The constructor inflates one layout, looks up
 * its pads, navigation buttons, title and background views, and wires listeners that turn touches
 * into key codes. Each key path checks the activity's static remote flag and then either sends the
 * key through RemoteAccessProvider or passes it to the inherited dispatch methods. Poster and
 * TV-status callbacks arrive through posterListener and drive the blurred background, the tips
 * text, the next button and the animated title. The title state in mTitleUseDevice, mCurTitle and
 * mPendingTitleUpdate is shared by setPlayingTitle, adjustPlayingTitle, sendText and
 * postPlayInfoTitle.
 */
package app.remote.gesture;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.video.model.VideoInfo;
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
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.DeviceSelectionPopup;
import com.xiaomi.mitv.phone.tvassistant.ui.TrackPad;
import com.xiaomi.mitv.phone.tvassistant.ui.rc.Mousepad;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.KeyPadWidget;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCPadMenuPopup;

import app.data2.Resource;
import app.media.MediaDetail;
import app.media.MediaInfo;
import app.remote3.RemoteAccessProvider;
import app.remote3.RemoteAccessUtils;
import app.remote3.RemoteDeviceStatus;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.animation.ProgressListener2;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.animation.Rotate3dAnimation;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.model.DeviceListEntry;
import com.xiaomi.mitv.phone.tvassistant.model.RemoteDeviceEntry;

import org.json.JSONObject;

/**
 * Instances come only from create(), because the constructor is private; the view tree is built
 * once there and handed to the host through getChannelView and the other overridden getters.
 */
public class GestureRemoteController extends BaseKeyHandler {
    
    /**
     * Holds the direction key whose key-down was last sent by the gesture pad, so onGestureCancel
     * can send the matching key-up; -1 means no key is held.
     */
    private int mLastKeyCode = -1;
    private boolean mPressed = false;
    private MilinkActivity activity;
    private String mPendingTitle = null;
    
    private ViewGroup rootView;
    private GesturePad gesturePad;
    private View titleView;
    private TextView titleTextView;
    private ImageView pullDownButton;
    private ImageView maskImageView;
    private DeviceSelectionPopup devicePopup;


    private ImageView backButton;
    private ImageView homeButton;
    private ImageView powerButton;
    private ImageView menuButton;
    private ImageView screenShotButton;
    private TextView homeTextView;
    private TextView powerTextView;
    private TextView menuTextView;


    private ImageView blurBackground;

    
    private ViewGroup volumeLayout;
    private SeekBar volumeSeekBar;

    private ImageView listenButton;
    private ImageView nextButton;
    private KeyPadWidget keyPad;
    private TrackPad trackPad;
    private RCPadMenuPopup modePopup;
    private String mStatus = "";
    
    private int mVideoId = 0;
    private int mVideoType = 0;

    /**
     * True while the title shows device or search text (mCurTitle); false while it shows the
     * playing media's name. Only the animated branch of setPlayingTitle changes it.
     */
    private boolean mTitleUseDevice = true;
    /**
     * Last text given to searchText or sendText; adjustPlayingTitle restores it when media info
     * goes away.
     */
    private String mCurTitle;

    private View overlayView;
    
    /**
     * Lets the rotate animation's progress callback swap the title text only once per animation.
     */
    private boolean mPendingTitleUpdate = true;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the controller; the TV-status and title callbacks use it to get back onto that
     * thread.
     */
    private Handler handler = new Handler();

    private GestureRemoteController(MilinkActivity activity) {
        super(activity);
        
        this.activity = activity;
        
        // Inflated with no parent, then narrowed to the root view group; that group is what
        // getChannelView returns for the host to attach.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.activity_rc_gesture_mitv, null).findViewById(R.id.rc_gesture_root);
        
        titleView = rootView.findViewById(R.id.rc_gesture_playing_title_textview);


        maskImageView = (ImageView) rootView.findViewById(R.id.rc_gesture_mask_imageview);

        devicePopup = new DeviceSelectionPopup(maskImageView.getContext());
        devicePopup.getAddImageView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openDeviceScanner();
            }
        });
        devicePopup.getAddTextView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openDeviceScanner();
            }
        });
        // A device row connects only if it has device data, is local and online, and is not
        // already connected; in every other case the tap does nothing and the popup stays open.
        devicePopup.setOnDeviceClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceListEntry item = (DeviceListEntry) parent.getAdapter().getItem(position);
                if (item instanceof DeviceListEntry) {
                    RemoteDeviceEntry deviceEntry = (RemoteDeviceEntry) item;
                    String deviceName = deviceEntry.getName();
                    ParcelDeviceData deviceData = deviceEntry.getDeviceData();
                    if (deviceData == null) {
                        return;
                    }
                    if (deviceData.local == 0 || deviceData.online == 0 || deviceEntry.isConnected()) {
                        return;
                    }
                    
                    // The device name is pushed only when the activity is the subtype that stores
                    // one; connect() and the dismiss run for any activity type.
                    if (GestureRemoteController.this.activity instanceof MiboxBaseRCActivity) {
                        ((MiboxBaseRCActivity)GestureRemoteController.this.activity).setDeviceName(deviceName);
                    }
                    GestureRemoteController.this.activity.connect(deviceData, true);
                    
                    devicePopup.dismiss();
                    
                }
            }

        });
        // Restores the pull-down arrow icon and hides the dimming mask whenever the device popup
        // closes, however it was closed.
        devicePopup.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                pullDownButton.setImageResource(R.drawable.device_pull_down_icon);
                maskImageView.setVisibility(View.INVISIBLE);
            }
        });
        
        
        
        titleTextView = (TextView)titleView;
        
        ImageView deviceImageView = (ImageView) this.rootView.findViewById(R.id.rc_gresture_mibox_v2_device_imageview);
        deviceImageView.setImageResource(R.drawable.btn_mibox_rc_x_v4);
        // This image acts as a back control by forwarding to the activity's back handling.
        deviceImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GestureRemoteController.this.activity.onBackPressed();
            }
        });
        titleTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        pullDownButton = (ImageView) this.rootView.findViewById(R.id.rc_gesture_device_pull_down_textview);
        pullDownButton.setVisibility(View.INVISIBLE);
        pullDownButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        
        ImageView myPhoneButton = (ImageView) this.rootView.findViewById(R.id.rc_gresture_mibox_v2_content_imageview);
        myPhoneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GestureRemoteController.this.activity, SettingsActivity.class);
                GestureRemoteController.this.activity.startActivity(intent);
            }
        });
        View modeButton = rootView.findViewById(R.id.rc_gresture_mibox_v2_joystick_imageview);
        modeButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                togglePadMenu();
            }
        });

        // 导航按钮组
        backButton = (ImageView) this.rootView.findViewById(R.id.rc_gesture_back_button);
        homeButton = (ImageView) this.rootView.findViewById(R.id.rc_gesture_home_button);
        powerButton = (ImageView) this.rootView.findViewById(R.id.rc_gesture_power_button);
        menuButton = (ImageView) this.rootView.findViewById(R.id.rc_gesture_menu_button);
        screenShotButton = (ImageView) this.rootView.findViewById(R.id.rc_gesture_screen_shot_button);
        homeTextView = (TextView) this.rootView.findViewById(R.id.rc_gesture_home_textview);
        powerTextView = (TextView) this.rootView.findViewById(R.id.rc_gesture_power_textview);
        menuTextView = (TextView) this.rootView.findViewById(R.id.rc_gesture_menu_textview);

        nextButton = (ImageView) this.rootView.findViewById(R.id.rc_gesture_next_button);
        keyPad = (KeyPadWidget)this.rootView.findViewById(R.id.rc_key_pad);
        // The three key-pad callbacks follow one pattern. With a remote connection the key goes to
        // the device named by the remote device data and stopRemoteKeys() follows; otherwise the
        // local dispatch methods are used.
        keyPad.setOnKeyListener(new KeyPadWidget.OnKeyPadListener() {
            
            @Override
            public void onKeyRepeat(int key) {
                // In remote mode each repeat sends a single key event. Locally, each repeat sends
                // a key-down, and the key-up only comes from onKeyLongPressEnd.
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(GestureRemoteController.this.activity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), key);
                    stopRemoteKeys();
                } else {
                    dispatchKeyDown(key);
                }
            }
            
            @Override
            public void onKeyLongPressEnd(int key) {
                // Only the local path needs an explicit key-up. Remote sends are already complete
                // events, so nothing is sent here in remote mode.
                if (!MilinkActivity.mConnectRemote) {
                    dispatchKeyUp(key);
                }
            }
            
            @Override
            public void onKeyClick(int key) {
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(GestureRemoteController.this.activity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), key);
                    stopRemoteKeys();
                } else {
                    dispatchKey(key);
                }
            }

        });
        trackPad = (TrackPad)this.rootView.findViewById(R.id.rc_gesture_trackpad);
        // The trackpad reports keys through its listener; long-click is disabled so the long-press
        // handling stays inside the trackpad.
        trackPad.setLongClickable(false);
        trackPad.setOnKeyListener(new TrackPad.TrackPadKeyListener() {

            @Override
            public void onKeyCode(int keyCode) {
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(GestureRemoteController.this.activity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    dispatchKey(keyCode);
                }
            }
        });
        gesturePad = (GesturePad) this.rootView.findViewById(R.id.rc_gesture_gesturepad);
        // Sets the pad's repeat interval for a held slide.
        gesturePad.setSlideLongPressInterval(50);
        gesturePad.setGesturePadListener(new GesturePad.GesturePadListener() {

            // The gesture pad's function area shows and hides the four navigation buttons
            // together.
            @Override
            public void onFunctionPadShow() {
                setNavButtonsVisible(true);
            }

            @Override
            public void onFunctionPadHide() {
                setNavButtonsVisible(false);
            }

        });
        gesturePad.setOnGestureEventListener(new GesturePad.GestureEventListener() {
            
            @Override
            public void onDirectionKey(int keyCode) {
                // Locally, a direction gesture sends only key-down, so the key code is stored and
                // key-up is sent when the gesture is cancelled.
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(GestureRemoteController.this.activity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    dispatchKeyDown(keyCode);
                }

                mLastKeyCode = keyCode;
            }
            
            @Override
            public void onKeyClick(int keyCode2) {
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(GestureRemoteController.this.activity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode2);
                    stopRemoteKeys();
                } else {
                    dispatchKey(keyCode2);
                }

            }

            @Override
            public void onGestureCancel() {
                // Key-up is sent only for a key that is recorded and only in local mode; the
                // record is then cleared so a second cancel sends nothing.
                if (mLastKeyCode != -1) {
                    if (!MilinkActivity.mConnectRemote) {
                        dispatchKeyUp(mLastKeyCode);
                    }
                    mLastKeyCode = -1;
                }
            }
        });

        // Restores the saved pad mode, defaulting to TOUCH. It must run after keyPad, trackPad and
        // gesturePad are looked up above, because applyPadMode changes their visibility.
        String mode = StorageUtil.getAppPreferences(activity).getString("pad_mode", RCPadMenuPopup.ModeType.TOUCH.name());
        applyPadMode(RCPadMenuPopup.ModeType.getMode(mode));

        // Returns false on every path, so the pad's own touch handling always still receives the
        // event.
        gesturePad.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                final int actionCode = action & MotionEvent.ACTION_MASK;
                if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
                    if (gesturePad instanceof Mousepad) {
                        if (((Mousepad)gesturePad).getMouseMode()) {
                            return false;
                        }
                    }
                    event.getActionIndex();
                }
                return false;
            }

        });

        volumeLayout = (ViewGroup) rootView.findViewById(R.id.volume_layout);
        volumeSeekBar = (SeekBar) rootView.findViewById(R.id.rc_gesture_volume_progressbar);

        blurBackground = (ImageView)rootView.findViewById(R.id.rc_gesture_blur_background);
        // Looks up the listen button, which getDirectionPad returns.
        findListenButton();
    }

    /**
     * Picks the title from poster media. With media info the name is shown using type 3 (animated,
     * leaves device mode) if the title is in device mode, or type 1 (plain text) if not. With no
     * detail and the title not in device mode, mCurTitle comes back using type 0 (animated, enters
     * device mode). Example: media arrives with mTitleUseDevice true, so the title flips to the
     * name and the flag becomes false; a later null detail flips it back to mCurTitle and sets the
     * flag true.
     */
    private void adjustPlayingTitle(MediaDetail mediaDetail){
        if(mediaDetail == null){
            if(!mTitleUseDevice){
                setPlayingTitle(mCurTitle, 0);
            }
        }else if(mediaDetail.getMediaInfo() != null){
            MediaInfo mediaInfo = mediaDetail.getMediaInfo();
            if(mTitleUseDevice){
                setPlayingTitle(mediaInfo.getDisplayName(),3);
            }else{
                setPlayingTitle(mediaInfo.getDisplayName(),1);
            }
            
        }
    }

    /**
     * Acts only when the parsed status is 1 and the media id is non-zero; otherwise the stored id
     * and type and the next button stay as they were.
     */
    private void loadVideoDetail(JSONObject media) {
        RemoteDeviceStatus status = RemoteDeviceStatus.parse(media);
        if (status.getDeviceStatus() != 1 || status.getMediaId() == 0) {
            return;
        }
        mVideoId = status.getMediaId();
        mVideoType = status.getMediaCi();
        // The detail is observed with the activity as lifecycle owner, so updates stop when the
        // activity's lifecycle ends; failed results are ignored and leave the next button
        // unchanged.
        VideoInfo.getVideoDetail(status.getMediaId()).observe(activity, new Observer<Resource<VideoInfo>>() {
            @Override
            public void onChanged(Resource<VideoInfo> value) {
                if (value.isSuccess()) {
                    VideoInfo videoInfo = value.data;
                    updateNextButton(videoInfo);
                }
            }
        });
    }

    public static GestureRemoteController create(MilinkActivity activity) {
        return new GestureRemoteController(activity);
    }

    
    /**
     * Saves every mode except GAMEPAD, so after the game pad screen opens, the stored (and later
     * restored) mode is still the previous pad mode.
     */
    private void applyPadMode(RCPadMenuPopup.ModeType mode) {
        if (mode != null && mode != RCPadMenuPopup.ModeType.GAMEPAD) {
            StorageUtil.getAppPreferences(activity).edit().putString("pad_mode", mode.name()).commit();
        }

        // TOUCH and MOUSE both show the gesture pad and differ only in the mouse setting. TRACKPAD
        // and KEY each show their own pad. Visibility is set only when it differs from the target.
        switch (mode) {
            case TRACKPAD:
                if (keyPad.getVisibility() != View.GONE) keyPad.setVisibility(View.GONE);
                if (gesturePad.getVisibility() != View.GONE) gesturePad.setVisibility(View.GONE);
                if (trackPad.getVisibility() != View.VISIBLE) trackPad.setVisibility(View.VISIBLE);
                //set mouse mode false
                RCSettings.setMouseEnabled(activity, false);
                setMouseMode(false);
                break;
            case MOUSE:
                if (keyPad.getVisibility() != View.GONE) keyPad.setVisibility(View.GONE);
                if (trackPad.getVisibility() != View.GONE) trackPad.setVisibility(View.GONE);
                if (gesturePad.getVisibility() != View.VISIBLE) gesturePad.setVisibility(View.VISIBLE);
                //set mouse mode true
                RCSettings.setMouseEnabled(activity, true);
                setMouseMode(true);
                break;
            case GAMEPAD:
            	// GAMEPAD logs a statistics label and opens a separate activity, leaving the
            	// current pads as they are.
            	AssistantStatisticManagerV2.getInstance(activity).reportLabel("GamePad", "RC2");
                Intent intent = new Intent(activity, GamePadActivity.class);
                activity.startActivity(intent);
                break;
            case TOUCH:
                if (keyPad.getVisibility() != View.GONE) keyPad.setVisibility(View.GONE);
                if (trackPad.getVisibility() != View.GONE) trackPad.setVisibility(View.GONE);
                if (gesturePad.getVisibility() != View.VISIBLE) gesturePad.setVisibility(View.VISIBLE);
                //set mouse mode false
                RCSettings.setMouseEnabled(activity, false);
                setMouseMode(false);
                break;
            case KEY:
                if (gesturePad.getVisibility() != View.GONE) gesturePad.setVisibility(View.GONE);
                if (trackPad.getVisibility() != View.GONE) trackPad.setVisibility(View.GONE);
                if (keyPad.getVisibility() != View.VISIBLE) keyPad.setVisibility(View.VISIBLE);
                //set mouse mode false
                RCSettings.setMouseEnabled(activity, false);
                setMouseMode(false);
                break;
            default:
                break;
        }
    }

    private void findListenButton() {
        listenButton = (ImageView) rootView.findViewById(R.id.rc_gesture_listen_button);
    }

    /**
     * Hidden buttons become INVISIBLE, not GONE, so they keep their space and the layout does not
     * shift when they are toggled.
     */
    private void setNavButtonsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        powerButton.setVisibility(visibility);
        backButton.setVisibility(visibility);
        homeButton.setVisibility(visibility);
        menuButton.setVisibility(visibility);
    }
    
    /**
     * The button shows, with the VideoInfo as its tag, only when the category equals the fixed
     * literal. Any exception, such as a null video or null category, hides it.
     */
    private void updateNextButton(VideoInfo video) {
        try {
            boolean isDramaChannel = video.getCategory().equals("电视剧");
            if (isDramaChannel) {
                nextButton.setTag(video);
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }           
        } catch(Exception e) {
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * The popup is created once. Its listener applies the chosen mode and closes the popup,
     * leaving the highlight alone for GAMEPAD because that mode is never saved.
     */
    private void togglePadMenu() {
        if (modePopup == null) {
            modePopup = new RCPadMenuPopup(activity);

            String mode = StorageUtil.getAppPreferences(activity).getString("pad_mode", RCPadMenuPopup.ModeType.TOUCH.name());
            RCPadMenuPopup.ModeType type = RCPadMenuPopup.ModeType.getMode(mode);

            modePopup.selectMode(type);
            modePopup.setModeListener(new RCPadMenuPopup.ModeListener() {

                @Override
                public void onModeSelected(RCPadMenuPopup.ModeType type) {
                    applyPadMode(type);

                    if (type != RCPadMenuPopup.ModeType.GAMEPAD) {
                        modePopup.selectMode(type);
                    }
                    modePopup.dismiss();
                }
            });
        }

        // Each opening re-reads the saved mode before highlighting, so the popup matches a mode
        // that may have changed since it was last shown. A second tap while it is showing closes
        // it.
        if (!modePopup.isShowing()) {

            int margin = (int) activity.getResources().getDimension(R.dimen.margin_103);

            // Anchored to the window's decor view at the top-right corner, with a vertical offset
            // taken from a dimension resource.
            modePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, margin);

            String mode = StorageUtil.getAppPreferences(activity).getString("pad_mode", RCPadMenuPopup.ModeType.TOUCH.name());
            RCPadMenuPopup.ModeType type = RCPadMenuPopup.ModeType.getMode(mode);

            modePopup.selectMode(type);
        } else {
            modePopup.dismiss();
        }
    }

    /**
     * Opens the scanner activity and closes the device popup, whose dismiss listener then resets
     * the arrow and mask.
     */
    private void openDeviceScanner() {
        Intent intent = new Intent(activity, ScanningDeviceActivity.class);
        activity.startActivityWithAnimator(intent);
        devicePopup.dismiss();

    }
    
    /**
     * Types 1 and 2 set the text at once and leave mTitleUseDevice unchanged. Any other type runs
     * a 3D rotation around the view's centre and sets mTitleUseDevice to (type == 0).
     * clearAnimation() first stops any running flip.
     */
    private void setPlayingTitle(String text, int type) {
        titleTextView.clearAnimation();
        if(type == 2 || type == 1){
            titleTextView.setText(text);
        }else{
            mTitleUseDevice = (type == 0);//播放类型控制标题
            float centerX = titleTextView.getWidth() / 2.0f;
            float centerY = titleTextView.getHeight() / 2.0f;
            final Rotate3dAnimation rotateAnim = new Rotate3dAnimation(centerX, centerY, 1);
            // Re-armed for each new animation; the progress callback sets the new title once
            // progress passes 0.5 and then clears the flag, so later frames do not set it again.
            mPendingTitleUpdate = true;
            final String title = text;
            rotateAnim.setListener(new ProgressListener2() {

                @Override
                public void onProgress(float value) {
                    // 动画过半时更新标题
                    if (mPendingTitleUpdate && value > 0.5f) {
                        titleTextView.setText(title);
                        mPendingTitleUpdate = false;
                    }

                }
            });
            // Keeps the animation's final transform applied after it ends.
            rotateAnim.setFillAfter(true);
            titleTextView.startAnimation(rotateAnim);
        }
        
    }

    @Override
    public void searchText(String text) {
        // Stored before posting, so adjustPlayingTitle can fall back to this text later.
        mCurTitle = text;
        postPlayInfoTitle(text, activity.isQuasanixConnecting());
    }

    @Override
    public void sendText(String text) {
        mCurTitle = text;
        // Shown at once only in device-title mode; while media is shown the text is just stored
        // for later.
        if (mTitleUseDevice) {
            titleTextView.setText(text);
        }
    }

    
    /**
     * Returns null when the gesture pad was not found; showTips checks for that.
     */
    public TextView getFirstTipsView() {
        if (gesturePad != null) {
            return gesturePad.getFirstTipsTextView();
        } else {
            return null;
        }
    }

    public TextView getHomeTextView() {
        return homeTextView;
    }

    public TextView getMenuTextView() {
        return menuTextView;
    }

    @Override
    public ViewGroup getChannelView() {
        return rootView;
    }
    @Override
    public View getHeaderView() {
        return backButton;
    }

    public View getScreenShotButton() {
    	return screenShotButton;
    }
    @Override
    public View getFooterView() {
        return null;
    }
    public TextView getSecondTipsView() {
        if (gesturePad != null) {
            return gesturePad.getSencondTipsTextView();
        } else {
            return null;
        }
    }

    @Override
    public View getBackButton() {
        return homeButton;
    }
    public ViewGroup getVolumeLayout() {
        return volumeLayout;
    }

    @Override
    public View getVolumeView() {
        return null;
    }
    @Override
    public View getMenuButton() {
        return menuButton;
    }
    public SeekBar getVolumeSeekBar() {
        return volumeSeekBar;
    }
    @Override
    public RCPosterManager.PosterCallback getPosterView() {
        return posterListener;
    }
    

    
    /**
     * Connects only when the gesture pad is a Mousepad and the activity has connected device data,
     * using that device's ip.
     */
    public void bindMousepadDevice(MilinkActivity activity) {
        if (gesturePad instanceof Mousepad) {
            if (activity.getConnectedDeviceData() != null) {
                ((Mousepad) gesturePad).connect(activity, activity.getConnectedDeviceData().ip);
            }
        }
    }

    
    @Override
    public View getPowerButton() {
        return powerButton;
    }
    @Override
    public RemoteInputPopup.OverlayHost getKeyboardPanel() {
        return null;
    }
    
    

	public void unbindMousepad(MilinkActivity activity) {
        if (gesturePad instanceof Mousepad) {
            ((Mousepad) gesturePad).release();
        }
    }
    
    /**
     * As a field initializer this is set before the constructor body runs, so getPosterView never
     * returns null.
     */
    private RCPosterManager.PosterCallback posterListener = new RCPosterManager.PosterCallback() {
        @Override
        public void onPosterResult(Bitmap[] bitmap,MediaDetail detail, boolean isDefault) {
            // The background falls back to the default whenever either the bitmaps or the detail
            // are missing; the isDefault argument does not affect the choice.
            if(bitmap !=null && detail != null){
                setBackground(bitmap, false,detail);
            }else{
                setBackground(bitmap, true,detail);
            }
        }

        @Override
        public void onTvStatus(final JSONObject media) {
            // Posted to the handler's thread because tips, title and button views are changed
            // here.
            handler.post(new Runnable() {
                
                @Override
                public void run() {
                    String status = RemoteAccessUtils.getStatusText(media);
                    RemoteDeviceStatus.parse(media);
                    showTips(status);
                    loadVideoDetail(media);
                }
            });

        }
    };
    
    /**
     * The title is updated first in both branches. Only index 1 of the bitmap array is used, and
     * only when the array has at least two entries; otherwise the previous image stays and just
     * fades in again.
     */
    public void setBackground(Bitmap[] bitmaps,boolean isdefault,MediaDetail mediaDetail) {
        adjustPlayingTitle(mediaDetail);
        if(!isdefault){
            if(bitmaps !=null && bitmaps.length >1){
                blurBackground.setImageBitmap(bitmaps[1]);
            }
            // The view is made visible at alpha 0 and animated to 1 over 1000 ms, so the new image
            // fades in instead of appearing abruptly.
            blurBackground.setAlpha(0.0f);
            blurBackground.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(blurBackground, "alpha", 1.0f);
            animator.setDuration(1000);
            set.playTogether(animator);
            set.start();
        }else{
            // The bitmap is cleared as well as hidden, so the view no longer shows it.
            blurBackground.setImageBitmap(null);
            blurBackground.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Has an effect only when the gesture pad is a Mousepad; for other pads the call does nothing.
     */
    public void setMouseMode(boolean flag) {
        if (gesturePad instanceof Mousepad) {
            ((Mousepad) gesturePad).setMouseMode(flag);
        }
    }
    @Override
    public View getNumpadView() {
        return overlayView;
    }

    @Override
    public View getDirectionPad() {
        return listenButton;
    }

    /**
     * Both values of busePlayinfo lead to the same choice: type 2 (plain text) while in
     * device-title mode, else type 0, which animates back to this title and turns device mode on.
     */
    public void postPlayInfoTitle(final String title, final boolean busePlayinfo) {
        handler.post(new Runnable() {
            
            @Override
            public void run() {
                if(busePlayinfo){
                    if(mTitleUseDevice){
                        setPlayingTitle(title,2);
                    }else{
                        setPlayingTitle(title,0);
                    }
                }else{
                    if(mTitleUseDevice){
                        setPlayingTitle(title,2);
                    }else{
                        setPlayingTitle(title,0);
                    }
                }
            }
        });
    }
    
    /**
     * A null status restores the two default hint strings; a non-null status replaces the first
     * line and hides the second. Nothing happens if either tips view is missing.
     */
    public void showTips(String status) {
        TextView firstTips = getFirstTipsView();
        TextView secondTips = getSecondTipsView();
        if (firstTips == null || secondTips == null) {
            return;
        }
        if (status == null) {
            firstTips.setText(R.string.gesture_pad_orietaion_tips);
            secondTips.setVisibility(View.VISIBLE);
            secondTips.setText(R.string.gesture_pad_vol_tips);
        } else {
            secondTips.setVisibility(View.INVISIBLE);
            firstTips.setText(status);
        }
    }

}
