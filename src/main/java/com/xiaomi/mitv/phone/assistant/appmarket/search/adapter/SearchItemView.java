/*
 * A list row that shows one app and drives its single action button. bind() stores the app,
 * tracking parameters and position, passes the app to the parent AppStateView through bindAppInfo,
 * loads a rounded icon and fills the name, size and phrase. The overrides onStatusChanged and
 * updateProgress restyle the button for each status, and waiting and installing progress goes
 * through setInstallProgress. Each click handler first sends one tracking event chosen by
 * trackParams.source, then either runs the parent's performAction or opens the detail screen. bind
 * must run before any click or status callback, because those read appInfo and trackParams without
 * null checks.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.assistant.app.data.IAppAdapterItem;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppStateView;
import com.xiaomi.mitv.phone.assistant.appmarket.detail.AppDetailActivityV2;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.bean.InstallAppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.search.AppSearchActivity;
import com.xiaomi.mitv.phone.assistant.base.ConnectCheckClickListener;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;

import java.util.Map;

import com.bumptech.glide.Glide;

public class SearchItemView extends AppStateView {
    public static final String TAG = SearchItemView.class.getSimpleName();
    @BindView(R.id.iv_header_icon)
    ImageView mIvHeaderIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_down_size_count)
    TextView mTvDownSizeCount;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_btn)
    DownloadProgressButton mTvBtn;
    @BindView(R.id.tv_install_hint)
    TextView mTvInstallHint;
    @BindView(R.id.view_divider)
    View mViewDivider;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    /**
     * Set only by bind, and stays null until then; both click handlers and onStatusChanged
     * dereference it.
     */
    AppInfoV2 appInfo;
    SearchAdapter.SearchParams trackParams;
    private Map<String, InstallAppInfoV2> installedApps;
    /**
     * Adapter position sent with tracking events; the app_detail source sends -1 instead.
     */
    int position;
    Context context;
    /**
     * The layout must be inflated before ButterKnife.bind, because binding looks up the child
     * views by id inside this view.
     */
    public SearchItemView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.view_search_item, this);
        ButterKnife.bind(this);
        // The button click goes through ConnectCheckClickListener, and the cast means this view
        // must be created with a CheckConnectingMilinkActivity context, otherwise construction
        // throws ClassCastException.
        mTvBtn.setOnClickListener(new ConnectCheckClickListener(this::onButtonClick, (CheckConnectingMilinkActivity) getContext()));
        mRlRoot.setOnClickListener(v -> onItemClick(v));
    }

    /**
     * Tracks a button tap and then always runs performAction. Most sources report the button's
     * current label as the item name; app_detail reports the app name with position -1. A source
     * that matches no branch sends no event, but the action still runs.
     */
    private void onButtonClick(View v) {
        if (TextUtils.equals(trackParams.source, "searchResult")
                || TextUtils.equals(trackParams.source, "3rdSearchResult")) {
            AppSearchActivity.trackClick("app_search", appInfo.packageName, mTvBtn.getText().toString(), "btn", trackParams.source, "", position);
        } else if (TextUtils.equals(trackParams.source, "app_detail")) {
            AppSearchActivity.trackClick("app_detail", appInfo.packageName, appInfo.getAppName(), "btn", "", "相关应用", -1);
        } else if (TextUtils.equals(trackParams.source, "app_recommend")) {
            AppSearchActivity.trackClick("app", appInfo.packageName, mTvBtn.getText().toString(), "app", "精选", trackParams.detailPage, position);
        } else if (TextUtils.equals(trackParams.source, "app_global_search")) {
            AppSearchActivity.trackClick("search", appInfo.packageName, mTvBtn.getText().toString(), "btn", "全局搜索结果", "app", position);
        }
        performAction();
    }

    /**
     * Tracks a tap on the whole row, reporting appInfo.name as the item name (app_detail uses
     * getAppName()), for the same source values as onButtonClick.
     */
    private void onItemClick(View v) {
        if (TextUtils.equals(trackParams.source, "searchResult")
                || TextUtils.equals(trackParams.source, "3rdSearchResult")) {
            AppSearchActivity.trackClick("app_search", appInfo.packageName, appInfo.name, "app", trackParams.source, "", position);
        } else if (TextUtils.equals(trackParams.source, "app_detail")) {
            AppSearchActivity.trackClick("app_detail", appInfo.packageName, appInfo.getAppName(), "app", "", "相关应用", -1);
        } else if (TextUtils.equals(trackParams.source, "app_recommend")) {
            AppSearchActivity.trackClick("app", appInfo.packageName, appInfo.name, "app", "精选", trackParams.detailPage, position);
        } else if (TextUtils.equals(trackParams.source, "app_global_search")) {
            AppSearchActivity.trackClick("search", appInfo.packageName, appInfo.name, "app", "全局搜索结果", "app", position);
        }

        // Third-party apps open nothing. Other apps open the detail screen, which requires the
        // context to be a MilinkActivity.
        if (!appInfo.isThirdApp()) {
            AppDetailActivityV2.enterAppDetail((MilinkActivity) getContext(), appInfo.getAppPkgName());
        }
    }


    /**
     * Restyles the action button for the new status. The button is made visible for every status.
     */
    @Override
    protected void onStatusChanged(IAppAdapterItem.STATUS status) {
        new StringBuilder().append("updateStatus ").append(status).append(" pkgName = ").append(appInfo.getAppPkgName());
        if (status == IAppAdapterItem.STATUS.INSTALLING || status == IAppAdapterItem.STATUS.WAITING) {
            mTvBtn.setVisibility(VISIBLE);
        } else {
            mTvBtn.setVisibility(VISIBLE);
        }
        switch (status) {
            case WAITING:
            case INSTALLING:
                // Registers this view as the install listener for the package before reading the
                // current progress.
                AppOperationManager.getInstance().setInstallListener(appInfo.getAppPkgName(), this);
                Pair<Integer, Integer> installProgress = AppOperationManager.getInstance().getInstallProgress(appInfo.getAppPkgName());
                // A null pair or a zero total falls to 0, which shows the waiting text and avoids
                // dividing by zero. For example, first=200 and second=50 give 50/200 = 0.25, which
                // shows 25 in the downloading style.
                if (installProgress == null || installProgress.first == 0) {
                    setInstallProgress(0);
                } else {
                    new StringBuilder().append("progress :").append(installProgress.second).append(", ").append(installProgress.first);
                    setInstallProgress((float) installProgress.second / installProgress.first);
                }
                break;
            // Update and open share an outlined white button in STATE_NORMAL, with a 1px border.
            // They differ only in label and in text and border colours.
            case UPDATE:
                mTvBtn.setCurrentText(getContext().getResources().getString(R.string.app_state_update));
                mTvBtn.setTextColor(getContext().getResources().getColor(R.color.color_app_update_blue));
                mTvBtn.setTextCoverColor(getContext().getResources().getColor(R.color.color_app_update_blue));
                mTvBtn.setBorderWidth(1);
                mTvBtn.setmBorderColor(getContext().getResources().getColor(R.color.color_bg_home_page));
                mTvBtn.setmBackgroundColor(getContext().getResources().getColor(R.color.color_white));
                mTvBtn.setmBackgroundSecondColor(getContext().getResources().getColor(R.color.color_white));
                mTvBtn.setState(DownloadProgressButton.STATE_NORMAL);
                break;
            case OPEN:
                mTvBtn.setCurrentText(getContext().getResources().getString(R.string.app_state_open));
                mTvBtn.setTextColor(getContext().getResources().getColor(R.color.color_btn_green));
                mTvBtn.setTextCoverColor(getContext().getResources().getColor(R.color.color_btn_green));
                mTvBtn.setBorderWidth(1);
                mTvBtn.setmBorderColor(getContext().getResources().getColor(R.color.color_btn_green));
                mTvBtn.setmBackgroundColor(getContext().getResources().getColor(R.color.color_white));
                mTvBtn.setmBackgroundSecondColor(getContext().getResources().getColor(R.color.color_white));
                mTvBtn.setState(DownloadProgressButton.STATE_NORMAL);
                break;
            // Every other status shows a filled green download button with white text and no
            // border.
            default:
                mTvBtn.setCurrentText(getContext().getResources().getString(R.string.app_state_download));
                mTvBtn.setTextCoverColor(getContext().getResources().getColor(R.color.color_text_white));
                mTvBtn.setmBackgroundColor(getContext().getResources().getColor(R.color.color_btn_green));
                mTvBtn.setTextColor(context.getResources().getColor(R.color.color_text_white));
                mTvBtn.setBorderWidth(0);
                break;
        }

    }

    /**
     * Forwards the fraction unchanged, so the thresholds in setInstallProgress apply.
     */
    @Override
    protected void updateProgress(float progress) {
        setInstallProgress(progress);
    }

    public void bind(AppInfoV2 appInfo, boolean isLastItemOfThisGroup, SearchAdapter.SearchParams trackParams, int position) {
        // A null app returns early and leaves the row showing whatever it was bound to before.
        if (appInfo == null) {
            return;
        }
        this.appInfo = appInfo;
        this.trackParams = trackParams;
        this.position = position;
        bindAppInfo(appInfo);
        // RoundedCorners takes its radius in pixels, so the corner size does not scale with screen
        // density.
        Glide.with(mIvHeaderIcon.getContext())
            .load(appInfo.icon)
            .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
            .into(mIvHeaderIcon);
        // TextUtils.isEmpty treats null and "" alike, so the title is shown whenever the name is
        // missing or blank.
        mTvName.setText(TextUtils.isEmpty(appInfo.name) ? appInfo.title : appInfo.name);
        mTvDownSizeCount.setText(appInfo.size);
        // A null phrase is shown as an empty string.
        mTvHint.setText(TextUtils.isEmpty(appInfo.phrase) ? "" : appInfo.phrase);
        // The divider is hidden for every row, whatever the group position passed in.
        mViewDivider.setVisibility(View.GONE);
    }

    /**
     * Progress is a fraction. Zero or below shows waiting. Anything above is multiplied by 100 and
     * truncated, so 0.999 gives 99 and stays in the downloading style. Only 1.0 or more gives 100
     * or more and switches to the install state STATE_FINISH.
     */
    public void setInstallProgress(float progress) {
        new StringBuilder().append("setInstallProgress:").append(progress);
        // The waiting branch changes only the text, background and border colours, leaving the
        // button state as it was.
        if (progress <= 0) {
            mTvBtn.setCurrentText(getContext().getResources().getString(R.string.waiting));
            mTvBtn.setmBackgroundColor(getContext().getResources().getColor(R.color.color_btn_green));
            mTvBtn.setmBorderColor(getContext().getResources().getColor(R.color.color_btn_green));
        } else {
            // The float-to-int cast truncates toward zero, so 0.257 becomes 25.
            int progressI = (int) (progress * 100);
            if (progressI < 100) {
                mTvBtn.setTextColor(getContext().getResources().getColor(R.color.color_btn_green));
                mTvBtn.setTextCoverColor(getContext().getResources().getColor(R.color.color_btn_green));
                mTvBtn.setBorderWidth(1);
                mTvBtn.setmBackgroundColor(getContext().getResources().getColor(R.color.color_app_bg_download));
                mTvBtn.setmBackgroundSecondColor(getContext().getResources().getColor(R.color.color_white));
                mTvBtn.setState(DownloadProgressButton.STATE_NORMAL);
                mTvBtn.setProgressText(getContext().getResources().getString(R.string.app_state_downloading),
                    progressI);
            } else {
                mTvBtn.setState(DownloadProgressButton.STATE_FINISH);
                mTvBtn.setCurrentText(getContext().getResources().getString(R.string.install));
            }
        }
    }

    /**
     * Stores the caller's map reference as is, without copying it.
     */
    public void setMapInstalledApp(Map<String, InstallAppInfoV2> installedApps) {
        this.installedApps = installedApps;
    }
}
