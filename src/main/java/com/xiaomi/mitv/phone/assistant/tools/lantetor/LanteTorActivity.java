/*
 * Shows the microphone control page: an on/off switch for sending audio, a vertical volume bar and
 * an optional entry for buying a microphone. The switch and volume are read from LanteTorService
 * in onCreate and written back on each change. ChangbaSongActivity reads the send state again on
 * its next resume. Switch, back and volume actions are each tracked, and the buy entry is visible
 * only when settings exist and the buy switch is on.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.ixvivex.feature.lantetor.LanteTorService;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.settings.Settings;
import com.xiaomi.mitv.phone.assistant.settings.SwitchBuilder;

import track.PageEvent;
import track.TrackEvent;

import com.evlerio.quasanix.common.Logger;
import app.welvilio.WelviLio;
import app.settings2.SettingsManager;

public class LanteTorActivity extends BaseActivity {
    public static final String TAG = "LanteTorActivity";
    @BindView(R.id.iv_mic_on)
    ImageView ivMicOn;
    @BindView(R.id.iv_mic_off)
    ImageView ivMicOff;
    /**
     * Local mirror of the service's send state; onCreate seeds it, and each switch tap flips it
     * and pushes it back.
     */
    private boolean flag;

    private void openDebugPage(View view) {
        startActivity(new Intent(this, LanteTorDebugActivity.class));
    }

    /**
     * Exactly one of the two mic icons is visible, chosen by flag.
     */
    private void setSwitchState() {
        if (flag) {
            ivMicOn.setVisibility(View.VISIBLE);
            ivMicOff.setVisibility(View.GONE);
        } else {
            ivMicOn.setVisibility(View.GONE);
            ivMicOff.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_mic);
        ButterKnife.bind(this);
        findViewById(R.id.iv_switch).setOnClickListener(v -> {
            // Order: flip flag, push it to the service, then redraw the icons, so view and service
            // agree.
            flag = !flag;
            LanteTorService.INSTANCE.setSendAudioData(flag);
            setSwitchState();
            new TrackEvent.TrackEventBuilder()
                    .setModule("mic")
                    .setAction("CLICK")
                    .setValue(flag ? "on" : "off")
                    .setTarget("btn")
                    .setLabel("mic")
                    .setExtra()
                    .send();
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
            new TrackEvent.TrackEventBuilder()
                    .setModule("mic")
                    .setLabel("返回")
                    .setAction("CLICK")
                    .setTarget("btn")
                    .setExtra()
                    .send();
        });
        flag = LanteTorService.INSTANCE.getSendAudioDataState();
        setSwitchState();

        VerticalRangeSeekBar vsbVolumeLevel = findViewById(R.id.sbar_volume_level);
        // Range is 0 to 100, and the initial position comes from the service's current volume.
        vsbVolumeLevel.setRange(0, 100);
        vsbVolumeLevel.setProgress(LanteTorService.INSTANCE.getCurVolume());
        vsbVolumeLevel.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar v, float leftMin, float maxValue, boolean is) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Volume is applied only when the touch ends, not while dragging. The float
                // progress is truncated, so 57.8 becomes 57, and it is tracked as 57 / 100f,
                // giving "0.57".
                int progress = Float.valueOf(view.getLeftSeekBar().getProgress()).intValue();
                LanteTorService.INSTANCE.setVolume(progress);
                Logger.log("progress: " + progress);
                new TrackEvent.TrackEventBuilder()
                        .setModule("mic")
                        .setAction("CLICK")
                        .setValue(progress / 100f + "")
                        .setTarget("btn")
                        .setLabel("音量")
                        .setExtra()
                        .send();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // Settings are read once here; the click handler captures the same value, so it checks it
        // for null too.
        Settings settings = SettingsManager.getInstance().getSettings();
        findViewById(R.id.iv_mic_buy).setOnClickListener((v) -> {
            if (settings != null) {
                // Navigates to the path stored under the "micBuyAddr" config key.
                WelviLio.navigateByPath(settings.getConfigByKey("micBuyAddr"));
            }
        });
        /* 麦克风购买入口是否展示 */
        if (settings != null
                && settings.isSwitchOn(SwitchBuilder.AppSwitch.MIC_BUY_SWITCH)) {
            findViewById(R.id.iv_mic_buy).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_mic_buy).setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean showStatusBarStub() {
        return false;
    }

    @Override
    protected boolean isStatusBarDarkStyle() {
        return false;
    }

    /**
     * Empty override without a super call, so the base class's addFloatView body does not run for
     * this page.
     */
    @Override
    public void addFloatView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        new PageEvent.PageEventBuilder()
                .setPage("mic")
                .setExtra()
                .send();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
