/*
 * Shows a consent screen on first run; once consent is stored, it checks the privacy policy and
 * shows an update dialog, then routes to the main page and closes itself. onCreate reads
 * privacy_has_requested. When it is false, onCreate shows the agreement layout, whose agree button
 * needs the checkbox ticked. When it is true, onCreate shows a blank view and runs
 * fetchPrivacyPolicy on an io thread, handing the result to onPolicyLoaded, or the failure to
 * onPolicyError, on the main thread. Agreeing, continuing past the dialog, cancelling it and a
 * failed fetch all end in init, and onDestroy disposes the pending fetch.
 */
package com.xiaomi.mitv.phone.assistant.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.quasanix.common.Logger;
import app.placeholder.EmptyPlaceholder;
import app.statusbar.StatusBarHelper;
import app.util2.SpUtils;
import com.ixvivex.remotecontrol.JsonUtil;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import oaid.OaidHelper;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    /**
     * These three views are looked up only when consent is not yet stored, and stay null
     * otherwise.
     */
    private CheckBox agreeCheckBox;
    private TextView agreeButton;
    private TextView refuseButton;
    private Disposable policyDisposable;

    /**
     * Builds the agreement line with the two bracketed titles coloured and clickable. In the
     * 22-character text, indices 8 to 14 (end excluded) cover 《用户协议》 and 15 to 21 cover 《隐私政策》, so
     * any change to the text means recounting these offsets.
     */
    private SpannableString createAgreementText() {
        String baseStr = "本人已阅读并同意《用户协议》与《隐私政策》。";
        SpannableString spannableString = new SpannableString(baseStr);

        // 设置颜色
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.text_color_round));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.text_color_round));
        spannableString.setSpan(colorSpan1, 8, 14, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan2, 15, 21, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        // 点击事件（无下划线）
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl("https://static-staging.tvapp.example/ent_tv/aide/user-agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 移除下划线
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl("https://privacy.tvapp.example/tvassistant/zh_CN/");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 移除下划线
            }
        };

        spannableString.setSpan(userAgreementSpan, 8, 14, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacySpan, 15, 21, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    /**
     * Routes to the main page only when this activity is the root of its task, as on a fresh
     * launch. When it sits on top of other activities, finishing alone returns to them. finish()
     * runs in both cases.
     */
    private void init() {
        if (isTaskRoot()) {
            Router.route(this, "tvast://tvast.com/mainpage");
        }
        finish();
    }

    /**
     * Opens the link in a new task with ACTION_VIEW. Any exception, such as no app being able to
     * handle the link, is ignored and nothing is shown.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on an io thread. It passes the app context, a fixed key and the OAID digest to d_2.d,
     * logs the returned string and emits it parsed as EmptyPlaceholder. RxJava delivers an
     * exception thrown here, from that call or from parsing, to onPolicyError.
     */
    private static void fetchPrivacyPolicy(ObservableEmitter<EmptyPlaceholder> subscriber) throws Exception {
        String discoveryData = com.miui.privacypolicy.d_2.d(App.getAppContext(), "xiaomitvassistant", OaidHelper.getOaidDigest());
        Logger.log(TAG, discoveryData);
        subscriber.onNext(JsonUtil.fromJson(discoveryData,EmptyPlaceholder.class));
    }

    /**
     * Skips the dialog when the activity is already finishing or destroyed, since showing a window
     * on such an activity can fail.
     */
    private void onPolicyLoaded(EmptyPlaceholder policy) throws Exception {
        if (!isFinishing() && !isDestroyed()) {
            showPrivacyDialog(policy);
        }
    }

    /**
     * A failed fetch is not shown to the user: the splash carries on through init, then logs the
     * error.
     */
    private void onPolicyError(Throwable throwable) throws Exception {
        init();
        Logger.error(TAG, throwable.toString());
    }

    private static void exitApp(View v) {
        App.exitApp();
    }

    /**
     * Starts a thread that passes the app context, the fixed key and the OAID digest to d_2.b,
     * then calls init without waiting for that thread.
     */
    private void onContinueWithoutConsent(View v) {
        new Thread() {
            @Override
            public void run() {
                com.miui.privacypolicy.d_2.b(App.getAppContext(), "xiaomitvassistant", OaidHelper.getOaidDigest());
            }
        }.start();
        init();
    }

    /**
     * Runs service and post-privacy initialisation before init, so both are done before the main
     * page is routed to.
     */
    private void onPrivacyAuthorized() {
        MiTVAssistantApplication.getInstance().initServices();
        App.getInstance2().initAfterPrivacy(true);
        init();
    }

    /**
     * Builds a bottom-sheet dialog from the permission layout. The exit button quits the app, the
     * continue button goes through onContinueWithoutConsent, and cancelling runs init.
     */
    private void showPrivacyDialog(EmptyPlaceholder policy) {
        BottomSheetDialog privacyDialog = new BottomSheetDialog(this,  R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        LayoutInflater dialogInflater = LayoutInflater.from(this);
        View privacyView = dialogInflater.inflate(R.layout.dialog_app_permission_modify, null);
        TextView titleTextView = (TextView) privacyView.findViewById(R.id.permissionModify);
        TextView explainText = (TextView) privacyView.findViewById(R.id.fst_line);
        TextView exitTextView = (TextView) privacyView.findViewById(R.id.refuseButton);
        TextView continueTextView = (TextView) privacyView.findViewById(R.id.agreeButton);
        TextView privacyTextView = (TextView) privacyView.findViewById(R.id.agreementText);

        exitTextView.setOnClickListener(v -> {
            SplashActivity.this.exitApp(v);
        });
        continueTextView.setOnClickListener(v -> {
            SplashActivity.this.onContinueWithoutConsent(v);
        });

        // create spannable
        String privacyText = getResources().getString(R.string.privacy_text);
        SpannableString privacySpannable = new SpannableString(privacyText);

        // build
        ForegroundColorSpan fcsColor = new ForegroundColorSpan(getResources().getColor(R.color.text_color_round));
        // The colour covers indices 8 to 14 of privacy_text, but the clickable part starts at 9,
        // one character later. Both offsets depend on that string resource's text.
        privacySpannable.setSpan(fcsColor, 8, 14, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl("https://privacy.tvapp.example/tvassistant/zh_CN/");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // remove underline
            }
        };
        privacySpannable.setSpan(clickSpan, 9, 14, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        // active spannable
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTextView.setText(privacySpannable);

        // set title
        titleTextView.setText("隐私协议更新");

        privacyDialog.setContentView(privacyView);
        // Cancelling by the back key or a touch outside still leaves the splash through init.
        privacyDialog.setOnCancelListener(dialog -> init());
        privacyDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置导航栏和状态栏
        getWindow().setNavigationBarColor(Color.WHITE);
        StatusBarHelper.applyLightStatusBar(this, true);

        // 是否已同意过隐私协议
        boolean hasRequested = SpUtils.getDefaultBoolean(getApplication(), "privacy_has_requested", false);
        // With consent stored, no layout is needed because the activity only waits for the policy
        // fetch, so a bare View fills the window.
        if (hasRequested) {
            setContentView(new View(this));
        } else {
            setContentView(R.layout.activity_privacy);

            // 初始化视图组件
            refuseButton = findViewById(R.id.refuseButton);
            agreeButton = findViewById(R.id.agreeButton);
            agreeCheckBox = findViewById(R.id.agreeCheckbox);
            TextView agreementText = findViewById(R.id.agreementText);

            // 设置协议文本（支持可点击链接）
            agreementText.setText(createAgreementText());
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());

            // 同意按钮点击事件
            agreeButton.setOnClickListener(v -> {
                if (agreeCheckBox.isChecked()) {
                    // onPrivacyAuthorized ends in init and so finish(), which only schedules the
                    // close. The flag write and the thread below still run within this click.
                    onPrivacyAuthorized();
                    // Storing true sends later launches down the update-dialog path and lets
                    // PrivacyInterceptor pass every route.
                    SpUtils.putDefaultBoolean(getApplication(), "privacy_has_requested", true);
                    new Thread() {
                        @Override
                        public void run() {
                            // Off the main thread, passes the context, the fixed key and the OAID
                            // digest to d_2.b, and logs the result and the digest.
                            Logger.debug(TAG, "privacyAgree：" + com.miui.privacypolicy.d_2.b(App.getAppContext(), "xiaomitvassistant", OaidHelper.getOaidDigest()));
                            Logger.error(TAG, OaidHelper.getOaidDigest());
                        }
                    }.start();
                } else {
                    // 提示用户需要勾选复选框
                    Toast.makeText(App.getAppContext(), "请您阅读并同意我们的《用户协议》与《隐私政策》", Toast.LENGTH_SHORT).show();
                }
            });

            // 拒绝按钮点击事件（退出应用）
            refuseButton.setOnClickListener(v -> App.exitApp());
        }

        // 加载隐私协议内容
        if (hasRequested) {
            // Runs only on the consent-stored path; the first-run path never fetches, so
            // policyDisposable stays null there.
            policyDisposable = Observable.create(SplashActivity::fetchPrivacyPolicy)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPolicyLoaded, this::onPolicyError);
        }
    }

    @Override
    protected void onDestroy() {
        if (policyDisposable != null) {
            policyDisposable.dispose();
        }
        super.onDestroy();
    }
}
