/*
 * Builds the remote-control panel from one inflated layout and wires two input surfaces, a key pad
 * and a gesture pad, with applyMode choosing which one is visible. Every key listener checks
 * MilinkActivity.mConnectRemote. When it is set, the listener sends a single event through
 * RemoteAccessProvider. Otherwise it uses the dispatchKey, dispatchKeyDown and dispatchKeyUp
 * methods inherited from BaseRCPanel. The chosen mode is saved under "pad_mode" in the app
 * preferences and restored while the panel is constructed. Getters hand individual views to the
 * base class and host activity, and a lazily built dialog offers to link a device.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.mitv.phone.assistant.gamepad.GamePadActivity;
import com.xiaomi.mitv.phone.assistant.linkdevice.LinkDeviceActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode.ModeType;
import com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode.RemoteControlModeActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.widget.KeyPadWidget;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseRCPanel;
import com.xiaomi.mitv.phone.remotecontroller.manager.RCPosterManager;
import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePad;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.rc.Mousepad;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CommonDialog;
import app.analytics.AnalyticsUtil;
import app.remote3.RemoteAccessProvider;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.evlerio.quasanix.common.Logger;

public class RemoteControlPanel extends BaseRCPanel {
    private ViewGroup root;
    private TextView tipsText;
    private KeyPadWidget keyPad;
    private View keyPadContainer;
    private GesturePad gesturePad;
    private LottieAnimationView recordingAnimation;
    private ImageView previewIcon;
    private TextView statusText;
    private View backButton;
    private View menuButton;
    private CommonDialog dialog;
    private View topBar;
    private View keyDownButton;
    private View keyLeftButton;
    private View keyBackButton;
    private View muteButton;
    private View settingsButton;
    /**
     * Same activity that is passed to the base constructor; it is used for intents, preferences,
     * analytics and remote key sends.
     */
    private MilinkActivity hostActivity;
    private View keyUpButton;
    private View keyRightButton;
    private View keyOkButton;
    private ViewGroup volumeContainer;
    private ViewGroup modeContainer;
    private SeekBar volumeSeekBar;
    /**
     * The eight mode-switch and shortcut views. applyMode shows them only in TOUCH mode and hides
     * them in MOUSE and KEY modes.
     */
    private List<View> modeViews;

    private View powerButton;
    private View linkButton;
    private View voiceButton;

    /**
     * Key code of the direction key currently held on the gesture pad, or -1 when none is held.
     * onGestureCancel reads it to send the matching key-up and then clears it.
     */
    private int lastKeyCode = -1;

    /**
     * The constructor is private, so instances can only be obtained through this factory.
     */
    public static RemoteControlPanel create(MilinkActivity activity) {
        return new RemoteControlPanel(activity);
    }

    /**
     * Inflates rc_panel_empty with no parent and keeps panel_root as root. Every later lookup
     * searches under root, so the layout must contain each id. If one is missing, findViewById
     * returns null and the first listener or setter call on it throws NullPointerException.
     */
    private RemoteControlPanel(MilinkActivity activity) {
        super(activity);
        this.hostActivity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View empty = inflater.inflate(R.layout.rc_panel_empty, null);
        root = (ViewGroup) empty.findViewById(R.id.panel_root);
        tipsText = (TextView) root.findViewById(R.id.rc_tips_text);
        ImageView rcBackButton = (ImageView) root.findViewById(R.id.rc_back_button);
        rcBackButton.setOnClickListener(v -> onBackClick(activity, v));

        ImageView rcSettingsButton = (ImageView) root.findViewById(R.id.rc_settings_button);
        rcSettingsButton.setOnClickListener(v -> onSettingsClick(activity, v));

        ImageView rcChangeButton = (ImageView) root.findViewById(R.id.rc_change_button);
        rcChangeButton.setOnClickListener(v -> onModeClick(activity, v));
        topBar = root.findViewById(R.id.rc_top);
        backButton = root.findViewById(R.id.panel_back_button);
        settingsButton = root.findViewById(R.id.rc_settings);

        keyUpButton = root.findViewById(R.id.rc_key_up);
        keyDownButton = root.findViewById(R.id.rc_key_down);
        keyLeftButton = root.findViewById(R.id.rc_key_left);
        keyRightButton = root.findViewById(R.id.rc_key_right);
        keyOkButton = root.findViewById(R.id.rc_key_ok);
        keyBackButton = root.findViewById(R.id.rc_key_back);

        volumeContainer = (ViewGroup) root.findViewById(R.id.rc_volume);
        volumeSeekBar = (SeekBar) root.findViewById(R.id.panel_volume_seekbar);
        powerButton = root.findViewById(R.id.rc_power);
        muteButton = root.findViewById(R.id.rc_mute);

        modeContainer = (ViewGroup) root.findViewById(R.id.rc_mode);
        linkButton = root.findViewById(R.id.rc_link);

        // initKeyPad must run first, because initGesturePad ends with applyMode, which reads
        // keyPad and keyPadContainer.
        initKeyPad();
        initGesturePad();

        menuButton = root.findViewById(R.id.rc_menu);

        recordingAnimation = (LottieAnimationView) root.findViewById(R.id.recording_animation);
        // A repeat count of -1 makes the Lottie animation loop until it is stopped. It is only
        // loaded here, not played.
        recordingAnimation.setRepeatCount(-1);
        recordingAnimation.setAnimation("rc/rc_anim_recording.json");

        previewIcon = (ImageView) root.findViewById(R.id.preview_icon);
        voiceButton = root.findViewById(R.id.rc_voice);

        statusText = (TextView) root.findViewById(R.id.loading_status);

    }


    /**
     * Collects the mode views, attaches the gesture listener, restores the saved mode and installs
     * a touch listener. The listener is attached before applyMode runs, so the restored mode
     * starts with working callbacks.
     */
    private void initGesturePad() {
        gesturePad = (GesturePad) root.findViewById(R.id.rc_gesture_panel);
        modeViews = new ArrayList<View>();
        View mouse = root.findViewById(R.id.rc_change_mouse);
        View touchpad = root.findViewById(R.id.rc_change_touchpad);
        View gamepad = root.findViewById(R.id.rc_change_gamepad);
        View bezel = root.findViewById(R.id.rc_change_bezel);
        View okImageView = root.findViewById(R.id.rc_mode_ok);
        View backImageView = root.findViewById(R.id.rc_mode_back);
        View homeImageView = root.findViewById(R.id.rc_mode_homepage);
        View menuImageView = root.findViewById(R.id.rc_mode_menu);
        gesturePad.setSlideLongPressInterval(50);

        modeViews.add(mouse);
        modeViews.add(touchpad);
        modeViews.add(gamepad);
        modeViews.add(bezel);
        modeViews.add(okImageView);
        modeViews.add(backImageView);
        modeViews.add(homeImageView);
        modeViews.add(menuImageView);
        gesturePad.setOnGestureEventListener(new GesturePad.GestureEventListener() {
            @Override
            public void onGestureCancel() {
                // Only acts while a direction key is held. In remote mode no key-up is sent,
                // because the remote path already sent one complete event. Resetting to -1 makes a
                // second cancel do nothing.
                if (lastKeyCode != -1) {
                    if (!MilinkActivity.mConnectRemote) {
                        dispatchKeyUp(lastKeyCode);
                    }
                    lastKeyCode = -1;
                }
            }

            @Override
            public void onKeyClick(int keyCode) {
                new StringBuilder().append("onActionDownAndUpEvent, keyCode2: ").append(keyCode);
                // Remote path: one key event is sent for the device key derived from mRemotePDD,
                // and stopRemoteKeys follows. The early return skips local dispatch.
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(hostActivity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                    return;
                }
                dispatchKey(keyCode);
            }

            @Override
            public void onDirectionKey(int keyCode) {
                new StringBuilder().append("onActionExecuteEvent, keyCode: ").append(keyCode);
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(hostActivity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    dispatchKeyDown(keyCode);
                }
                lastKeyCode = keyCode;
            }
        });
        // Restores the saved mode and falls back to KEY's code when nothing is stored. applyMode
        // never writes GAMEPAD itself, so a value it saved cannot relaunch the game pad here.
        applyMode(ModeType.getMode(StorageUtil.getAppPreferences(hostActivity).getString("pad_mode", ModeType.KEY.code())));
        this.gesturePad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Masking the action with 255 (ACTION_MASK) and comparing to 5 selects
                // ACTION_POINTER_DOWN, which is a second finger touching while one is already
                // down.
                if ((motionEvent.getAction() & 255) == 5) {
                    new StringBuilder().append("onTouch, MotionEvent.ACTION_POINTER_DOWN, getActionIndex()").append(motionEvent.getActionIndex());
                    if (!(gesturePad instanceof Mousepad) || !((Mousepad) gesturePad).getMouseMode()) {
                        motionEvent.getActionIndex();
                    }
                }
                // Returning false leaves the event unconsumed, so the gesture pad's own touch
                // handling still runs.
                return false;
            }
        });
    }

    private void initKeyPad() {
        keyPadContainer = root.findViewById(R.id.rc_key_pad_container);
        keyPad = (KeyPadWidget) root.findViewById(R.id.rc_key_pad);
        keyPad.setOnKeyListener(new KeyPadWidget.OnKeyListener() {
            // Called repeatedly while a key is held. Locally each repeat is another key-down.
            // Remotely each repeat becomes a separate complete key event.
            @Override
            public void onKeyRepeat(int keyCode) {
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(hostActivity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    dispatchKeyDown(keyCode);
                }
            }

            // A short press: locally this is a full down-and-up via dispatchKey, and remotely it
            // is one key event.
            @Override
            public void onKeyClick(int keyCode) {
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessProvider.getInstance().sendKeyEvent(hostActivity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    dispatchKey(keyCode);
                }
            }

            // Ends a hold. Only the local path needs the key-up, because remote repeats were
            // already complete events.
            @Override
            public void onKeyHoldEnd(int keyCode) {
                if (!MilinkActivity.mConnectRemote) {
                    dispatchKeyUp(keyCode);
                }
            }
        });
    }

    /**
     * Delegates to the host's back handling first, then records the analytics event.
     */
    private void onBackClick(MilinkActivity activity, View view) {
        hostActivity.onBackPressed();
        AnalyticsUtil.recordEvent(activity, "收起");
    }

    private void onSettingsClick(MilinkActivity activity, View view) {
        AnalyticsUtil.recordEvent(activity, "遥控器设置");
        Intent intent = new Intent(hostActivity, RemoteControlSettingsActivity.class);
        hostActivity.startActivity(intent);
    }

    /**
     * Static, so it uses the passed activity instead of hostActivity. In the constructor these are
     * the same object.
     */
    private static void onModeClick(MilinkActivity activity, View view) {
        AnalyticsUtil.recordEvent(activity, "遥控器模式");
        Intent intent = new Intent(activity, RemoteControlModeActivity.class);
        // The result returns to the activity with RemoteControlModeActivity.REQUEST_CODE.
        activity.startActivityForResult(intent, RemoteControlModeActivity.REQUEST_CODE);
    }

    private void onLinkDeviceClick(View view) {
        Intent intent = new Intent(hostActivity, LinkDeviceActivity.class);
        hostActivity.startActivity(intent);
    }

    /**
     * The given text is shown only when connected. Otherwise a fixed not-connected notice replaces
     * it, whatever text was passed.
     */
    private void setTipsText(String text, boolean connected) {
        if (connected) {
            tipsText.setText(text);
        } else {
            tipsText.setText("未连接电视");
        }
    }

    /**
     * The connected flag comes from the host's isQuasanixConnecting, so search text appears only
     * while that returns true.
     */
    @Override
    public void searchText(String text) {
        updateTips(text, hostActivity.isQuasanixConnecting());
    }

    /**
     * Unlike searchText, this writes the text directly with no connection check.
     */
    @Override
    public void sendText(String text) {
        tipsText.setText(text);

    }

    /**
     * Returns the tips label inside the gesture pad, not the panel's own tipsText. It is null
     * until initGesturePad has run.
     */
    public TextView getTipsTextView() {
        if (gesturePad != null) {
            return gesturePad.getFirstTipsTextView();
        }
        return null;
    }

    public View getVoiceButton() {
        return voiceButton;
    }

    public ImageView getPreviewIcon() {
        return previewIcon;
    }

    public LottieAnimationView getRecordingAnimation() {
        return recordingAnimation;
    }

    public TextView getStatusText() {
        return statusText;
    }

    @Override
    public ViewGroup getChannelView() {
        return root;
    }

    public View getKeyOkButton() {
        return keyOkButton;
    }

    public View getKeyUpButton() {
        return keyUpButton;
    }

    public SeekBar getVolumeSeekBar() {
        return volumeSeekBar;
    }

    public View getKeyDownButton() {
        return keyDownButton;
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * Does nothing unless the gesture pad is a Mousepad and a device is connected. It then
     * connects the mouse pad to that device's ip.
     */
    public void sendMousepadCursor(MilinkActivity milinkActivity) {
        if (gesturePad instanceof Mousepad && milinkActivity.getConnectedDeviceData() != null) {
            ((Mousepad) gesturePad).connect(milinkActivity, milinkActivity.getConnectedDeviceData().ip);
        }
    }

    @Override
    public RCPosterManager.PosterCallback getPosterView() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return settingsButton;
    }

    @Override
    public View getFooterView() {
        return tipsText;
    }

    /**
     * Releases the Mousepad's resources. For any other gesture pad type this has no effect.
     */
    public void resetMousepad(MilinkActivity milinkActivity) {
        if (gesturePad instanceof Mousepad) {
            ((Mousepad) gesturePad).release();
        }
    }

    @Override
    public View getKeyRightButton() {
        return keyRightButton;
    }

    @Override
    public View getBackButton() {
        return keyBackButton;
    }

    /**
     * Saves the mode unless it is GAMEPAD, so reopening the panel restores the last pad mode
     * rather than relaunching the game pad. modeType must be non-null, because the logging and the
     * switch dereference it. For example, MOUSE hides the key pad, shows the gesture pad, hides
     * modeViews, enables the mouse setting and sets the mouse tips text.
     */
    public void applyMode(ModeType modeType) {
        if (modeType != null && modeType != ModeType.GAMEPAD) {
            StorageUtil.getAppPreferences(hostActivity).edit().putString("pad_mode", modeType.code()).commit();
        }
        Logger.debug("remote_control", "mode name = " + modeType.code());
        Logger.debug("remote_control", "mode = " + modeType);
        switch (modeType) {
            case MOUSE:
                // The container and the pad are hidden together. The visibility check keeps
                // repeated calls for the same mode from touching the views again.
                if (keyPad.getVisibility() != View.GONE) {
                    keyPadContainer.setVisibility(View.GONE);
                    keyPad.setVisibility(View.GONE);
                }
                if (gesturePad.getVisibility() != View.VISIBLE) {
                    gesturePad.setVisibility(View.VISIBLE);
                }
                for (View view : modeViews) {
                    view.setVisibility(View.GONE);
                }

                // RCSettings stores the mouse flag, and setMouseMode applies it to the live
                // Mousepad. Both are set so the stored value and the pad agree.
                RCSettings.setMouseEnabled(hostActivity, true);
                setMouseMode(true);

                TextView tipsTextView = getTipsTextView();
                if (tipsTextView != null) {
                    tipsTextView.setText(R.string.change_mouse_tips);
                }
                break;
            case TOUCH:
                if (keyPad.getVisibility() != View.GONE) {
                    keyPadContainer.setVisibility(View.GONE);
                    keyPad.setVisibility(View.GONE);
                }
                if (gesturePad.getVisibility() != View.VISIBLE) {
                    gesturePad.setVisibility(View.VISIBLE);
                }
                for (View view : modeViews) {
                    view.setVisibility(View.VISIBLE);
                }
                // TOUCH shows the mode-switch views and turns mouse mode off, unlike MOUSE, which
                // hides them.
                RCSettings.setMouseEnabled(hostActivity, false);
                setMouseMode(false);
                TextView tipsTextView1 = getTipsTextView();
                if (tipsTextView1 != null) {
                    tipsTextView1.setText(R.string.change_touchpad_tips);
                }
                break;
            case GAMEPAD:
                // GAMEPAD only reports a label and opens GamePadActivity. The visible pads and
                // modeViews keep their current state.
                AssistantStatisticManagerV2.getInstance(hostActivity).reportLabel("GamePad", "RC2");
                Intent intent = new Intent(hostActivity, GamePadActivity.class);
                hostActivity.startActivity(intent);
                break;
            // KEY mode swaps the gesture pad out for the key pad and turns mouse mode off. It sets
            // no tips text.
            case KEY:
                if (gesturePad.getVisibility() != View.GONE) {
                    gesturePad.setVisibility(View.GONE);
                }
                if (keyPad.getVisibility() != View.VISIBLE) {
                    keyPadContainer.setVisibility(View.VISIBLE);
                    keyPad.setVisibility(View.VISIBLE);
                }
                for (View view : modeViews) {
                    view.setVisibility(View.GONE);
                }
                RCSettings.setMouseEnabled(hostActivity, false);
                setMouseMode(false);
                break;
        }
    }

    @Override
    public View getMenuButton() {
        return menuButton;
    }

    @Override
    public View getNumpadView() {
        return null;
    }

    /**
     * Has no effect when the gesture pad is not a Mousepad.
     */
    public void setMouseMode(boolean mouseMode) {
        if (gesturePad instanceof Mousepad) {
            ((Mousepad) gesturePad).setMouseMode(mouseMode);
        }
    }

    public void updateTips(String text, boolean connected) {
        setTipsText(text, connected);
    }

    @Override
    public RemoteInputPopup.OverlayHost getKeyboardPanelHost() {
        return null;
    }

    @Override
    public View getPowerButton() {
        return keyLeftButton;
    }

    /**
     * The dialog is built once and reused. The isShowing check keeps repeated calls from showing
     * it again. Its OK button opens LinkDeviceActivity.
     */
    public void showDisconnectDialog() {
        if (dialog == null) {
            dialog = new RemoteDialog(hostActivity);
            dialog.setTitleText(hostActivity.getString(R.string.device_connected_exception_text));
            dialog.setOkButton(hostActivity.getString(R.string.connect_now), view -> onLinkDeviceClick(view));
            dialog.setCancelButton("取消", view -> onDialogCancel(view));
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private static void onDialogCancel(View view) {
    }

    /**
     * After the base class handles a local key-up, the disconnect dialog is shown, or left showing
     * if it already is.
     */
    @Override
    protected void keyUpLocal(int keyCode) {
        super.keyUpLocal(keyCode);
        showDisconnectDialog();
    }

    /**
     * Dialog width ratio is 0.6 in landscape and 0.9 otherwise, and the content comes from
     * dialog_layout.
     */
    private class RemoteDialog extends CommonDialog {
        public RemoteDialog(Context context) {
            super(context);
        }


        @Override
        protected float getWidthRatio() {
            Configuration configuration = getContext().getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return 0.6f;
            }
            return 0.9f;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_layout;
        }
    }
}
