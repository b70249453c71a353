/*
 * Screen that collects a verification code, with a resend button gated by a shared countdown. A
 * complete code goes to RemoteControlCore when a network is connected, and the resend button asks
 * ReconnectHelper to reconnect. Which hint is shown depends on the strategy extra of the starting
 * intent. onCreate and onDestroy start and stop the timer and the state-listener registration,
 * while onResume attaches the countdown callback and remote event listener and onPause drops the
 * callback; a session end clears the typed code.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input;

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
import com.xiaomi.mitv.phone.assistant.statistic.RcVerifyCodeStatisticHelper;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.RemoteStateNotifier;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.ReconnectHelper;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.BtnNextStep;

import com.evlerio.quasanix.common.Logger;
import remote.stats.ActivityScene;
import app.utils.ToastUtil;
import track.TrackEvent;
import app.util2.NetworkUtils;
import app.util2.ThreadPools;

public class InputConnectCodeActivity extends BaseActivity implements RemoteStateNotifier.StateListener {

    private static final String TAG = "InputConnectCodeActivity";

    @BindView(R.id.verificationCodeInput)
    VerificationCodeInput verificationCodeInput;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_hint_strategy_13)
    TextView tvHintStrategy13;
    @BindView(R.id.ll_hint_strategy24)
    LinearLayout llHintStrategy24;
    @BindView(R.id.btn_next_step)
    BtnNextStep btnNextStep;

    /**
     * Posts each tick to the UI thread before touching the button, since views may only be changed
     * there.
     */
    private CountDownExecutor.CountDownCallback countDownCaller = new CountDownExecutor.CountDownCallback() {
        @Override
        public void onTick(final int minutes, final int seconds, final int milliseconds) {
            ThreadPools.runOnUiThread(() -> updateButton(minutes, seconds, milliseconds));
        }

        private void updateButton(int minutes, int seconds,int milliseconds) {
            // Stays disabled while any time remains: a tick of (0, 5, 0) disables the button,
            // while (0, 0, 0) or any negative minutes value enables it with the resend label.
            if (minutes >= 0 && (seconds != 0 || milliseconds != 0)) {
                btnNextStep.setActive(false);
                btnNextStep.setText(seconds+"分" +milliseconds +"秒后重发" );
            } else {
                btnNextStep.setActive(true);
                btnNextStep.setText(2131755744);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed only in onDestroy, so session ends still clear the code
        // while the screen is paused.
        RemoteStateNotifier.getInstance().addListener(this);
        // The timer starts when the screen opens, but its ticks reach the button only after
        // onResume sets the callback.
        CountDownExecutor.getInstance().startTimer();

        setContentView(2131427381);
        ButterKnife.bind(this);

        initView();

        // Reported once from onCreate rather than onResume, so returning to this screen does not
        // report the page again.
        ActivityScene.onPageResume("remote_verify");
    }

    private void initView() {
        btnNextStep.setOnClickListener(onClickListener);
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                // The entry method is recorded before submitting, even when the submit is then
                // blocked by having no network.
                RcVerifyCodeStatisticHelper.INSTANCE.setWay(InputConnectCodeActivity.this);
                if (NetworkUtils.isNetworkConnected()) {
                    RemoteControlCore.submitVerifyCode(content);
                } else {
                    ToastUtil.showToast(2131755747);
                }
            }

            @Override
            public void onIncomplete() {

            }
        });
        initStrategy();
        removeFloatView();
    }

    private void initStrategy() {
        String strategy = getIntent().getStringExtra("strategy");
        Logger.logWithTag(TAG, "strategy" + strategy);
        // A missing or empty strategy extra shows the strategy-13 hint.
        if (TextUtils.isEmpty(strategy)) {
            showStrategy13();
        } else {
            switch (strategy) {
                case "VERIFY_ISSAMEUSER_NOVERIFY":
                case "VERIFY_ISSAMEUSER_NOVERIFY_ISNOTFIRST_NOVERIFY":
                    showStrategy24();
                    Logger.logWithTag(TAG, "show strategy24");
                    break;
                // These two cases have no break, so they log and then fall into default, which
                // logs again and shows the strategy-13 hint; any unknown value takes the same
                // default.
                case "VERIFY_ISNOTFIRST_NOVERIFY":
                case "VERIFY":
                    Logger.logWithTag(TAG, "show strategy13");
                default:
                    Logger.logWithTag(TAG, "show strategy default");
                    showStrategy13();
                    break;
            }
        }
    }

    View.OnClickListener onClickListener = view -> {
        new TrackEvent.TrackEventBuilder().eventType("CLICK")
                .page("remote_verify")
                .element("重新发送")
                .elementType("btn")
                .build().report();
        // Resend checks neither the network nor the countdown itself; setActive(false) makes the
        // button unclickable while the countdown runs.
        ReconnectHelper.reconnect();
    };

    public void clearVerifyCode() {
        verificationCodeInput.clearCode();
    }

    @OnClick(R.id.img_back)
    public void imgBack(View view) {
        finish();
    }

    public void showStrategy24() {
        tvHintStrategy13.setVisibility(View.GONE);
        llHintStrategy24.setVisibility(View.VISIBLE);
    }

    public void showStrategy13() {
        tvHintStrategy13.setVisibility(View.VISIBLE);
        llHintStrategy24.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A connection flagged while this screen was in the background closes it on return; finish
        // does not stop the rest of onResume, which still runs.
        if (RcMsgCallbackBuilder.connected){
            finish();
            RcMsgCallbackBuilder.connected = false;
        }
        CountDownExecutor.getInstance().setCallback(countDownCaller);
        CountDownExecutor.getInstance().updateRemaining();
        // Set on every resume so remote events reach this screen whenever it is in front.
        RemoteControlCore.setEventListener(RcMsgCallbackBuilder.buildCallback(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the callback keeps ticks from updating a paused screen; the timer itself keeps
        // running until onDestroy.
        CountDownExecutor.getInstance().setCallback(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the screen ends the remote-control attempt it was verifying, along with its
        // timer and listener registration.
        RemoteControlCore.stopRemoteControl(false);
        RemoteStateNotifier.getInstance().removeListener(this);
        CountDownExecutor.getInstance().stopTimer();
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {
        // A session end empties the typed code so a fresh one can be entered.
        clearVerifyCode();
    }
}
