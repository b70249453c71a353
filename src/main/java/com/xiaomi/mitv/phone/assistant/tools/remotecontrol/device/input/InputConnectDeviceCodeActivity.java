/*
 * Screen where the user types a device code to connect to. A complete code enables the next-step
 * button, which, when a network is connected, either opens the remote screen for an
 * already-connected device whose stored code matches or starts a connection by that code and
 * begins the add statistic. The hint area shows either text from the settings resource map or the
 * default layout. The remote event listener is set on each resume, and the screen closes on
 * restart once the shared connected flag is set; a separate link switches to MAC-address entry.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvivex.remotecontrol.RemoteControlCore;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.DeviceCodeStore;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteScreenActivity;
import com.xiaomi.mitv.phone.assistant.settings.Settings;
import com.xiaomi.mitv.phone.assistant.statistic.RcAddRemoteDeviceStatisticHelper;
import com.xiaomi.mitv.phone.assistant.statistic.RcVerifyCodeStatisticHelper;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.BtnNextStep;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.ReconnectHelper;

import app.settings2.SettingsManager;
import com.evlerio.quasanix.common.Logger;
import remote.stats.ActivityScene;
import com.xiaomi.mitv.phone.assistant.video.util.SpanUtils;
import app.utils.ToastUtil;
import track.TrackEvent;
import app.util2.NetworkUtils;

public class InputConnectDeviceCodeActivity extends BaseActivity {

    private static final String TAG = "InputConnectDeviceCodeActivity";

    @BindView(R.id.verificationCodeInput)
    VerificationCodeInput verificationCodeInput;
    @BindView(R.id.tv_change_type)
    TextView tvChangeType;
    @BindView(R.id.ll_default_hint)
    LinearLayout llDefaultHint;
    @BindView(R.id.tv_hint_online)
    TextView tvHintOnline;
    @BindView(R.id.tv_hint_title_online)
    TextView tvHintTitleOnline;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.btn_next_step)
    BtnNextStep btnNextStep;
    /**
     * Last complete code: empty until onComplete fires, and kept even after the input becomes
     * incomplete again.
     */
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427382);
        ButterKnife.bind(this);
        initView();
        ActivityScene.trackPageView("add_remote_device", "deviceCode");
    }

    private void initView() {
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                RcVerifyCodeStatisticHelper.INSTANCE.setWay(InputConnectDeviceCodeActivity.this);
                InputConnectDeviceCodeActivity.this.content = content;
                // The same click listener is attached on each complete code; before the first one
                // the button has none, and setActive keeps it unclickable whenever the code is
                // incomplete.
                btnNextStep.setActive(true);
                btnNextStep.setOnClickListener(onClickListener);
            }

            @Override
            public void onIncomplete() {
                btnNextStep.setActive(false);
            }
        });
        // relayDeviceidTips is the key looked up in the settings resource map.
        showStrategyHint("relayDeviceidTips");
    }

    private void showStrategyHint(String key) {
        Settings settings = SettingsManager.getInstance().getSettings();
        // When settings are null nothing changes, so the hint views keep the visibility the layout
        // gives them.
        if (settings != null) {
            String relayTips = settings.getResMap().get(key);
            // An absent or empty entry falls back to the default hint layout and hides both online
            // views.
            if (TextUtils.isEmpty(relayTips)){
                Logger.logWithTag(TAG, "default_strategy");
                llDefaultHint.setVisibility(View.VISIBLE);
                tvHintOnline.setVisibility(View.GONE);
                tvHintTitleOnline.setVisibility(View.GONE);
            } else {
                Logger.logWithTag(TAG, "online_strategy");
                Logger.logWithTag(TAG, "relayTips：" + relayTips);
                // Turns literal backslash-n pairs into real line breaks and widens the space after
                // each " · " separator; for example a\nb · c (with a literal backslash) becomes
                // two lines, a and b ·  c.
                relayTips = relayTips.replace("\\n","\n").replace(" · "," ·  ");
                // Passes the colour #ff2f2f2f and the "·" pattern to SpanUtils.highlightPattern
                // and shows the returned text.
                tvHintOnline.setText(SpanUtils.highlightPattern(Color.parseColor("#ff2f2f2f"), relayTips, "·"));
                llDefaultHint.setVisibility(View.GONE);
                tvHintOnline.setVisibility(View.VISIBLE);
                tvHintTitleOnline.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.logWithTag(TAG, "settings_null");
        }
    }

    View.OnClickListener onClickListener = view -> {
        new TrackEvent.TrackEventBuilder().eventType("CLICK")
                .page("add_remote_device")
                .element("下一步")
                .source("deviceCode")
                .elementType("btn")
                .build().report();
        // Without a network nothing else happens, and the button stays active for another try.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToast(2131755747);
            return;
        }
        // Already connected to the device with this code: open the remote screen directly
        if (getConnectedDeviceData() != null
                && content.equals(DeviceCodeStore.getInstance().getDeviceCode())) {
            RemoteScreenActivity.lauchRemoteScreenActivity(this, getConnectedMac(), getConnectedDeviceData(), true);
        } else {
            // Connects by the code alone, passing an empty name, then starts the add statistic
            // tagged deviceCode.
            ReconnectHelper.connectByNameAndToken("", content);
            RcAddRemoteDeviceStatisticHelper.INSTANCE.start("deviceCode");
        }
    };

    /**
     * The binding class wires this handler to tv_change_type.
     */
    @OnClick
    public void changeType(View view) {
        new TrackEvent.TrackEventBuilder().eventType("CLICK")
                .page("add_remote_device")
                .element("切换为MAC地址连接")
                .source("deviceCode")
                .elementType("btn")
                .build().report();
        Logger.log("click-changeType");
        Intent intent = new Intent(this, InputConnectMacActivity.class);
        // Started as a plain activity, so this screen stays underneath it.
        startActivity(intent);
    }

    @OnClick
    public void imgBack(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so remote events reach this screen while it is in front;
        // buildCallback receives this activity.
        RemoteControlCore.setEventListener(RcMsgCallbackBuilder.buildCallback(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes the screen once a connection is flagged; the flag is left set here, and
        // DeviceAddActivity's onRestart is one place that clears it.
        if (RcMsgCallbackBuilder.connected){
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
