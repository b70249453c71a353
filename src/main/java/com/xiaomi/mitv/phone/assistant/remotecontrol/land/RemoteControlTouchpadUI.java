/*
 * Builds the landscape touchpad remote-control screen for a MilinkActivity and exposes its views
 * to BaseRCManager. The private constructor, reached through create, inflates the layout, looks up
 * the buttons and volume controls, wires the key pad and makes both close buttons act as back. Key
 * pad events are routed by the static MilinkActivity.mConnectRemote flag: in remote mode they go
 * through RemoteAccessHolder to a device key, otherwise through the base class send methods.
 * Buttons this screen does not provide are returned as null, and title and subtitle updates are
 * discarded.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.land;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ixvivex.feature.data.DataHolders;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.remotecontrol.widget.KeyPadWidget;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.access.RemoteAccessHolder;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseRCManager;
import com.xiaomi.mitv.phone.remotecontroller.manager.RCPosterManager;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.analytics.EventReporter;

import org.greenrobot.eventbus.EventBus;

public class RemoteControlTouchpadUI extends BaseRCManager {
    private static final String tag = "";
    /**
     * The rc_gesture_root view inside the inflated layout, not the layout's outer view. Every view
     * lookup runs inside it, and getContentView returns it.
     */
    private ViewGroup rootView;
    private MilinkActivity activity;
    private View switchButton;
    private View powerButton;
    private View backButton;
    private View menuButton;
    private View closeButton;
    private View gameViewCloseButton;
    private KeyPadWidget keyPad;
    private ViewGroup volumeLayout;
    private SeekBar volumeBar;
    private View volumeDownButton;
    private View volumeUpButton;

    @Override
    public View getBackButton() {
        return backButton;
    }

    @Override
    public View getInputButton() {
        // This screen supplies no input button, so null is returned; the gesture, settings, home
        // and mouse getters, the poster callback and the popup listener below do the same.
        return null;
    }

    @Override
    public View getPowerButton() {
        return powerButton;
    }

    @Override
    public View getMenuButton() {
        return menuButton;
    }

    @Override
    public RemoteInputPopup.VisibilityListener getInputPopupVisibilityListener() {
        return null;
    }

    @Override
    public View getGestureButton() {
        return null;
    }

    /**
     * Title and subtitle updates are accepted and discarded.
     */
    @Override
    public void updateTitle(String title) {
    }

    @Override
    public void updateSubtitle(String subtitle) {
    }

    @Override
    public RCPosterManager.PosterCallback getPosterCallback() {
        return null;
    }

    @Override
    public View getSettingsButton() {
        return null;
    }

    @Override
    public View getHomeButton() {
        return null;
    }

    @Override
    public View getMouseButton() {
        return null;
    }

    private RemoteControlTouchpadUI(MilinkActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent view; only the inner root is kept as a field.
        View base = inflater.inflate(R.layout.activity_rc_touchpad_land, null);
        rootView = base.findViewById(R.id.rc_gesture_root);

        switchButton = rootView.findViewById(R.id.img_switch);
        powerButton = rootView.findViewById(R.id.img_rc_power);
        backButton = rootView.findViewById(R.id.img_rc_back);
        menuButton = rootView.findViewById(R.id.img_rc_menu);
        volumeLayout = rootView.findViewById(R.id.layout_volume);
        volumeBar = rootView.findViewById(R.id.rc_gesture_volume_progressbar);
        closeButton = rootView.findViewById(R.id.img_rc_view_close);
        gameViewCloseButton = rootView.findViewById(R.id.img_rc_game_view_close);
        volumeDownButton = rootView.findViewById(R.id.img_rc_volume_down);
        volumeUpButton = rootView.findViewById(R.id.img_rc_volume_up);
        // Must run after rootView is assigned, because the key pad is looked up inside it.
        setupKeyPad();

        // The close button only records an event and delegates to the activity's back handling.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.recordEvent("", "");
                RemoteControlTouchpadUI.this.activity.onBackPressed();
            }
        });
        // Besides going back, the game view close posts a CountHolder of -1 on the default
        // EventBus for any subscriber.
        gameViewCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.recordEvent("", "");
                RemoteControlTouchpadUI.this.activity.onBackPressed();
                EventBus.getDefault().post(new DataHolders.CountHolder(-1));
            }
        });
    }

    private void setupKeyPad() {
        keyPad = rootView.findViewById(R.id.rc_key_pad);
        keyPad.setOnKeyListener(new KeyPadWidget.OnKeyListener() {
            @Override
            public void onKeyDown(int keyCode) {
                // Key down is dropped in remote mode, so a remote device gets exactly one sendKey
                // per key up and one per click.
                if (!MilinkActivity.mConnectRemote) {
                    RemoteControlTouchpadUI.this.sendKeyDown(keyCode);
                }
            }

            @Override
            public void onKeyUp(int keyCode) {
                if (MilinkActivity.mConnectRemote) {
                    // The device key is built from the static mRemotePDD, and onRemoteKeySent runs
                    // after each remote send.
                    RemoteAccessHolder.getInstance().sendKey(activity, RCSettings.buildDeviceKey(MilinkActivity.mRemotePDD), keyCode);
                    RemoteControlTouchpadUI.this.onRemoteKeySent();
                } else {
                    RemoteControlTouchpadUI.this.sendKeyUp(keyCode);
                }
            }

            @Override
            public void onKeyClick(int keyCode) {
                if (MilinkActivity.mConnectRemote) {
                    RemoteAccessHolder.getInstance().sendKey(activity, RCSettings.buildDeviceKey(MilinkActivity.mRemotePDD), keyCode);
                    RemoteControlTouchpadUI.this.onRemoteKeySent();
                } else {
                    RemoteControlTouchpadUI.this.sendKeyClick(keyCode);
                }
            }
        });
    }

    /**
     * The only way to build an instance, since the constructor is private; each call inflates a
     * fresh layout and fresh views.
     */
    public static RemoteControlTouchpadUI create(MilinkActivity activity) {
        return new RemoteControlTouchpadUI(activity);
    }

    @Override
    public View getContentView() {
        // Returns the inner root view rather than the outer inflated view.
        return getRootView();
    }

    public View getSwitchButton() {
        return switchButton;
    }

    public ViewGroup getVolumeLayout() {
        return volumeLayout;
    }

    public SeekBar getVolumeBar() {
        return volumeBar;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public View getVolumeDownButton() {
        return volumeDownButton;
    }

    public View getVolumeUpButton() {
        return volumeUpButton;
    }
}
