/*
 * Shows a full-screen landscape gamepad whose two rockers, buttons and cross pad send input to the
 * connected TV device. Most button and cross-pad events pick their path the same way: if the
 * assistant reports a topic count of at least 71 and a DualRockerTransmitter exists, the
 * transmitter sends the input; otherwise RemoteLoginGuard sends an Android key event.
 * onQuasanixReady creates the guard. onConnectState builds a transmitter on each connect and
 * releases the previous one, and onDestroy releases the last one. A connection hint shows while no
 * device is connected.
 */
package com.xiaomi.mitv.phone.assistant.gamepad;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.gamepad.api.entity.AdConfig;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.CrossView;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.RockerView;
import com.xiaomi.mitv.phone.assistant.linkdevice.LinkDeviceActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.land.RemoteControlLandActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;

import ad.popup.AdPopupFragment;

import app.gamepad.transmit.CrossKeyCode;
import app.gamepad.transmit.DualRockerTransmitter;
import app.gamepad.transmit.RemoteLoginGuard;

import app.remote2.ConnectError;

import app.util2.ScreenUtils;

import event.DeviceSwitchEvent;

import track.TrackEvent;

import com.evlerio.quasanix.common.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GamePadActivity extends BaseActivity {

    private static final String TAG = GamePadActivity.class.getSimpleName();

    @BindView(R.id.tv_connect_tips)
    View mTvConnectTips;

    @BindView(R.id.rv_left)
    RockerView mRockerLeft;
    @BindView(R.id.rv_right)
    RockerView mRockerRight;
    @BindView(R.id.crossView)
    CrossView mBtnCross;
    @BindView(R.id.btn_rc)
    Button mBtnRc;
    @BindView(R.id.fl_ad)
    FrameLayout mFlAd;
    @BindView(R.id.game_pad_container)
    View mGamePadContainer;

    /**
     * Null until the first connect. It is built from both rockers and the connected device's data
     * and is replaced on every connect.
     */
    private DualRockerTransmitter mUdtSendHelper;

    /**
     * Set in onQuasanixReady; every key-event fallback path sends through it.
     */
    private RemoteLoginGuard mRCKeySendAuthHelper;

    /**
     * Together with the two overrides below, opts out of the status bar stub, dark status bar
     * style and bottom bar from BaseActivity, matching the full-screen flag set in onCreate.
     */
    @Override
    protected boolean showStatusBarStub() {
        return false;
    }

    @Override
    protected boolean isStatusBarDarkStyle() {
        return false;
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    protected void onQuasanixReady() {
        // The hint is hidden only when the base reports a connection and device data is also
        // available.
        boolean connected = connected() && getConnectedDeviceData() != null;
        mTvConnectTips.setVisibility(connected ? View.GONE : View.VISIBLE);
        mRCKeySendAuthHelper = new RemoteLoginGuard(getRCKeyEventManager());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_game_pad);
        ButterKnife.bind(this);

        // Cross-pad presses and releases go to onCrossClickListener, which maps each status to a
        // direction.
        mBtnCross.setOnCrossClickListener(status -> onCrossClickListener(status));

        removeFloatView();

        // Registered here and unregistered in onDestroy, so DeviceSwitchEvent reaches this screen
        // for its whole lifetime.
        EventBus.getDefault().register(this);

        resizeContentLayout();
    }

    private void resizeContentLayout() {
        View contentLayout = findViewById(R.id.root_view);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // The params object is changed in place without setLayoutParams. It takes effect because
        // this runs from onCreate, before the first layout pass.
        params.height = ScreenUtils.getScreenHeight(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A rocker still held when the screen stops gets no further touches, so both its view and
        // its offset are reset to keep it from staying deflected.
        if (mRockerLeft.getViewStatus() == RockerView.Status.STATUS_PRESS) {
            mRockerLeft.reset();
            mRockerLeft.resetOffset();
        }

        if (mRockerRight.getViewStatus() == RockerView.Status.STATUS_PRESS) {
            mRockerRight.reset();
            mRockerRight.resetOffset();
        }

    }

    /**
     * Only down, up and cancel are handled (a cancel releases the key as an up does); moves are
     * ignored. Returning false lets the view handle the touch as usual.
     */
    @OnTouch({2131296509, 2131296510, 2131296517, 2131296520, 2131296521, 2131296525, 2131296528, 2131296529, 2131296531, 2131296534, 2131296537, 2131296538})
    public boolean onButtonTouch(View view, MotionEvent event) {
        if (!(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            return false;
        }
        boolean keyDown = event.getAction() == MotionEvent.ACTION_DOWN;
        switch (view.getId()) {
            case 2131296509:
                // Each face, shoulder and menu button sends its own fixed numeric code through
                // onButton on the transmitter path, or the matching KEYCODE_BUTTON_* key on the
                // fallback path.
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onButton(304, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_A, keyDown);
                }
                break;
            case 2131296510:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onButton(305, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_B, keyDown);
                }
                break;
            case 2131296517:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onButton(310, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_L1, keyDown);
                }
                break;
            case 2131296520:
                // The thumb buttons also need the higher threshold of udtSupportLrs, and on the
                // transmitter path they use onKeyCode with the Android key code instead of
                // onButton.
                if (udtSupport() && mUdtSendHelper != null && udtSupportLrs()) {
                    mUdtSendHelper.onKeyCode(KeyEvent.KEYCODE_BUTTON_THUMBL, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_THUMBL, keyDown);
                }
                break;
            case 2131296521:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onButton(312, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_L2, keyDown);
                }
                break;
            case 2131296525:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onButton(311, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_R1, keyDown);
                }
                break;
            case 2131296528:
                if (udtSupport() && mUdtSendHelper != null && udtSupportLrs()) {
                    mUdtSendHelper.onKeyCode(KeyEvent.KEYCODE_BUTTON_THUMBR, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_THUMBR, keyDown);
                }
                break;
            case 2131296529:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onButton(313, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_R2, keyDown);
                }
                break;
            case 2131296531:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onButton(314, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_SELECT, keyDown);
                }
                break;
            case 2131296534:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onButton(315, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_START, keyDown);
                }
                break;
            case 2131296537:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onButton(307, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_X, keyDown);
                }
                break;
            case 2131296538:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onButton(308, keyDown);
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_BUTTON_Y, keyDown);
                }
                break;
        }

        return false;
    }


    /**
     * Each *_DOWN status is a press and each *_UP status is a release of that direction, not the
     * up direction; for example, STATUS_TOP_UP sends DPAD_UP with false. On the transmitter path
     * CrossKeyCode gets -1 for left and top and 1 for right and bottom. Its second flag is true
     * for a press, and its third is true for left and right but false for top and bottom, so
     * STATUS_RIGHT_DOWN becomes (1, true, true).
     */
    private void onCrossClickListener(CrossView.ViewStatus status) {
        switch (status) {
            case STATUS_LEFT_DOWN:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onCrossKey(new CrossKeyCode(-1, true, true));
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_DPAD_LEFT, true);
                }
                break;
            case STATUS_LEFT_UP:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onCrossKey(new CrossKeyCode(-1, false, true));
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_DPAD_LEFT, false);
                }
                break;
            case STATUS_BOTTOM_DOWN:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onCrossKey(new CrossKeyCode(1, true, false));
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_DPAD_DOWN, true);
                }
                break;
            case STATUS_BOTTOM_UP:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onCrossKey(new CrossKeyCode(1, false, false));
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_DPAD_DOWN, false);
                }
                break;
            case STATUS_TOP_DOWN:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onCrossKey(new CrossKeyCode(-1, true, false));
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_DPAD_UP, true);
                }
                break;
            case STATUS_TOP_UP:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onCrossKey(new CrossKeyCode(-1, false, false));
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_DPAD_UP, false);
                }
                break;
            case STATUS_RIGHT_UP:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onCrossKey(new CrossKeyCode(1, false, true));
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_DPAD_RIGHT, false);
                }
                break;
            case STATUS_RIGHT_DOWN:
                if (udtSupport() && mUdtSendHelper != null) {
                    mUdtSendHelper.onCrossKey(new CrossKeyCode(1, true, true));
                } else {
                    mRCKeySendAuthHelper.sendKey(KeyEvent.KEYCODE_DPAD_RIGHT, true);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy!");
        // Pairs with the creation in onConnectState. Unregistering before super stops EventBus
        // deliveries to this screen once it is being destroyed.
        if (null != mUdtSendHelper) {
            mUdtSendHelper.release();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug(TAG, "onConfigurationChanged: " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            mGamePadContainer.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            mGamePadContainer.setVisibility(View.INVISIBLE);
            // Portrait hides the pad and requests sensor landscape, so the screen turns back to
            // landscape. INVISIBLE keeps the pad's layout space while it is hidden.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    private boolean udtSupport() {
        // A topic count of 71 or more enables the transmitter path. Because udtSupportLrs needs
        // 90, any count that passes that check also passes this one.
        return AssistantDelegate.getOrCreate(getApplicationContext()).getTopicCount() >= 71;
    }

    private boolean udtSupportLrs() {
        return AssistantDelegate.getOrCreate(getApplicationContext()).getTopicCount() >= 90;
    }

    @Override
    public void onConnectState(boolean isConnected, ParcelDeviceData deviceData, ConnectError error) {
        mTvConnectTips.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        // The previous transmitter is released on every connection change, so only the newest one
        // sends; on a disconnect no new one is built.
        if (null != mUdtSendHelper) {
            mUdtSendHelper.release();
        }
        if (isConnected) {
            mUdtSendHelper = new DualRockerTransmitter(mRockerLeft, mRockerRight, this, deviceData);
        }

        super.onConnectState(isConnected, deviceData, error);
    }

    @OnClick({R.id.btn_change_remote, R.id.btn_ad, R.id.btn_manual, R.id.btn_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_manual:
                startActivity(new Intent(this, GamePadManualActivity.class));
                break;
            case R.id.btn_change_remote:
                // The click is tracked before authorization, and the landscape remote is opened
                // from the callback passed to authorizeOnFailure.
                track("切换遥控");
                TvAuthManager.getInstance().authorizeOnFailure(() -> {
                    startActivity(new Intent(GamePadActivity.this, RemoteControlLandActivity.class));
                });
                break;
            case R.id.btn_ad:
                // Replaces whatever is in the ad frame with a new popup fragment.
                // commitAllowingStateLoss lets the commit go through even after the activity state
                // has been saved.
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.ad_row_enter, R.anim.ad_row_exit)
                        .replace(R.id.fl_ad, AdPopupFragment.newInstance(AdConfig.mock()))
                        .commitAllowingStateLoss();
                break;
            case R.id.btn_connect:
                startActivity(new Intent(this, LinkDeviceActivity.class));
                break;
        }
    }

    private void track(String param) {
        // Sends a CLICK event for page "remote", with the given text as the element name and
        // element type "btn".
        new TrackEvent.TrackEventBuilder()
                .setAction("CLICK")
                .setPage("remote")
                .setModule("null")
                .setElementName(param)
                .setElementType("btn")
                .setScene("游戏模式")
                .build()
                .send();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceSwitchEvent event) {
        // Only type -1 closes the screen; other types are ignored.
        if (event.getType() == -1) {
            finish();
        }
    }
}
