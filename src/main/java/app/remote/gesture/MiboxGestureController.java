/*
 * Builds the gesture remote-control screen from one inflated layout. Input from its key pad, track
 * pad and gesture pad goes either to a remote device through RemoteAccessProvider or to the local
 * key methods of BaseKeyHandler, chosen by the activity's mConnectRemote flag at each event. A
 * saved "pad_mode" preference decides which pad is shown. The mode popup changes it through
 * applyMode, which also switches mouse mode on a Mousepad and can open a separate gamepad screen.
 * Poster and TV-status callbacks drive the title, the blurred background and the tip texts, with
 * updates posted through mainHandler, and the shared flag titleUseDevice decides whether a title
 * change replaces the text directly or flips it with a 3D rotation.
 */
package app.remote.gesture;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.DeviceSelectionPopup;
import com.xiaomi.mitv.phone.tvassistant.ui.TrackPad;
import com.xiaomi.mitv.phone.tvassistant.ui.rc.Mousepad;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.KeyPadWidget;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCPadMenuPopup;

import app.media.MediaDetail;
import app.media.MediaInfo;
import app.remote3.RemoteAccessProvider;
import app.remote3.RemoteAccessUtils;
import app.remote3.RemoteDeviceStatus;
import org.json.JSONObject;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.animation.ProgressListener2;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.animation.Rotate3dAnimation;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.model.DeviceListEntry;
import com.xiaomi.mitv.phone.tvassistant.model.RemoteDeviceEntry;

/**
 * The base class supplies keyDownLocal, keyUpLocal, keyUpAction and stopRemoteKeys. The base
 * handler reaches this screen's views through the overridden getters below.
 */
public class MiboxGestureController extends BaseKeyHandler {

    private ViewGroup rootView;
    private View titleView;
    private TextView titleTextView;
    private ImageView maskView;
    private ImageView pullDownView;

    private ImageView backButton;
    private ImageView homeButton;
    private ImageView powerButton;
    private ImageView menuButton;
    private ImageView nextButton;
    private TextView homeTextView;
    private TextView powerTextView;
    private TextView menuTextView;
    private ImageView screenShotButton;
    private KeyPadWidget keyPad;
    private TrackPad trackPad;
    private GesturePad gesturePad;

    private View overlayView;
    private RCPadMenuPopup modePopup;
    private ViewGroup volumeLayout;
    private SeekBar volumeBar;
    private ImageView blurBackground;

    private MilinkActivity activity;
    private DeviceSelectionPopup devicePopup;

    /**
     * Key code of the last direction sent by the gesture pad, or -1 when none is recorded.
     * onGestureCancel reads it to close the press and then resets it.
     */
    private int pendingKeyCode = -1;
    private boolean isPressing = false;
    private ImageView listenButton;
    private String pendingText = null;
    private String emptyText = "";
    @SuppressWarnings("unused")
    private int statusIndex = 0;
    @SuppressWarnings("unused")
    private int retryCount = 0;
    /**
     * Guards the halfway text swap in showPlayingTitle. onProgress fires on many frames, and this
     * flag makes the new text get set only once per animation.
     */
    private boolean titleNeedsUpdate = true;

