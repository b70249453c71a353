/*
 * Builds the landscape remote-control panel and serves as the key handler for it. The constructor
 * inflates a layout, keeps only its panel subtree and looks up each button once; the views are
 * then handed out through getters to the base key-handling framework and to the hosting activity,
 * which wires the power, switch and volume controls itself. Key-pad events are routed by the
 * static MilinkActivity.mConnectRemote flag, which is read on every event: in remote mode each key
 * goes out through RemoteAccessProvider, and otherwise through the inherited dispatch methods.
 * Slots this layout lacks, such as the header, footer, numpad and keyboard panel, return null.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.land;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.xiaomi.mitv.phone.assistant.remotecontrol.widget.KeyPadWidget;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseKeyHandler;
import com.xiaomi.mitv.phone.remotecontroller.manager.RCPosterManager;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;

import app.analytics.AnalyticsUtil;
import app.remote3.RemoteAccessProvider;
import event.DeviceSwitchEvent;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup;

import org.greenrobot.eventbus.EventBus;

public class LandRemoteControlUI extends BaseKeyHandler {
    /**
     * Each view field is assigned once in the constructor from rootView and never reassigned. A
     * layout without a given id leaves that field null, and its getter then returns null.
     */
    private MilinkActivity hostActivity;
    private View homeButton;
    private View menuButton;
    private ViewGroup rootView;
    private KeyPadWidget keyPad;
    private View powerButton;
    private View switchButton;
    private View backToGamepadButton;
    private View exitButton;
    private View volumeDownButton;
    private View volumeUpButton;
    private ViewGroup volumePanel;
    private SeekBar volumeSeekBar;

    /**
     * The constructor is private, so instances come only from create().
     */
    private LandRemoteControlUI(MilinkActivity activity) {
        super(activity);

        this.hostActivity = activity;

        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        // The layout is inflated with no parent and only the rc_panel subtree is kept, so rootView
        // is that subtree rather than the layout's outer view.
        rootView = (ViewGroup) inflater.inflate(R.layout.activity_remote_touchpad_land, null).findViewById(R.id.rc_panel);

        switchButton = rootView.findViewById(R.id.rc_switch_btn);
        powerButton = rootView.findViewById(R.id.rc_sys_power_btn);
        menuButton = rootView.findViewById(R.id.rc_sys_menu_btn);
        homeButton = rootView.findViewById(R.id.rc_sys_home_btn);
        volumePanel = rootView.findViewById(R.id.rc_land_volume_panel);
        volumeSeekBar = rootView.findViewById(R.id.rc_land_volume_progress);
        backToGamepadButton = rootView.findViewById(R.id.rc_back_to_gamepad_btn);
        exitButton = rootView.findViewById(R.id.rc_exit_btn);
        volumeDownButton = rootView.findViewById(R.id.rc_volume_down_btn);
        volumeUpButton = rootView.findViewById(R.id.rc_volume_up_btn);
        // This has to run after rootView is set, because the key pad is looked up inside rootView.
        setupKeyPad();

        backToGamepadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.recordEventWithParam("游戏模式", "回到手柄");
                // Going back to the gamepad only asks the host to go back. The device choice is
                // left as it is.
                hostActivity.onBackPressed();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.recordEventWithParam("游戏模式", "退出手柄");
                // Unlike the back-to-gamepad button, this also posts a DeviceSwitchEvent with -1
                // on the default EventBus after asking the host to go back.
                hostActivity.onBackPressed();
                EventBus.getDefault().post(new DeviceSwitchEvent(-1));

            }
        });
    }

    public static LandRemoteControlUI create(MilinkActivity miRCActivity) {
        return new LandRemoteControlUI(miRCActivity);
    }

    private void setupKeyPad() {
        keyPad = (KeyPadWidget) rootView.findViewById(R.id.keypad);
        keyPad.setOnKeyListener(new KeyPadWidget.OnKeyListener() {
            @Override
            public void onKeyRepeat(int keyCode) {
                // In remote mode, each repeat sends one complete key through RemoteAccessProvider
                // and then calls stopRemoteKeys, so no separate key-down or key-up is sent. In
                // local mode, the repeat becomes a key-down that onKeyHoldEnd closes.
                if (MilinkActivity.mConnectRemote){
                    RemoteAccessProvider.getInstance().sendKeyEvent(hostActivity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    dispatchKeyDown(keyCode);
                }
            }

            @Override
            public void onKeyHoldEnd(int keyCode) {
                // The key-up is sent only in local mode, matching the dispatchKeyDown from
                // onKeyRepeat. Remote keys were already sent complete.
                if (!MilinkActivity.mConnectRemote) {
                    dispatchKeyUp(keyCode);
                }
            }

            @Override
            public void onKeyClick(int keyCode) {
                // A click takes the same remote route as a repeat. In local mode it uses the base
                // class's single dispatchKey rather than a down/up pair.
                if (MilinkActivity.mConnectRemote){
                    RemoteAccessProvider.getInstance().sendKeyEvent(hostActivity, RCSettings.deviceKey(MilinkActivity.mRemotePDD), keyCode);
                    stopRemoteKeys();
                } else {
                    dispatchKey(keyCode);
                }
            }
        });
    }

    @Override
    public ViewGroup getChannelView() {
        return rootView;
    }

    @Override
    public View getFooterView() {
        return null;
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
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getPowerButton() {
        return powerButton;
    }

    public View getSwitchButton() {
        return switchButton;
    }

    @Override
    public RCPosterManager.PosterCallback getPosterView() {
        return null;
    }

    @Override
    public View getVolumeView() {
        return null;
    }

    @Override
    public View getNumpadView() {
        return null;
    }

    @Override
    public View getDirectionPad() {
        return null;
    }

    @Override
    public RemoteInputPopup.OverlayHost getKeyboardPanel() {
        return null;
    }

    @Override
    public void searchText(String text) {

    }

    public View getVolumeDownButton() {
        return volumeDownButton;
    }

    public View getVolumeUpButton() {
        return volumeUpButton;
    }

    public ViewGroup getVolumePanel() {
        return volumePanel;
    }

    public SeekBar getVolumeSeekBar() {
        return volumeSeekBar;
    }

    @Override
    public void sendText(String text) {

    }

}
