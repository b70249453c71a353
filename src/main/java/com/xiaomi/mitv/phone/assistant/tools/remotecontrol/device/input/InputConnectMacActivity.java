/*
 * Lets the user enter a device address in a box-style VerificationCodeInput, formats it as
 * colon-separated pairs, and on the next-step button either opens the remote screen for the
 * already connected device or starts a new connection through ReconnectHelper.connectByIp. The
 * input's completion callback stores the formatted value in content and arms the button, and its
 * incomplete callback disarms it. onResume installs the RemoteControlCore event listener each time
 * the page comes to the front. onRestart closes the page once RcMsgCallbackBuilder.connected is
 * set. A hint area shows either text supplied by SettingsManager under a key or the layout's
 * default hint.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvivex.remotecontrol.RemoteControlCore;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteScreenActivity;
import com.xiaomi.mitv.phone.assistant.settings.Settings;
import com.xiaomi.mitv.phone.assistant.statistic.RcAddRemoteDeviceStatisticHelper;
import com.xiaomi.mitv.phone.assistant.statistic.RcVerifyCodeStatisticHelper;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.ReconnectHelper;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.BtnNextStep;

import app.settings2.SettingsManager;
import app.util2.NetworkUtils;
import app.utils.ToastUtil;
import track.TrackEvent;
import remote.stats.ActivityScene;
import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.assistant.video.util.SpanUtils;

public class InputConnectMacActivity extends BaseActivity {

    @BindView(2131298045)
    VerificationCodeInput verificationCodeInput;
    /**
     * 切换连接方式
     */
    @BindView(2131297852)
    TextView tvChangeType;
    @BindView(2131297882)
    TextView tvHintOnline;
    @BindView(2131297158)
    LinearLayout llDefaultHint;
    @BindView(2131296900)
    ImageView imgBack;
    @BindView(2131296523)
    BtnNextStep btnNextStep;
    /**
     * 输入框内的内容
     */
    String content = "";
    private String TAG = "InputConnectMacActivity";
    @BindView(2131297884)
    TextView tvHintTitleOnline;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427383);
        // Must run after setContentView and before initView, because initView and showStrategyHint
        // use the bound fields and would hit null views otherwise.
        ButterKnife.bind(this);
        initView();
        ActivityScene.trackPageView("add_remote_device", "mac");
    }

    private void initView() {
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String code) {
                RcVerifyCodeStatisticHelper.INSTANCE.setWay(InputConnectMacActivity.this);
                // Puts a colon after every two characters and then drops the trailing colon:
                // "a1b2c3" becomes "a1:b2:c3:" and then "a1:b2:c3". This expects a non-empty,
                // even-length code. An empty code would make substring's end index -1.
                content = code.replaceAll("(.{2})", "$1:");
                content = content.substring(0, content.length() - 1);
                btnNextStep.setActive(true);
                // This activity attaches onClickListener only here, so the next-step action cannot
                // run until a full code has been entered at least once.
                btnNextStep.setOnClickListener(onClickListener);
            }

            @Override
            public void onIncomplete() {
                // Only the button state changes here; content keeps the last completed value until
                // the next onComplete overwrites it.
                btnNextStep.setActive(false);
            }
        });
        // Runs once at creation, so a settings change while the page is open is not shown until
        // the activity is recreated.
        showStrategyHint("relayMacTips");
    }


    @OnClick({2131297852})
    public void changeType(View view) {
        Logger.debug("click-changeType");
        TrackEvent trackEvent = new TrackEvent.TrackEventBuilder().setEvent("CLICK").setPage("add_remote_device").setName("切换为设备码连接").setSource("mac").setType("btn").build();
        trackEvent.report();
        // The device-code screen is started without finishing this one, so pressing back there
        // returns here.
        startActivity(new Intent(this, InputConnectDeviceCodeActivity.class));
    }

    @OnClick({2131296900})
    public void imgBack(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only at creation, so the callback built for this activity is
        // the one registered whenever it is in front again.
        RemoteControlCore.setEventListener(RcMsgCallbackBuilder.buildCallback(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is read from RcMsgCallbackBuilder, so a connection made while this page was
        // stopped closes it when the user comes back.
        if (RcMsgCallbackBuilder.connected) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 下一步按钮点击监听
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 网络不可用时提示
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.showToast(2131755747);
                return;
            }
            TrackEvent trackEvent = new TrackEvent.TrackEventBuilder()
                    .setEvent("CLICK")
                    .setPage("add_remote_device")
                    .setName("下一步")
                    .setSource("mac")
                    .setType("btn")
                    .build();
            trackEvent.report();
            // String.equals is exact and case-sensitive: with content "a1:b2:c3" and a connected
            // address "a1:b2:c3" plus device data, the remote screen opens directly; "A1:b2:c3"
            // would go on to connectByIp instead.
            if (getConnectedMac() != null && content.equals(getConnectedMac()) && getConnectedDeviceData() != null) {
                RemoteScreenActivity.lauchRemoteScreenActivity(InputConnectMacActivity.this,
                        content, getConnectedDeviceData(), true);
                return;
            }
            // Reached when no connected device matches; the formatted content is passed as is, and
            // the add-device statistic is started with the "mac" source.
            ReconnectHelper.connectByIp(content);
            RcAddRemoteDeviceStatisticHelper.INSTANCE.start("mac");
        }
    };

    /**
     * 展示提示文字
     */
    private void showStrategyHint(String key) {
        Settings config = SettingsManager.getInstance().getSettings();
        // When settings are null, none of the three hint views is touched, so they keep the
        // visibility set in the layout.
        if (null != config) {
            String text = config.getResMap().get(key);
            // A missing key and an empty value are treated the same and both fall back to the
            // default hint layout.
            if (TextUtils.isEmpty(text)) {
                Logger.info(TAG, "default_strategy");
                llDefaultHint.setVisibility(View.VISIBLE);
                tvHintOnline.setVisibility(View.GONE);
                tvHintTitleOnline.setVisibility(View.GONE);
            } else {
                Logger.info(TAG, "online_strategy");
                // Literal backslash-n pairs in the settings text become real line breaks, " · "
                // gets an extra space after the dot, and every "·" is coloured; this local content
                // hides the field of the same name, which stays unchanged.
                CharSequence content = SpanUtils.highlightPattern(Color.parseColor("#ff2f2f2f"), text.replace("\\n", "\n").replace(" · ", " ·  "), "·");
                tvHintOnline.setText(content);
                llDefaultHint.setVisibility(View.GONE);
                tvHintOnline.setVisibility(View.VISIBLE);
                tvHintTitleOnline.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.info(TAG, "settings_null");
        }
    }

}
