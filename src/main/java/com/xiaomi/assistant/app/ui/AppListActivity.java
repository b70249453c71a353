/*
 * Shows a paged list of apps found for the keyword passed in the launching intent, and lets the
 * user install, update or open each one from its row. onCreate builds the views, then initData
 * registers the install listener and asks for page 1. Each search result is appended to the
 * adapter, and the paging counters decide whether the list may load more. Install callbacks and
 * the local-app-changed broadcast both go through updateViewHolder, which repaints only the
 * visible row. The adapter also recomputes each item's status from AppOperationManager whenever
 * the row is read.
 */
package com.xiaomi.assistant.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.assistant.app.R;
import com.xiaomi.assistant.app.data.IAppAdapterItem.STATUS;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.assistant.app.manager.InstallListener;
import com.xiaomi.assistant.app.search.SearchApi;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AssistantLoadingView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.social.http.NetResult;
import com.xiaomi.mitv.social.http.ResultCallback;

import app.info.AppInfo2;
import app.info.AppInfo3;
import app.info.AppSearchResult;

import callback.OperationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.support.v4.content.LocalBroadcastManager;

public class AppListActivity extends VideoMilinkActivity2 {
    public static final String TAG = "AppListActivity";

    public static final String INTENT_EXTAR_TITLE = "extra_title";
    /**
     * Intent extra key holding the search keyword that initData reads into mSearchKey.
     */
    public static final String INTENT_KEY_NAME = "name";

    /**
     * Keyword sent with every page request; it is set once in initData and never changes.
     */
    private String mSearchKey;
    protected RCTitleBarV3 mTitleBar;

    private ListViewEx mListView;
    private AppListAdapter mAdapter;
    private LoadResultView mResultView;
    /**
     * One reused toast, so a new message replaces the shown text instead of stacking toasts; it is
     * null until the first showToast and cleared again in onDestroy.
     */
    private Toast mToast;


