/*
 * Shows an app's install state on a big card. Status changes from the base class switch the button
 * between install, update and open styles, or hide it behind a progress bar and hint while the app
 * is installing or waiting. During install the view registers itself with AppOperationManager,
 * reads the current progress, and then receives updates through updateProgress. A click on the
 * button goes through ConnectCheckClickListener to performAction.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.assistant.app.data.IAppAdapterItem;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppStateView;
import com.xiaomi.mitv.phone.assistant.base.ConnectCheckClickListener;

public class BigCardAppView extends AppStateView implements View.OnClickListener {
    private final String tag = "BigCardAppView";

    @BindView(R.id.tv_btn)
    TextView mTvBtn;
    @BindView(R.id.pb_install_progress)
    ProgressBar mPbInstallProgress;
    @BindView(R.id.tv_install_hint)
    TextView mTvInstallHint;
    @BindView(R.id.rl_app_install)
    RelativeLayout mRlAppInstall;

    /**
     * Set by bindAppInfo. onStatusChanged reads its package name, so an app must be bound before
     * any status arrives.
     */
    private AppInfoV2 appInfo;
    private Context context;

    @Override
    public void bindAppInfo(AppInfoV2 appInfo) {
        this.appInfo = appInfo;
        super.bindAppInfo(appInfo);
    }

    @Override
    protected void onStatusChanged(IAppAdapterItem.STATUS status) {
        new StringBuilder().append("updateStatus ").append(status).append(" pkgName = ").append(appInfo.getAppPkgName());
        // Visibility is set first for every status; the switch then sets the button's text and
        // colours, or the progress for installing and waiting.
        if (status == IAppAdapterItem.STATUS.INSTALLING || status == IAppAdapterItem.STATUS.WAITING) {
            mPbInstallProgress.setVisibility(View.VISIBLE);
            mTvInstallHint.setVisibility(View.VISIBLE);
            mTvBtn.setVisibility(View.INVISIBLE);
        } else {
            mPbInstallProgress.setVisibility(View.INVISIBLE);
            mTvInstallHint.setVisibility(View.INVISIBLE);
            mTvBtn.setVisibility(View.VISIBLE);
        }
        switch (status) {
            case UPDATE:
                mTvBtn.setText(R.string.app_state_update);
                mTvBtn.setBackgroundResource(R.drawable.shape_app_btn_update);
                mTvBtn.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case OPEN:
                mTvBtn.setText(R.string.app_state_open);
                mTvBtn.setBackgroundResource(R.drawable.shape_vip_btn);
                mTvBtn.setTextColor(context.getResources().getColor(R.color.vip_btn_text));
                break;
            case INSTALLING:
            case WAITING:
                // Registers this view for the package's progress callbacks, which then arrive
                // through updateProgress.
                AppOperationManager.getInstance().setInstallListener(appInfo.getAppPkgName(), this);
                Pair<Integer, Integer> progress = AppOperationManager.getInstance().getInstallProgress(appInfo.getAppPkgName());
                // second is divided by first. A null pair or a zero first shows 0, which avoids
                // dividing by zero. For first 200 and second 50 the ratio is 0.25, shown as 25.
                if (progress == null || progress.first == 0) {
                    setInstallProgress(0);
                } else {
                    new StringBuilder().append("progress :").append(progress.second).append(", ").append(progress.first);
                    setInstallProgress((float) progress.second / (float) progress.first);
                }
                break;
            // Every other status shows the install style.
            default:
                mTvBtn.setText(R.string.app_state_install);
                mTvBtn.setBackgroundResource(R.drawable.shape_big_app_btn_install);
                mTvBtn.setTextColor(context.getResources().getColor(R.color.white_80));
                break;
        }
    }

    @Override
    protected void updateProgress(float progress) {
        setInstallProgress(progress);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Casts the context to Activity, so the view must be created with an Activity context.
     */
    public void setupClickListener() {
        mTvBtn.setOnClickListener(new ConnectCheckClickListener(BigCardAppView.this::onButtonClick, (Activity) context));
    }

    private void onButtonClick(View view) {
        performAction();
    }

    public BigCardAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context is stored before initView, which inflates with it, and binding must finish before
     * setupClickListener touches mTvBtn. onInit is a hook for subclasses and runs last.
     */
    public BigCardAppView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        setupClickListener();

        onInit();
    }

    public void onInit() {

    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.new_homepage_big_card_app_result, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Takes a fraction and shows the bar and hint whatever the status. Zero shows the starting
     * text; any other value is scaled to a percentage, truncated and capped, so 0.256 shows 25 and
     * 1.2 shows 100.
     */
    public void setInstallProgress(float progress) {
        new StringBuilder().append("setInstallProgress:").append(progress);
        mPbInstallProgress.setVisibility(View.VISIBLE);
        mTvInstallHint.setVisibility(View.VISIBLE);
        if (progress == 0) {
            mPbInstallProgress.setProgress(0);
            mTvInstallHint.setText(R.string.app_store_installing);
        } else {
            int displayedProgress = (int) (progress  * 100);
            mPbInstallProgress.setProgress(displayedProgress > 100 ? 100 : displayedProgress);
            mTvInstallHint.setText(R.string.app_state_installing);
        }
    }
}
