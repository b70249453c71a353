/*
 * Privacy screen linking to the policy and user agreement, the permission manager, privacy-consent
 * withdrawal and account deletion. Withdrawal passes through two dialogs and calls
 * PrivacyPolicyHelper.withdraw on an io thread. It then calls requestLogout, which account
 * deletion also calls directly. That request asks the server to cancel the user: on success, local
 * preferences and app data are cleared and the app exits half a second later; on failure, a toast
 * shows the server message. Network and withdraw work runs on Schedulers.io, and results return on
 * the main thread, where dialogs and toasts are used.
 */
package com.xiaomi.mitv.phone.assistant.mine.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miui.privacypolicy.PrivacyPolicyHelper;
import com.lanmera.baseapp.base.BaseActivity;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.webview.TVAssistantWebViewActivity;
import com.xiaomi.mitv.phone.tvassistant.util.UpgradeManager;

import com.evlerio.quasanix.common.Logger;
import app.data2.ApiClient;
import api.UserApi;
import app.dialog.CustomAlertDialog;
import app.permission.PrivacyRevokeDialog;
import app.util2.SpUtils;
import app.utils.ToastUtil;
import dialogs.AdConfirmDialog;
import oaid.OaidHelper;
import remote.stats.ActivityScene;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrivacySettingActivity extends BaseActivity {

    @BindView(R.id.iv_appChineseName)
    View mBackImg;

    @BindView(R.id.layout_privacy_policy)
    View mPrivacyPolicy;

    @BindView(R.id.layout_user_agreement)
    View mUserAgreement;

    @BindView(R.id.layout_delete_account)
    ViewGroup layoutDeleteAccount;

    @BindView(R.id.layout_privacy_withdraw)
    ViewGroup privacyWithDraw;

    @BindView(R.id.layout_permission_manager)
    ViewGroup permissionManager;


    @BindView(R.id.tv_title)
    TextView tvTitle;

    private static final String TRACK_PAGE = "settings";

    private void initView() {
        mBackImg.setOnClickListener(v -> {
            ActivityScene.trackClick(TRACK_PAGE);
            finish();
        });
        UpgradeManager upgradeManager = new UpgradeManager(this, false);
        mPrivacyPolicy.setOnClickListener(v -> {
            // Both document rows open the in-app web view and pass the page address under the
            // web_url extra key.
            Intent intent = new Intent(this, TVAssistantWebViewActivity.class);
            intent.putExtra("com.lanmera.welvilio.activity.web_url", "https://privacy.example/tvassistant/zh_CN/");
            startActivity(intent);
        });

        mUserAgreement.setOnClickListener(v -> {
            Intent intent = new Intent(this, TVAssistantWebViewActivity.class);
            intent.putExtra("com.lanmera.welvilio.activity.web_url", "https://static-staging.example/ent_tv/aide/user-agreement");
            startActivity(intent);
        });

        privacyWithDraw.setOnClickListener(this::onWithdrawPrivacyClick);

        permissionManager.setOnClickListener(this::openPermissionManager);


        layoutDeleteAccount.setOnClickListener(this::showDeleteAccountDialog);

    }

    /**
     * commit() writes synchronously, so the preferences are empty before user data is cleared and
     * the exit is scheduled; any exception from clearApplicationUserData is swallowed so the exit
     * still gets posted.
     */
    private void onLogoutResponse(NetResponse response) {
        if (response.success()) {
            SpUtils.getDefaultPrefs(App.getAppContext())
                    .edit()
                    .clear()
                    .commit();
            try {
                ((ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE))
                        .clearApplicationUserData();
            } catch (Exception ex) {
            }
            // Handler() binds to the current thread's looper, which is the main one here because
            // the response is observed on AndroidSchedulers.mainThread().
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    App.exitApp();
                }
            }, 500);
        } else {
            // On a failed response nothing local is cleared; only the server message is shown.
            ToastUtil.showToast(response.getMsg());
        }
    }

    private void onLogoutError(Throwable t) {
        // String.valueOf keeps the log call working when the exception has no message.
        Logger.log("requestLogout", String.valueOf(t.getMessage()));
        ToastUtil.showToast("操作失败，请检查网络后重试");
    }

    private void requestLogout() {
        ApiClient.getInstance().getService(UserApi.class).cancelUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLogoutResponse(response), t -> onLogoutError(t));
    }

    private void showWithdrawDialog() {
        // The positive button carries the cancel label and only the negative button is wired, so
        // pressing the confirm label is what triggers withdrawPrivacy.
        new AdConfirmDialog.Builder().setTitle("无法继续使用本应用")
                .setMessage("由于您不同意我们继续向您提供基于收集数据的基础服务，您将无法使用本应用。是否确定撤回对示例应用隐私政策的同意？")
                .setPositiveText("取消")
                .setNegativeText("确定")
                .setNegativeListener(PrivacySettingActivity.this::withdrawPrivacy)
                .create(this)
                .show();
    }

    private void withdrawPrivacy(View view) {
        Observable.<Integer>create(PrivacySettingActivity::doWithdrawPrivacy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWithdrawSuccess, this::onWithdrawError);
    }


    /**
     * Runs on an io thread, emits the code returned by withdraw once and logs it together with the
     * digest from OaidHelper; onWithdrawSuccess does not inspect the code, so any return value
     * leads on to logout.
     */
    private static void doWithdrawPrivacy(ObservableEmitter e) throws Exception {
        int ret = PrivacyPolicyHelper.withdraw(App.getAppContext(), "xiaomitvassistant", OaidHelper.getOaidDigest());
        Logger.log("handleWithdrawPrivacy", OaidHelper.getOaidDigest());
        Logger.log("handleWithdrawPrivacy", "" + ret);
        e.onNext(ret);
    }

    private void onWithdrawSuccess(Integer o) throws Exception {
        // Skips logout if the screen was closed or destroyed while withdraw was running.
        if (!isFinishing() && !isDestroyed()) {
            requestLogout();
        }
    }

    private void onWithdrawError(Throwable throwable) throws Exception {
        // A failed withdraw is logged and logout is still requested.
        Logger.log("handleWithdrawPrivacy", throwable.getMessage());
        requestLogout();
    }

    private void onWithdrawPrivacyClick(View view) {
        PrivacyRevokeDialog dialog = new PrivacyRevokeDialog(this);
        dialog.setRevokeListener(v -> showWithdrawDialog());
        dialog.show();
    }


    private void openPermissionManager(View view) {
        Intent intent = new Intent(this, PermissionManagerActivity.class);
        startActivity(intent);

    }

    /**
     * onClear confirms deletion and goes straight to requestLogout, the same request used after
     * withdrawal; onCancel does nothing.
     */
    private void showDeleteAccountDialog(View view) {
        new CustomAlertDialog.Builder(this)
                .setCustomMessage("注销帐号后，您在示例应用上的相关信息会被删除，确定要注销吗？")
                .setPositiveText(getResources().getString(R.string.contact_confirm))
                .setNegativeText(getResources().getString(R.string.contact_cancel))
                .setListener(new CustomAlertDialog.DialogClickListener() {
                    @Override
                    public void onClear() {
                        requestLogout();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).create().show();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);
        // Must follow setContentView and precede the tvTitle use and initView, since the bound
        // fields stay null until this runs.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.title_privacy_policy));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityScene.onPageResume(TRACK_PAGE);
    }
}