    //广播，更新本地应用状态。
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled; it must match the action registered in
            // registerChangeReceiver.
            if ("com.xiaomi.assistant.LOCAL_APP_CHANGED".equals(intent.getAction())) {
                ArrayList<AppOperationManager.LocalChangeApp> apps = intent.getParcelableArrayListExtra("apps");
                for (AppOperationManager.LocalChangeApp app : apps) {
                    // Null entries in the parcelled list are skipped.
                    if (app == null) {
                        continue;
                    }
                    // UPDATE and ADD mean the package is now on the device, so the row offers
                    // Open; DELETE returns it to Install; any other change type leaves the row
                    // alone.
                    switch (app.getChangeType()) {
                        case UPDATE:
                        case ADD:
                            updateViewHolder(app.getAppPkgName(), STATUS.OPEN);
                            break;
                        case DELETE:
                            updateViewHolder(app.getAppPkgName(), STATUS.INSTALL);
                            break;
                    }
                }
            }
        }
    };

    //安装成功监听，更新该应用的状态
    private InstallListener mOnAppInstallListener = new InstallListener() {
        // The adapter item is handed to the manager's local app list before the row flips to OPEN,
        // so later computeStatus calls treat the package as local.
        @Override
        public void onInstallSuccess(String pkgName) {
            //更新到本地应用列表
            AppOperationManager.getInstance().addLocalApp(mAdapter.findItem(pkgName));
            updateViewHolder(pkgName, STATUS.OPEN);

        }

        @Override
        public void onInstallFailed(String pkgName, int errorCode, String filePath) {
            updateViewHolder(pkgName, STATUS.INSTALL);
        }

        @Override
        public void onInstallProgress(String pkgName, int before, int cur, int total) {
            // The before/cur/total arguments are not used here; adjustStatus reads the current
            // numbers from getInstallProgress, so the bar shows the manager's values.
            updateViewHolder(pkgName, STATUS.INSTALLING);
        }
    };

    /**
     * Paging state: mNextPage is the 1-based page to ask for next and only advances after a
     * successful response. mTotalPage starts at 1 so that page 1 counts as available.
     * mRequestFinish stops load-more from starting a second request while one is pending.
     */
    private int mNextPage = 1;
    private int mTotalPage = 1;
    private static final int PAGE_SIZE = 10;
    private boolean mRequestFinish = false;

    /**
     * Needs mResultView and mAdapter to exist, so setupView has to run before it, as onCreate
     * does.
     */
    private void initData() {
        AppOperationManager.getInstance().addInstallListener(mOnAppInstallListener);
        Intent intent = getIntent();
        mSearchKey = intent.getStringExtra(INTENT_KEY_NAME);

        AssistantStatisticManagerV2.getCachedInstance().reportKeyword(mSearchKey);
        requestNextPageResult();
        mResultView.showLoading();
    }

    /**
     * Supplies the query that requestNextPageResult sends for every page.
     */
    protected String getSearchKey() {
        return mSearchKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_list);

        // Views come first because initData and the search callback use mResultView, mAdapter and
        // mListView.
        setupView();

        initData();

        registerChangeReceiver();

        // Refreshes the manager's set of installed apps, which computeStatus relies on to choose
        // OPEN or UPDATE.
        AppOperationManager.getInstance().refreshLocalApps();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The install listener is removed so the manager stops calling into this finished
        // activity, and the receiver is unregistered to match registerChangeReceiver.
        mAdapter.clearItems();
        mToast = null;
        AppOperationManager.getInstance().removeInstallListener(mOnAppInstallListener);
        mOnAppInstallListener = null;
        unRegisterChangeReceiver();
    }

    protected void setupView() {
        mTitleBar = (RCTitleBarV3) findViewById(R.id.app_list_title);
        mTitleBar.setLeftTitleTextViewVisible(true);
        mTitleBar.setLeftImageViewResId(R.drawable.btn_nav_back_v3);
        mTitleBar.setRightImageViewResId(R.drawable.nav_search_v3);
        mTitleBar.getRightImageView().setContentDescription(getString(R.string.search));
        mTitleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setRightImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen by action string; SINGLE_TOP reuses that activity if it
                // is already on top instead of stacking a new copy.
                Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        mTitleBar.setLeftTitle(getString(R.string.titlebar_title_app_thirdpart));



        mListView = (ListViewEx) findViewById(R.id.app_listView);
        mListView.setVerticalScrollBarEnabled(false);

        // No over-scroll glow, no selector highlight and no dividers; rows draw their own card
        // backgrounds in getView.
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setSelector(getResources().getDrawable(R.drawable.transparent));
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        int topPaddingMargin = (int) getResources().getDimension(R.dimen.margin_20);
        mListView.setViewContentTopPadding(topPaddingMargin);

        mAdapter = new AppListAdapter(this);
        mListView.setAdapter(mAdapter);

        AssistantLoadingView moreView = new AssistantLoadingView(this);
        mListView.setLoadMoreView(moreView);
        // Asks for another page only when pages remain and the previous request has returned, so
        // repeated scroll triggers do not fetch the same page twice.
        mListView.setOnLoadMoreListener(new ListViewEx.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore(ListView listView) {
                if (hasNext() && hasRequestFinish()) {
                    requestNextPageResult();
                }
                return false;
            }
        });

        mResultView = (LoadResultView) findViewById(R.id.result_view);
        mResultView.setOnButtonClickListener(new LoadResultView.ButtonClickListener() {
            @Override
            public void onButtonClick(LoadResultView.ResultType type) {
                // Only the no-results button closes the screen; other result types are ignored.
                if (type == LoadResultView.ResultType.NOSEARCHCONTENT) {
                    finish();
                }
            }
        });

    }


    /**
     * The item is marked WAITING and its row repainted before it is queued, so the user sees
     * feedback at once. view must be a row view whose tag is a ViewHolder, which getView
     * guarantees.
     */
    protected void onHandleInstallAction(AppInfo2 appInfo, View view) {
        appInfo.setStatus(STATUS.WAITING);
        adjustStatus(this, (ViewHolder) view.getTag(), appInfo);
        AppOperationManager.getInstance().enqueueInstall(appInfo.getAppPkgName(), appInfo.getAppId(), appInfo.getSourceId());
    }

    /**
     * Maps an item's status onto its row: OPEN and UPDATE show their button labels, INSTALLING and
     * WAITING show the progress bar, and every other status falls to the Install button. The
     * default label sits before two cases, but Java matches case labels, not order.
     */
    public static void adjustStatus(Context context, ViewHolder holder, AppInfo2 appInfo) {
        switch (appInfo.getStatus()) {
            case OPEN:
                holder.statusText.setText(R.string.app_open);
                holder.statusText.setBackgroundResource(R.drawable.btn_appopen);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.global_text_6));
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                break;
            case UPDATE:
                holder.statusText.setText(R.string.app_update);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.app_listitem_installbtn_text_color));
                holder.statusText.setBackgroundResource(R.drawable.btn_appinstall);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                break;
            default:
                holder.statusText.setText(R.string.app_install);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.app_listitem_installbtn_text_color));
                holder.statusText.setBackgroundResource(R.drawable.btn_appinstall);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                break;
            case INSTALLING:
            case WAITING:
                // The pair's first value is passed as the total and second as the current amount;
                // with no entry the row shows the waiting state.
                Pair<Integer, Integer> progress = AppOperationManager.getInstance().getInstallProgress(appInfo.getAppPkgName());
                if (progress != null) {
                    adjustProgressStatus(holder, progress.second, progress.first);
                } else {
                    adjustProgressStatus(holder, 0, 0);
                }
                break;
        }
    }

    /**
     * Hides the button and shows the bar. A total of 0 means waiting at 0%. Otherwise the percent
     * is integer math capped at 100, e.g. current 35 and total 140 give 3500 / 140 = 25.
     */
    public static void adjustProgressStatus(ViewHolder holder, int curProgress, int totalProgress) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressText.setVisibility(View.VISIBLE);
        holder.statusText.setVisibility(View.GONE);

        if (totalProgress == 0) {
            holder.progressBar.setProgress(0);
            holder.progressText.setText(R.string.app_listitem_waiting);
        } else {
            int progress = curProgress * 100 / totalProgress;

            if (progress > 100) {
                progress = 100;
            }
            holder.progressBar.setProgress(progress);
            holder.progressText.setText(R.string.app_listitem_installing);
        }
    }

    /**
     * The row is found from the clicked view at click time, so a recycled view still maps to its
     * current item. WAITING and INSTALLING rows ignore clicks because no case handles them.
     */
    private void onHandleStatusAction(View view) {
        int position = mListView.getPositionForView(view);
        final AppInfo2 appInfo = (AppInfo2) mListView.getItemAtPosition(position);
        if (appInfo == null) {
            return;
        }
        STATUS status = appInfo.getStatus();
        switch (status) {
            case INSTALL:
                AssistantStatisticManagerV2.getCachedInstance().reportInstallApp(appInfo.getAppName());
                onHandleInstallAction(appInfo, view);
                break;
            case OPEN:
                AssistantStatisticManagerV2.getCachedInstance().reportText(appInfo.getAppName());//触发打开应用的行为
                AppOperationManager.getInstance().openApp2(appInfo.getAppPkgName(), new OperationCallback() {
                    @Override
                    public void onSuccess(String pkgName, byte[] result) {
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // Only failure gives feedback, a toast with the app name filled into the
                        // format string.
                        showToast(String.format(getString(R.string.app_open_failed), appInfo.getAppName()));
                    }
                });
                break;
            case UPDATE:
                AssistantStatisticManagerV2.getCachedInstance().reportUpgradeApp(appInfo.getAppName());
                onHandleInstallAction(appInfo, view);
                break;
        }
    }

    /**
     * The first call creates and shows the toast, then falls through and sets the same text again.
     * Later calls only swap the text while it is on screen, and show it again once it has gone.
     */
    public void showToast(String toastMsg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT);
            mToast.show();
        }
        if (mToast.getView().isShown()) {
            mToast.setText(toastMsg);
        } else {
            mToast.setText(toastMsg);
            mToast.show();
        }

    }

    private void registerChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.assistant.LOCAL_APP_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Scans only the visible children; child i shows adapter position firstPos + i. It stops at
     * the first matching row that has a holder. Off-screen rows pick up their status from getItem
     * when they are next drawn.
     */
    private void updateViewHolder(String pkgName, STATUS status) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        int count = mListView.getChildCount();
        int firstPos = mListView.getFirstVisiblePosition();
        for (int i = 0; i < count; i++) {
            final AppInfo2 appInfo = (AppInfo2) mListView.getItemAtPosition(firstPos + i);
            if (appInfo != null && pkgName.equals(appInfo.getAppPkgName())) {
                appInfo.setStatus(status);
                View childView = mListView.getChildAt(i);
                ViewHolder holder = (ViewHolder) childView.getTag();
                if (holder != null) {
                    adjustStatus(this, holder, appInfo);
                    break;
                }
            }
        }
    }

    private void unRegisterChangeReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        // Nulled after unregistering so the receiver cannot be registered again.
        mBroadcastReceiver = null;
    }


    private void requestNextPageResult() {
        // Cleared before the call so load-more waits for this response. page is captured so the
        // callback knows whether it answers the first request.
        setRequestFinish(false);//设置当次请求未结束
        final int page = getNextPage();
        SearchApi.searchDbApps(this, getSearchKey(), page, PAGE_SIZE, new ResultCallback<NetResult<AppSearchResult>>() {
            @Override
            public void onResult(NetResult<AppSearchResult> result) {
                if (result != null && result.isSuccess()) {
                    AppSearchResult appSearchResult = result.getData();
                    List<AppInfo3> results = null;
                    if (appSearchResult != null) {
                        results = appSearchResult.getItems();
                    }
                    if (results != null) {
                        // Items are keyed by package name, so a package already listed replaces
                        // its entry in place rather than adding a row.
                        for (AppInfo3 appInfo : results) {
                            mAdapter.addItem(new AppInfo2(appInfo));
                        }
                        mAdapter.notifyDataSetChanged();
                        mResultView.setVisibility(View.GONE);
                        // The total page count is taken from the server's item count each time a
                        // page with items arrives.
                        setTotalPage(appSearchResult.getCount());
                    }
                    // Reached only on success, so after a failed request mNextPage is unchanged
                    // and the next load-more retries the same page.
                    setNextPage();
                    if (hasNext()) {
                        mListView.setCanLoadMore(true);
                    } else {
                        mListView.setCanLoadMore(false);
                    }
                }
                // Set whether the request succeeded or not, so load-more is never blocked for
                // good.
                setRequestFinish(true);
                // The loading view is only managed for the first page or an empty list. The empty
                // state appears when the total is 0 or nothing was added; a failed first page
                // leaves the list empty and so shows it too.
                if (page == 1 || mAdapter.mItems.size()==0) {
                    mResultView.hideLoading();
                    if (getTotalPage() == 0 || mAdapter.mItems.size()==0) {
                        mResultView.showResult(LoadResultView.ResultType.NOSEARCHCONTENT, "", "搜索其它资源");
                    }
                }
            }
        });
    }

    private boolean hasRequestFinish() {
        return mRequestFinish;
    }

    private void setRequestFinish(boolean f) {
        mRequestFinish = f;
    }

    private void setTotalPage(int total) {
        // Rounds up to whole pages: a count of 25 gives ceil(25 / 10.0) = 3, and a count of 0
        // gives 0, which makes hasNext false.
        mTotalPage = (int) Math.ceil(total / (PAGE_SIZE / 1d));
    }

    private void setNextPage() {
        mNextPage++;
    }

    private int getNextPage() {
        return mNextPage;
    }

    private int getTotalPage() {
        return mTotalPage;
    }

    /**
     * True while mNextPage lies in 1..mTotalPage; with 3 pages, after three successful responses
     * mNextPage is 4 and loading stops.
     */
    private boolean hasNext() {
        return mNextPage > 0 && mNextPage <= mTotalPage;
    }


    /**
     * Stored as each row view's tag so getView and updateViewHolder reach the row's widgets
     * without findViewById.
     */
    private static class ViewHolder {
        TextView nameText, versionText, describeText, statusText;
        ImageView iconImage;
        ProgressBar progressBar;
        TextView progressText;

        public ViewHolder(TextView nameText, TextView versionText, TextView describeText, TextView statusText, ImageView iconImage, ProgressBar progressBar, TextView progressText) {
            this.nameText = nameText;
            this.versionText = versionText;
            this.describeText = describeText;
            this.statusText = statusText;
            this.iconImage = iconImage;
            this.progressBar = progressBar;
            this.progressText = progressText;
        }
    }

    /**
     * Holds results in two collections: the map gives lookup and de-duplication by package name,
     * and the list keeps first-seen order to answer positions.
     */
    private class AppListAdapter extends BaseAdapter {
        Map<String, AppInfo2> mItems = new HashMap<String, AppInfo2>();
        List<String> mPkgNames = new ArrayList<String>();

        DisplayImageOptions mDisplayOptions;

        /**
         * Top padding given only to the first row, taken from a dimension resource.
         */
        int itemHeight = 0;

        public AppListAdapter(Context con) {
            // Icons fall back to the default square icon when the URI is empty or the load fails,
            // and are cached in memory and on disk.
            mDisplayOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageForEmptyUri(R.drawable.app_default_square_icon)
                    .showImageOnFail(R.drawable.app_default_square_icon)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

            itemHeight = (int) con.getResources().getDimension(R.dimen.app_listitem_head_height);

        }

        /**
         * Does not notify the list; it is only called from onDestroy.
         */
        private void clearItems() {
            mItems.clear();
            mPkgNames.clear();
        }

        /**
         * Items without a package name are dropped. A repeated package replaces the map value but
         * keeps its first list slot, so the two collections stay the same size.
         */
        public void addItem(AppInfo2 item) {
            if (item != null && item.getAppPkgName() != null) {
                if (!mItems.containsKey(item.getAppPkgName())) {
                    mPkgNames.add(item.getAppPkgName());
                }
                mItems.put(item.getAppPkgName(), item);
            }
        }

        @Override
        public int getCount() {
            // The map size equals the list size because the list only grows for new keys.
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public AppInfo2 getItem(int position) {
            // Status is recomputed on every read, so a drawn row always reflects the manager's
            // state. computeStatus never returns WAITING, so a WAITING item turns into INSTALL or
            // INSTALLING the next time it is read.
            if (position >= 0 && position < mPkgNames.size()) {
                AppInfo2 appInfo = mItems.get(mPkgNames.get(position));
                STATUS status = computeStatus(appInfo);
                if (appInfo.getStatus() != status) {
                    appInfo.setStatus(status);
                }
                return appInfo;
            }
            return null;
        }

        public AppInfo2 findItem(String pkgName) {
            return pkgName != null ? mItems.get(pkgName) : null;
        }

        @Override
        public long getItemId(int position) {
            // All ids are 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppInfo2 app = getItem(position);
            ViewHolder holder;
            // Widgets are looked up once per new view. The click listener captures the row view,
            // not the position, so recycling cannot make it act on the wrong item.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_listview_item, null);
                TextView nameText = (TextView) convertView.findViewById(R.id.app_name_text);
                TextView versionText = (TextView) convertView.findViewById(R.id.app_version_text);
                TextView describeText = (TextView) convertView.findViewById(R.id.app_describe_text);
                TextView statusText = (TextView) convertView.findViewById(R.id.app_status_text);
                ImageView iconImage = (ImageView) convertView.findViewById(R.id.app_icon_image);
                ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.app_install_progressbar);
                TextView progressText = (TextView) convertView.findViewById(R.id.app_progress_hittext);
                holder = new ViewHolder(nameText, versionText, describeText, statusText, iconImage, progressBar, progressText);
                convertView.setTag(holder);
                final View tmpView = convertView;
                statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHandleStatusAction(tmpView);
                    }
                });
                // Starting style for a new button; adjustStatus below sets the real style for the
                // item.
                statusText.setTextColor(parent.getContext().getResources().getColor(R.color.app_listitem_installbtn_text_color));
                statusText.setBackgroundResource(R.drawable.btn_appinstall);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Card pieces by position: top, bottom and middle. With a single item, position 0
            // takes the top branch.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.card_break_1);
                convertView.setPadding(0, itemHeight, 0, 0);
            } else if (position == getCount() - 1) {
                convertView.setBackgroundResource(R.drawable.card_break_3);
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setBackgroundResource(R.drawable.card_break_2);
                convertView.setPadding(0, 0, 0, 0);
            }
            if (app != null && holder != null) {
                // The placeholder is set before the image load so a recycled row never briefly
                // shows the previous app's icon.
                holder.iconImage.setImageResource(R.drawable.app_default_square_icon);
                ImageLoader.getInstance().displayImage(app.getAppIcon(), holder.iconImage, mDisplayOptions);
                holder.nameText.setText(app.getAppName());
                holder.versionText.setText(String.format(getResources().getString(R.string.app_version), app.getAppVersion()));
                // Shows the size and download count joined by "|".
                holder.describeText.setText(app.getAppSize() + "|" + app.getAppDownloads());
                adjustStatus(parent.getContext(), holder, app);
            }
            return convertView;
        }



        /**
         * A local package is UPDATE when the manager reports it outdated for this version code,
         * and OPEN otherwise. A package that is not local is INSTALLING while an install is
         * running, and INSTALL otherwise.
         */
        STATUS computeStatus(AppInfo2 appInfo) {
            if (AppOperationManager.getInstance().isLocalApp(appInfo.getAppPkgName())) {
                if (AppOperationManager.getInstance().isOutdated(appInfo.getAppPkgName(), appInfo.getAppVerCode())) {
                    return STATUS.UPDATE;
                }
                return STATUS.OPEN;
            } else {
                if (AppOperationManager.getInstance().isInstalling(appInfo.getAppPkgName())) {
                    return STATUS.INSTALLING;
                } else {
                    return STATUS.INSTALL;
                }
            }
        }
    }
}