    /**
     * Private so that instances come only from create(). It keeps the rc_gesture_root subtree as
     * rootView and wires every listener before the saved pad mode is applied, so applyMode can
     * rely on all three pads already being found.
     */
    private MiboxGestureController(MilinkActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = (ViewGroup) inflater.inflate(R.layout.activity_rc_gesture_mibox_v2, null).findViewById(R.id.rc_gesture_root);
        titleView = rootView.findViewById(R.id.rc_gesture_playing_title_textview);
        maskView = (ImageView) rootView.findViewById(R.id.rc_gesture_mask_imageview);
        // The device popup is built from the mask view's context. Its dismiss listener below hides
        // the mask again.
        devicePopup = new DeviceSelectionPopup(maskView.getContext());
        devicePopup.getAddImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDeviceScanner();
            }
        });
        devicePopup.getAddTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeviceScanner();
            }
        });
        devicePopup.setOnDeviceClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceListEntry deviceInfo = (DeviceListEntry) parent.getAdapter().getItem(position);
                if (deviceInfo instanceof DeviceListEntry) {
                    RemoteDeviceEntry deviceEntry = (RemoteDeviceEntry) deviceInfo;
                    String name = deviceEntry.getName();
                    ParcelDeviceData deviceData = deviceEntry.getDeviceData();
                    // A connection starts only for an entry whose device data exists, is marked
                    // local and online, and is not already connected. Tapping the current device
                    // or an offline one leaves the popup open and does nothing.
                    if (deviceData != null && deviceData.local != 0 && deviceData.online != 0 && !deviceEntry.isConnected()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("connect to ").append(name);
                        // A MiboxBaseRCActivity gets the device name before connect is called.
                        // Other activity types only receive the connect call.
                        if (activity instanceof MiboxBaseRCActivity) {
                            ((MiboxBaseRCActivity) activity).setDeviceName(name);
                        }
                        activity.connect(deviceData, true);
                        devicePopup.dismiss();
                    }
                }
            }
        });
        devicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including those caused by a device pick and by
                // openDeviceScanner, so the arrow icon and mask are always reset together.
                pullDownView.setImageResource(R.drawable.device_pull_down_icon);
                maskView.setVisibility(View.INVISIBLE);
            }
        });
        titleTextView = (TextView) titleView;
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.rc_gresture_mibox_v2_device_imageview);
        imageView.setImageResource(R.drawable.btn_mibox_rc_x_v4);
        // The device image works as back navigation by handing the tap to the activity's
        // onBackPressed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        pullDownView = (ImageView) rootView.findViewById(R.id.rc_gesture_device_pull_down_textview);
        // Starts hidden, and its click listener is empty.
        pullDownView.setVisibility(View.INVISIBLE);
        pullDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The content button opens SettingsActivity with a plain startActivity, with no animator.
        ImageView mContentButton = (ImageView) rootView.findViewById(R.id.rc_gresture_mibox_v2_content_imageview);
        mContentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
            }
        });
        View joystickButton = rootView.findViewById(R.id.rc_gresture_mibox_v2_joystick_imageview);
        joystickButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The joystick button opens or closes the pad mode popup; the gamepad screen is
                // reached only by choosing GAMEPAD there.
                toggleModeMenu();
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

        nextButton = (ImageView) rootView.findViewById(R.id.rc_gesture_next_button);

        keyPad = (KeyPadWidget) rootView.findViewById(R.id.rc_key_pad);
        // Each key pad callback checks mConnectRemote when it fires, so a change in connection
        // type takes effect on the next key without rewiring. In remote mode every event is one
        // sendKeyEvent addressed by RCSettings.deviceKey(mRemotePDD), followed by stopRemoteKeys.
        keyPad.setOnKeyListener(new KeyPadWidget.OnKeyPadListener() {

            @Override
            public void onKeyRepeat(int keyCode) {
                // Locally a repeat maps to keyDownLocal while a click maps to keyUpLocal. Remote
                // mode sends the same single key event for both.
                if (activity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(activity,
                            RCSettings.deviceKey(activity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else
                    keyDownLocal(keyCode);
            }

            @Override
            public void onKeyClick(int keyCode) {
                if (activity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(activity,
                            RCSettings.deviceKey(activity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else
                    keyUpLocal(keyCode);
            }

            @Override
            public void onKeyLongPressEnd(int keyCode) {

                // Remote mode sends nothing when a long press ends. Locally, keyUpAction closes
                // the press started by the repeats.
                if (!activity.mConnectRemote) {
                    keyUpAction(keyCode);
                }
            }

        });

        trackPad = (TrackPad) rootView.findViewById(R.id.rc_gesture_trackpad);
        // Long clicks are turned off, so the track pad raises no view long-click events and
        // reports keys only through its own listener.
        trackPad.setLongClickable(false);
        trackPad.setOnKeyListener(new TrackPad.TrackPadKeyListener() {
            @Override
            public void onKeyCode(int keyCode) {
                if (activity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(activity,
                            RCSettings.deviceKey(activity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else
                    keyUpLocal(keyCode);
            }
        });

        gesturePad = (GesturePad) rootView.findViewById(R.id.rc_gesture_gesturepad);
        gesturePad.setSlideLongPressInterval(50);
        gesturePad.setGesturePadListener(new GesturePad.GesturePadListener() {
            @Override
            public void onFunctionPadShow() {
                // The power, back, home and menu buttons follow the gesture pad's function pad:
                // they are shown when it appears and hidden when it goes away.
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
                // A cancelled gesture ends the recorded direction. Locally it sends keyUpAction
                // for that key; remotely it only clears the record, since no up event is sent.
                if (pendingKeyCode != -1) {
                    if (!activity.mConnectRemote) {
                        keyUpAction(pendingKeyCode);
                    }
                    pendingKeyCode = -1;
                }
            }

            @Override
            public void onKeyClick(int keyCode) {
                StringBuilder sb = new StringBuilder();
                sb.append("onActionDownAndUpEvent, keyCode2: ").append(keyCode);
                if (activity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(activity,
                            RCSettings.deviceKey(activity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    keyUpLocal(keyCode);
                }
            }

            @Override
            public void onDirectionKey(int keyCode) {
                StringBuilder sb = new StringBuilder();
                sb.append("onActionExecuteEvent, keyCode: ").append(keyCode);
                if (activity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(activity,
                            RCSettings.deviceKey(activity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    keyDownLocal(keyCode);
                }
                // Recorded in both modes after sending, so that a later cancel knows which key to
                // release.
                pendingKeyCode = keyCode;
            }
        });
        // Restores the saved pad mode, defaulting to TOUCH's name when none is stored. applyMode
        // never saves GAMEPAD, so this start-up call normally selects a pad rather than launching
        // the gamepad screen.
        RCPadMenuPopup.ModeType mode = RCPadMenuPopup.ModeType.getMode(StorageUtil.getAppPreferences(activity)
                .getString("pad_mode", RCPadMenuPopup.ModeType.TOUCH.name()));
        applyMode(mode);

        // Returning false leaves every touch to the gesture pad's own handling. This listener only
        // inspects secondary-pointer downs.
        gesturePad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onTouch, MotionEvent.ACTION_POINTER_DOWN, getActionIndex()").append(event.getActionIndex());
                    if (!(gesturePad instanceof Mousepad) || !((Mousepad) gesturePad).getMouseMode()) {
                        event.getActionIndex();
                    }
                }
                return false;
            }
        });

        // The volume layout and seek bar are not wired here; they are exposed through
        // getVolumeLayout and getVolumeBar.
        volumeLayout = (ViewGroup) rootView.findViewById(R.id.volume_layout);
        volumeBar = (SeekBar) rootView.findViewById(R.id.rc_gesture_volume_progressbar);

        blurBackground = (ImageView) rootView.findViewById(R.id.rc_gesture_blur_background);

        initListenButton();
    }

    /**
     * The only way to build an instance. The returned controller already has its saved pad mode
     * applied.
     */
    public static MiboxGestureController create(MilinkActivity activity) {
        return new MiboxGestureController(activity);
    }

    @Override
    public ViewGroup getChannelView() {
        return rootView;
    }

    public View getScreenshotButton() {
        return screenShotButton;
    }

    /**
     * Both tips views belong to the gesture pad, and null comes back when there is none.
     * showStatusText returns early in that case.
     */
    public TextView getPrimaryTipsView() {
        if (gesturePad != null) {
            return gesturePad.getFirstTipsTextView();
        }
        return null;
    }

    public TextView getSecondaryTipsView() {
        if (gesturePad != null) {
            return gesturePad.getSencondTipsTextView();
        }
        return null;
    }

    /**
     * Created by the no-argument constructor while the controller is being built, so it is tied to
     * that thread's Looper. Status updates and title changes are posted here so they run on that
     * thread.
     */
    private Handler mainHandler = new Handler();

    public ViewGroup getVolumeLayout() {
        return volumeLayout;
    }

    public SeekBar getVolumeBar() {
        return volumeBar;
    }

    /**
     * Connects the Mousepad to the IP of the activity's connected device. Nothing happens when the
     * gesture pad is not a Mousepad or no device data is connected. It uses the passed activity,
     * not the field.
     */
    public void syncMouseDevice(MilinkActivity activity) {
        if (gesturePad instanceof Mousepad) {
            if (activity.getConnectedDeviceData() != null) {
                ((Mousepad) gesturePad).connect(activity, activity.getConnectedDeviceData().ip);
            }
        }
    }

    /**
     * Counterpart of syncMouseDevice: it releases the Mousepad and does nothing for other pad
     * types.
     */
    public void releaseMouseDevice(MilinkActivity activity) {
        if (gesturePad instanceof Mousepad) {
            ((Mousepad) gesturePad).release();
        }
    }

    /**
     * Handed to RCPosterManager through getPosterView. Status updates are moved onto mainHandler
     * before they touch any views.
     */
    private RCPosterManager.PosterCallback posterListener = new RCPosterManager.PosterCallback() {

        @Override
        public void onTvStatus(final JSONObject status) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The status is turned into text and also parsed into RemoteDeviceStatus, then
                    // shown in the tips. If the derived text is null, showStatusText restores the
                    // mode hint instead.
                    String statusText = RemoteAccessUtils.getStatusText(status);
                    StringBuilder sb = new StringBuilder();
                    sb.append("set status: ").append(statusText);
                    RemoteDeviceStatus.parse(status);
                    showStatusText(statusText);
                }
            });

        }

        @Override
        public void onPosterResult(Bitmap[] imgs, MediaDetail result, boolean isDefault) {
            // The isDefault argument is ignored, and the default background is chosen whenever
            // either the images or the detail is missing. For example, images with a null detail
            // still clear the background.
            if (null == imgs || null == result) {
                setBackground(imgs, true, result);
            } else {
                setBackground(imgs, false, result);
            }
        }

    };

    /**
     * Decides how the title reacts to poster data, using titleUseDevice. With no detail, a media
     * title on screen flips back to playingTitle with type 0, which makes device mode current.
     * With media info, device mode flips to the display name with type 3 and turns titleUseDevice
     * false, while media mode just replaces the text with type 1. A detail without media info
     * changes nothing.
     */
    private void updatePlayingTitle(MediaDetail result) {
        StringBuilder sb = new StringBuilder();
        sb.append("adustPlayingTitle,mTitleUseDevice:").append(titleUseDevice);
        StringBuilder sb2;
        if (result == null) {
            if (!titleUseDevice) {
                showPlayingTitle(playingTitle, 0);
            }
        } else {
            if (result.getMediaInfo() != null) {
                MediaInfo info = result.getMediaInfo();
                sb2 = new StringBuilder();
                sb2.append("mediaInfo: ").append(info);
                if (titleUseDevice) {
                    showPlayingTitle(info.getDisplayName(), 3);
                } else {
                    showPlayingTitle(info.getDisplayName(), 1);
                }
            }
        }
    }

    /**
     * The base handler gets the view found as rc_gesture_back_button as its header view,
     * homeButton as its back button, and the listen button as its direction pad.
     */
    @Override
    public View getHeaderView() {
        return backButton;
    }

    @Override
    public View getBackButton() {
        return homeButton;
    }

    @Override
    public View getMenuButton() {
        return menuButton;
    }

    @Override
    public View getDirectionPad() {
        return listenButton;
    }

    /**
     * Shows the pad for a mode, sets the mouse state and saves the mode as pad_mode. GAMEPAD is
     * neither saved nor applied to the pads: it only reports a statistic and opens
     * GamePadActivity, leaving the current pad as it was.
     */
    @SuppressWarnings("incomplete-switch")
    private void applyMode(RCPadMenuPopup.ModeType mode) {
        if (mode != null && mode != RCPadMenuPopup.ModeType.GAMEPAD) {
            // Saved with commit, so the preference is written synchronously before the views
            // change.
            StorageUtil.getAppPreferences(activity).edit()
                    .putString("pad_mode", mode.name()).commit();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("mode = ").append(mode);
        switch (mode) {
            // KEY and TRACKPAD each show their own pad and hide the other two. A visibility is set
            // only when it differs from the target. Both modes turn mouse support off in
            // RCSettings and on the pad.
            case KEY:
                if (gesturePad.getVisibility() != View.GONE) {
                    gesturePad.setVisibility(View.GONE);
                }
                if (trackPad.getVisibility() != View.GONE) {
                    trackPad.setVisibility(View.GONE);
                }
                if (keyPad.getVisibility() != View.VISIBLE) {
                    keyPad.setVisibility(View.VISIBLE);
                }
                RCSettings.setMouseEnabled(activity, false);
                setMouseMode(false);
                break;
            case TRACKPAD:
                if (keyPad.getVisibility() != View.GONE) {
                    keyPad.setVisibility(View.GONE);
                }
                if (gesturePad.getVisibility() != View.GONE) {
                    gesturePad.setVisibility(View.GONE);
                }
                if (trackPad.getVisibility() != View.VISIBLE) {
                    trackPad.setVisibility(View.VISIBLE);
                }
                RCSettings.setMouseEnabled(activity, false);
                setMouseMode(false);
                break;
            // TOUCH and MOUSE share the gesture pad and differ only in mouse settings and hint
            // text. For example, MOUSE enables mouse in RCSettings, puts a Mousepad into mouse
            // mode and shows mouse_hint, while TOUCH turns both off and shows the orientation tip.
            case TOUCH:
                if (keyPad.getVisibility() != View.GONE) {
                    keyPad.setVisibility(View.GONE);
                }
                if (trackPad.getVisibility() != View.GONE) {
                    trackPad.setVisibility(View.GONE);
                }
                if (gesturePad.getVisibility() != View.VISIBLE) {
                    gesturePad.setVisibility(View.VISIBLE);
                }
                RCSettings.setMouseEnabled(activity, false);
                setMouseMode(false);
                TextView tipsView = getPrimaryTipsView();
                if (tipsView != null) {
                    tipsView.setText(R.string.gesture_pad_orietaion_tips);
                }
                break;
            case MOUSE:
                if (keyPad.getVisibility() != View.GONE) {
                    keyPad.setVisibility(View.GONE);
                }
                if (trackPad.getVisibility() != View.GONE) {
                    trackPad.setVisibility(View.GONE);
                }
                if (gesturePad.getVisibility() != View.VISIBLE) {
                    gesturePad.setVisibility(View.VISIBLE);
                }
                RCSettings.setMouseEnabled(activity, true);
                setMouseMode(true);
                // tips
                TextView tipsView2 = getPrimaryTipsView();
                if (tipsView2 != null) {
                    tipsView2.setText(R.string.mouse_hint);
                }
                break;
            // Only reports the label and starts GamePadActivity. No visibility or mouse state
            // changes.
            case GAMEPAD:
                AssistantStatisticManagerV2 manager = AssistantStatisticManagerV2
                        .getInstance(activity);
                manager.reportLabel("GamePad", "RC2");
                Intent intent = new Intent(activity, GamePadActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    private void initListenButton() {
        listenButton = (ImageView) rootView.findViewById(R.id.rc_gesture_listen_button);
    }

    /**
     * INVISIBLE rather than GONE keeps the buttons' space in the layout, so hiding them does not
     * shift other views. Only the four button images change; the home, power and menu labels keep
     * their own visibility.
     */
    private void setControlsVisible(boolean show) {
        int visibility;
        if (show) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        powerButton.setVisibility(visibility);
        backButton.setVisibility(visibility);
        homeButton.setVisibility(visibility);
        menuButton.setVisibility(visibility);
    }

    /**
     * Builds the popup on first use, then shows it when hidden or dismisses it when showing.
     */
    private void toggleModeMenu() {
        if (modePopup == null) {
            modePopup = new RCPadMenuPopup(activity);
            RCPadMenuPopup.ModeType mode = RCPadMenuPopup.ModeType.getMode(StorageUtil.getAppPreferences(activity)
                    .getString("pad_mode", RCPadMenuPopup.ModeType.TOUCH.name()));
            modePopup.selectMode(mode);
            modePopup.setModeListener(new RCPadMenuPopup.ModeListener() {

                @Override
                public void onModeSelected(RCPadMenuPopup.ModeType mode) {
                    applyMode(mode);
                    // GAMEPAD is applied but not selected, so the popup's highlight stays on the
                    // saved pad mode, which remains the one on screen.
                    if (mode != RCPadMenuPopup.ModeType.GAMEPAD) {
                        modePopup.selectMode(mode);
                    }
                    modePopup.dismiss();
                }

            });
        }
        // Anchored at the top right of the window, offset down by the margin_103 dimension. Its
        // selection is reset from the saved pad_mode each time it opens.
        if (!modePopup.isShowing()) {
            Resources res = activity.getResources();
            int marginTop = (int) res.getDimension(R.dimen.margin_103);
            modePopup.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.RIGHT | Gravity.TOP, 0, marginTop);
            RCPadMenuPopup.ModeType mode = RCPadMenuPopup.ModeType.getMode(StorageUtil.getAppPreferences(activity)
                    .getString("pad_mode", RCPadMenuPopup.ModeType.TOUCH.name()));
            modePopup.selectMode(mode);
        } else {
            modePopup.dismiss();
        }
    }

    /**
     * Starts the scanning screen with the activity's animator, then closes the device popup, which
     * also runs its dismiss listener.
     */
    private void openDeviceScanner() {
        Intent intent = new Intent(activity, ScanningDeviceActivity.class);
        activity.startActivityWithAnimator(intent);
        devicePopup.dismiss();
    }

    // types 1 and 2 set the text at once; other types rotate the title and swap the text halfway
    private void showPlayingTitle(final String text, int type) {
        StringBuilder sb = new StringBuilder();
        sb.append("text :").append(text).append(",type :").append(type)
                .append(",mTitleUseDevice :").append(titleUseDevice);
        titleTextView.clearAnimation();
        if (type == 2 || type == 1) {
            titleTextView.setText(text);
        } else {
            titleUseDevice = type == 0;
            float cx = titleTextView.getWidth() / 2.0f;

            final float cy = titleTextView.getHeight() / 2.0f;

            final Rotate3dAnimation animation = new Rotate3dAnimation(cx, cy, 1);

            // Reset for each animation so the swap happens once, on the first frame past halfway.
            // For example, progress 0.4 keeps the old text, 0.55 sets the new one, and later
            // frames skip the swap.
            titleNeedsUpdate = true;
            animation.setListener(new ProgressListener2() {
                @Override
                public void onProgress(float interpolatedTime) {
                    if (titleNeedsUpdate && interpolatedTime > 0.5f) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("set playinfo in half anima ,text:").append(text);
                        titleTextView.setText(text);
                        titleNeedsUpdate = false;
                    }
                }

            });
            // Fill-after keeps the rotation's end state on the view instead of snapping back when
            // the animation ends.
            animation.setFillAfter(true);
            titleTextView.startAnimation(animation);
        }
    }

    @Override
    public void searchText(String text) {
        // Remembered as playingTitle so updatePlayingTitle can flip back to it later, then the
        // title change is posted.
        playingTitle = text;
        postPlayInfoTitle(text, activity.isQuasanixConnecting());
    }

    /**
     * True while the title shows device-side text from searchText or sendText, and false while it
     * shows media info from a poster. It starts true, and only showPlayingTitle changes it.
     */
    private boolean titleUseDevice = true;
    /**
     * Last text from searchText or sendText. updatePlayingTitle flips back to it when poster data
     * has no detail.
     */
    private String playingTitle;

    @Override
    public void sendText(String text) {
        // The text is always stored but shown only in device mode, so media info on screen is not
        // overwritten. The stored text appears once the title flips back.
        playingTitle = text;
        if (titleUseDevice) {
            titleTextView.setText(text);
        }
    }

    @Override
    public View getNumpadView() {
        return overlayView;
    }

    @Override
    public RemoteInputPopup.OverlayHost getKeyboardPanel() {
        return null;
    }

    /**
     * Updates the title first, then either fades in the blurred image or clears it. The second
     * image is the one shown; with fewer than two images the bitmap is left as it was, yet the
     * view still fades from alpha 0 to 1 over 1000 ms.
     */
    public void setBackground(Bitmap[] imgs, boolean isDefault, MediaDetail result) {
        StringBuilder sb = new StringBuilder();
        sb.append("setBackground ,isdefault:").append(isDefault);
        updatePlayingTitle(result);
        if (!isDefault)
        {
            if (imgs != null && imgs.length > 1) {
                blurBackground.setImageBitmap(imgs[1]);
            }
            blurBackground.setAlpha(0f);
            blurBackground.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator anim = ObjectAnimator.ofFloat(blurBackground, "alpha", 1f);
            anim.setDuration(1000);
            set.playTogether(anim);
            set.start();
        } else {
            blurBackground.setImageBitmap(null);
            blurBackground.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public View getVolumeView() {
        return null;
    }

    /**
     * Has an effect only when the gesture pad is a Mousepad.
     */
    public void setMouseMode(boolean mouseMode) {
        if (gesturePad instanceof Mousepad) {
            Mousepad mMousepad = (Mousepad) gesturePad;
            mMousepad.setMouseMode(mouseMode);
        }
    }

    @Override
    public RCPosterManager.PosterCallback getPosterView() {
        return posterListener;
    }

    /**
     * Runs on mainHandler, and both branches of the connection check act the same way. In device
     * mode the text is set directly with type 2. Otherwise the title flips back from media info
     * with type 0, making device mode current again. The connection flag does not change the
     * result.
     */
    public void postPlayInfoTitle(final String text, final boolean mIsQuasanixConnected) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb.append("setPlayInfoTitle,isconnect:").append(mIsQuasanixConnected)
                        .append(",mTitleUseDevice:").append(titleUseDevice);
                if (mIsQuasanixConnected) {
                    if (titleUseDevice) {
                        showPlayingTitle(text, 2);
                    } else {
                        showPlayingTitle(text, 0);
                    }

                } else {
                    if (titleUseDevice) {
                        showPlayingTitle(text, 2);
                    } else {
                        showPlayingTitle(text, 0);
                    }
                }
            }
        });

    }

    @Override
    public View getPowerButton() {
        return powerButton;
    }

    /**
     * Returns early unless both tips views exist. A null status restores the hint for the saved
     * mode (mouse_hint for MOUSE, the orientation tip otherwise) and shows the volume tip. A
     * non-null status replaces the primary tip and hides the secondary one. Any exception from the
     * views is printed rather than thrown.
     */
    public void showStatusText(String statusText) {
        try {
            final TextView tipsView1 = getPrimaryTipsView();
            final TextView tipsView2 = getSecondaryTipsView();
            if (tipsView1 == null || tipsView2 == null) {
                return;
            }
            if (statusText == null) {
                RCPadMenuPopup.ModeType mode = RCPadMenuPopup.ModeType.getMode(StorageUtil.getAppPreferences(activity)
                        .getString("pad_mode", RCPadMenuPopup.ModeType.TOUCH.name()));

                if (mode == RCPadMenuPopup.ModeType.MOUSE) {
                    tipsView1.setText(R.string.mouse_hint);
                } else {
                    tipsView1.setText(R.string.gesture_pad_orietaion_tips);
                }

                tipsView2.setVisibility(View.VISIBLE);
                tipsView2.setText(R.string.gesture_pad_vol_tips);
            } else {
                tipsView2.setVisibility(View.INVISIBLE);
                tipsView1.setText(statusText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
