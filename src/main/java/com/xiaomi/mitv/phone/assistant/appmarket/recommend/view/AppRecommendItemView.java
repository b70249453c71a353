/*
 * Shows one recommended app as a list row with its icon, name and a DownloadProgressButton whose
 * label, colours and progress follow the app's install status. bindData stores the item, search
 * parameters and position, then hands the item to AppStateView through bindAppInfo.
 * onStatusChanged restyles the button for each status, and for WAITING and INSTALLING it draws
 * progress through setInstallProgress, as updateProgress does. A tap on the button or on the row
 * first sends a tracking click when the search source is "app_recommend"; the button then runs the
 * superclass action and the row may open the detail screen.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.assistant.app.data.IAppAdapterItem.STATUS;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppStateView;
import com.xiaomi.mitv.phone.assistant.appmarket.detail.AppDetailActivityV2;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.bean.InstallAppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.search.AppSearchActivity;
import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.DownloadProgressButton;
import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.SearchAdapter;
import com.xiaomi.mitv.phone.assistant.base.ConnectCheckClickListener;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;

import java.util.Map;

import com.bumptech.glide.Glide;

public class AppRecommendItemView extends AppStateView {


    /**
     * ButterKnife fills these four views by id during the constructor's bind call, as the
     * generated binding class shows.
     */
    @BindView(2131296888)
    ImageView mImage;
    @BindView(2131297244)
    TextView mName;
    @BindView(2131296508)
    DownloadProgressButton mTvBtn;
    @BindView(2131296592)
    ConstraintLayout mClRoot;
    /**
     * Kept apart from getContext(); the default branch of onStatusChanged reads the text colour
     * through it.
     */
    private Context context;
    /**
     * Adapter position captured in bindData and sent with every tracking click.
     */
    private int position;
    private AppInfoV2 appInfo;
    private SearchAdapter.SearchParams searchCallback;
    /**
     * Set by the adapter through setMapInstalledApp before each bindData call.
     */
    private Map<String, InstallAppInfoV2> installedApps;

    public AppRecommendItemView(Context context) {
        this(context, null);
    }

    public AppRecommendItemView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * The other two constructors lead here. The layout must be inflated into this view before
     * ButterKnife.bind, and binding must come before the listeners are set, since mTvBtn and
     * mClRoot are null until bound.
     */
    public AppRecommendItemView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
        inflate(context, 2131427743, this);
        ButterKnife.bind(this);

        // Wraps onButtonClick together with the host activity; the cast throws ClassCastException
        // unless the context is a CheckConnectingMilinkActivity.
        mTvBtn.setOnClickListener(new ConnectCheckClickListener(view -> onButtonClick(view),
                (CheckConnectingMilinkActivity) getContext()));
        // The row root gets a plain listener without the connection wrapper used for the button.
        mClRoot.setOnClickListener(view -> onItemClick(view));

    }


    private void onButtonClick(View view) {
        // searchCallback and appInfo are set only in bindData, so a click before the first bind
        // throws NullPointerException. TextUtils.equals tolerates a null source.
        if (TextUtils.equals(searchCallback.source, "app_recommend")) {
            // Unlike onItemClick, this sends the package name and then the button's current label,
            // not the app name and then the package name.
            AppSearchActivity.trackClick("app", appInfo.packageName, mTvBtn.getText().toString(),
                    "app", "精选", searchCallback.detailPage, position);
        }
        // Runs the superclass action for the current status after any tracking, whatever the
        // source.
        performAction();
    }


    private void onItemClick(View view) {
        if (TextUtils.equals(searchCallback.source, "app_recommend")) {
            // Same tracking as the button, but with the app name and package name in the first two
            // value slots.
            AppSearchActivity.trackClick("app", appInfo.name, appInfo.packageName,
                    "app", "精选", searchCallback.detailPage, position);
        }
        // When isThirdApp is true the tap is only tracked. Otherwise the detail screen opens by
        // package name, and this needs the context to be a MilinkActivity.
        if (!appInfo.isThirdApp()) {
            AppDetailActivityV2.enterAppDetail((MilinkActivity) getContext(), appInfo.getAppPkgName());
        }
    }


    @Override
    protected void onStatusChanged(STATUS status) {

        new StringBuilder().append("updateStatus ").append(status).append(" pkgName = ").append(appInfo.getAppPkgName());

        // Branches overwrite the button's text, colours and border because the status can change
        // while the view keeps its earlier settings. The default branch leaves the state, border
        // colour and second background colour as they were.
        switch (status) {
            case UPDATE:
                mTvBtn.setCurrentText(getContext().getResources().
                        getString(2131755485));
                mTvBtn.setTextColor(getContext().getResources().getColor(2131099748));
                mTvBtn.setTextCoverColor(getContext().getResources().getColor(2131099748));
                mTvBtn.setBorderWidth(1);
                mTvBtn.setmBorderColor(getContext().getResources().getColor(2131099777));
                mTvBtn.setmBackgroundColor(getContext().getResources().getColor(2131099820));
                mTvBtn.setmBackgroundSecondColor(getContext().getResources().getColor(2131099820));
                mTvBtn.setState(DownloadProgressButton.STATE_NORMAL);
                break;
            // Matches UPDATE except for the text and border colours; both use a border width of 1
            // and STATE_NORMAL.
            case OPEN:
                mTvBtn.setCurrentText(getContext().getResources().
                        getString(2131755484));
                mTvBtn.setTextColor(getContext().getResources().getColor(2131099752));
                mTvBtn.setTextCoverColor(getContext().getResources().getColor(2131099752));

                mTvBtn.setBorderWidth(1);
                mTvBtn.setmBorderColor(getContext().getResources().getColor(2131099752));
                mTvBtn.setmBackgroundColor(getContext().getResources().getColor(2131099820));
                mTvBtn.setmBackgroundSecondColor(getContext().getResources().getColor(2131099820));
                mTvBtn.setState(DownloadProgressButton.STATE_NORMAL);

                break;
            case WAITING:
            case INSTALLING:
                // listen for further progress and show the current one
                AppOperationManager.getInstance().setInstallListener(appInfo.getAppPkgName(), this);
                // Progress is second divided by first; for example, first 200 and second 50 give
                // 0.25, which setInstallProgress shows as 25. A null pair or a first value of 0
                // shows 0 instead, which also avoids dividing by zero.
                Pair<Integer, Integer> p = AppOperationManager.getInstance().getInstallProgress(appInfo.getAppPkgName());
                if (p != null && p.first != 0) {
                    new StringBuilder().append("progress :").append(p.second).append(", ").append(p.first);
                    setInstallProgress((float) p.second / p.first);
                } else {
                    setInstallProgress(0);
                }
                break;

            // Any other status gets a filled button with no border.
            default:
                mTvBtn.setCurrentText(getContext().getResources().getString(2131755366));
                mTvBtn.setTextCoverColor(getContext().getResources().getColor(2131099839));
                mTvBtn.setmBackgroundColor(getContext().getResources().getColor(2131099752));
                mTvBtn.setTextColor(context.getResources().getColor(2131099839));
                mTvBtn.setBorderWidth(0);
                break;
        }

    }

    @Override
    protected void updateProgress(float progress) {
        // Progress from the superclass goes straight to setInstallProgress, so the same rules for
        // zero and for values above 1 apply.
        setInstallProgress(progress);

    }

    public void bindData(AppInfoV2 appInfo, SearchAdapter.SearchParams searchParams, int position) {
        // A null item is ignored, and the row keeps its previous content, position and callbacks.
        if (appInfo == null) {
            return;
        }
        // onStatusChanged dereferences appInfo, so it must be set before the superclass binding
        // and any status callback.
        this.appInfo = appInfo;
        searchCallback = searchParams;
        this.position = position;
        super.bindAppInfo(appInfo);
        // Glide loads the icon with corners rounded to a 10-pixel radius, using the image view's
        // own context.
        Glide.with(mImage.getContext()).load(appInfo.icon)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .into(mImage);
        // Falls back to title when name is null or empty.
        mName.setText(TextUtils.isEmpty(appInfo.name) ? appInfo.title : appInfo.name);
    }


    /**
     * progress is a fraction of 1. Exactly 0 shows the starting label. Example: 0.374 becomes 37
     * after truncation, and 1.0 becomes 100 and still shows as progress. Only values whose scaled
     * int exceeds 100 switch to STATE_FINISH.
     */
    public void setInstallProgress(float progress) {
        new StringBuilder().append("setInstallProgress:").append(progress);
        // This is an exact float comparison: a small positive value such as 0.001 takes the
        // progress branch, scales to 0.1, truncates to 0 and shows 0 as progress.
        if (progress == 0) {
            // This branch sets no state, so the button keeps whichever state it last had.
            mTvBtn.setCurrentText(getContext().getResources()
                    .getString(2131755985));
            mTvBtn.setmBackgroundColor(getContext().getResources().getColor(2131099752));
            mTvBtn.setmBorderColor(getContext().getResources().getColor(2131099752));
        } else {
            int progressTemp = (int) (progress * 100);
            if (progressTemp > 100) {
                // For example, 1.5 scales to 150 and lands here; the progress text is not set in
                // this branch.
                mTvBtn.setState(DownloadProgressButton.STATE_FINISH);
                mTvBtn.setCurrentText(getContext().getResources()
                        .getString(2131755109));

            } else {
                mTvBtn.setTextColor(getContext().getResources().getColor(2131099752));
                mTvBtn.setTextCoverColor(getContext().getResources().getColor(2131099752));
                mTvBtn.setBorderWidth(1);
                mTvBtn.setmBackgroundColor(getContext().getResources().getColor(2131099738));
                mTvBtn.setmBackgroundSecondColor(getContext().getResources().getColor(2131099820));
                mTvBtn.setState(DownloadProgressButton.STATE_NORMAL);
                mTvBtn.setProgressText(getContext().getResources()
                        .getString(2131755253), progressTemp);
            }
        }
    }


    /**
     * Called by the adapter before every bindData; the map is held by reference, so later changes
     * to it are visible here.
     */
    public void setMapInstalledApp(Map<String, InstallAppInfoV2> map) {
        installedApps = map;
    }


}
