/*
 * Displays the detail screen for one app package, taken from the launching intent. A RecyclerView
 * of recommended apps carries a DetailTopView header that holds the app's main details.
 * requestDetailInfo observes AppViewModel's detail LiveData and drives the loading layout's
 * states. On a successful load it maps the result to an AppInfo and builds an overview from the
 * raw detail fields. updateTopView then fills the header from that overview, and fillData adds up
 * to six recommendations, the screenshots and the description. onResume redraws the list and
 * header while AppOperationManager reports activity, so install states changed elsewhere show up
 * here.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.detail;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.extend.infos.AppDetailInfo;
import com.xiaomi.extend.viewmodel.AppViewModel;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.AppInfoConverter;
import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.SearchAdapter;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.video.view.LoadingBigLayout;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

import app.mapping.AppInfoMapper;

import track.ExposeEvent;

public class AppDetailActivityV2 extends BaseActivity {
    /**
     * Upper bound on recommended apps put into the list; fillData stops copying at this index.
     */
    private static final int MAX_SHOW_RECOMMENT_APP = 6;
    private static final String TAG = "AppDetailActivityV2";
    /**
     * Intent extra key written by enterAppDetail and read by parseIntent; it carries the package
     * name whose details are requested.
     */
    public static final String INTENT_PACKAGE_NAME = "data";

    private DetailTopView mDetailTopView;

    /**
     * Mapped result of the latest successful load. It is assigned before its null check, so it can
     * be null after a mapping that returned nothing.
     */
    private AppInfo mAppInfo;

    private RCTitleBarV3 mRcTitleBar;

    // Recommended apps
    private RecyclerView mRvAppDetail; // Activity container, including header
    /**
     * Adapter for the recommendations; it also holds the DetailTopView as its header view, added
     * in setupViews.
     */
    private SearchAdapter mSearchAdapter;

    private LoadingBigLayout mLoadingBigLayout;
    private AppViewModel mAppViewModel;

    private String mPackageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: parseIntent must set mPackageName before setupViews copies it into the
        // search params, and the views must exist before the observer in requestDetailInfo touches
        // them.
        parseIntent();
        setupViews();
        requestDetailInfo();
    }

    /**
     * Only the package name travels in the intent; requestDetailInfo loads everything else once
     * the screen is created.
     */
    public static void enterAppDetail(Context context, String packageName) {
        Intent intent = new Intent(context, AppDetailActivityV2.class);
        intent.putExtra(INTENT_PACKAGE_NAME, packageName);
        context.startActivity(intent);
    }

    /**
     * Without an intent, mPackageName stays null, and that null goes into the search params and
     * the detail request.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mPackageName = intent.getStringExtra(INTENT_PACKAGE_NAME);
        }
    }

    /**
     * Called only on a successful load, after updateTopView. It fills recommendations, screenshots
     * and the description, then reveals the description and screenshot sections.
     */
    private void fillData(AppInfo appInfo) {
        // Get recommended application data.
        AppInfo.AppOverview[] recommendAppOverviews = appInfo.getRecommendations();
        // With no recommendations, the adapter data and the title visibility are left untouched.
        // Example: 10 recommendations give 6 list items, and 3 give 3.
        if (recommendAppOverviews != null && recommendAppOverviews.length > 0) {
            List<AppInfoV2> appInfoList = new ArrayList<>();
            for (int i = 0; i < recommendAppOverviews.length; i++) {
                if (i >= MAX_SHOW_RECOMMENT_APP) {
                    break;
                }
                AppInfo.AppOverview overview = recommendAppOverviews[i];
                appInfoList.add(AppInfoConverter.toAppInfoV2(overview));
            }

            mSearchAdapter.setNewData(appInfoList);
            mDetailTopView.getRecommentTitleView().setVisibility(View.VISIBLE);
        }

        // Set screenshot display
        mDetailTopView.setScreenShot(appInfo.getScreenshots());

        if (appInfo.getDescription() != null) {
            // The description is HTML; it is flattened to plain text, trimmed, and its repeated
            // line breaks are collapsed before display.
            Spanned spanned = Html.fromHtml(appInfo.getDescription());
            if (spanned != null) {
                String shownDesc = deleteCRLFOnce(spanned.toString().trim());
                mDetailTopView.setAppContent(shownDesc);
            }
        }

        // These sections are shown even when the description or the screenshot list was empty.
        mDetailTopView.getContentView().setVisibility(View.VISIBLE);
        mDetailTopView.getContentMaskView().setVisibility(View.VISIBLE);
        mDetailTopView.getScreenShotView().setVisibility(View.VISIBLE);
    }

    /**
     * Collapses repeated line breaks into one and removes a leading line break.
     *
     * @param text original text
     * @return the cleaned text, or null if the text is empty
     */
    private static String deleteCRLFOnce(String text) {
        // Trace: for "a\n \n\nb" the first pattern matches a break, the spaces after it and the
        // repeat of the same break, leaving "a\nb". Because \s also matches breaks, blank lines
        // made of spaces are absorbed too. The second pattern strips a single break at the very
        // start.
        if (!TextUtils.isEmpty(text)) {
            return text.replaceAll("((\r\n)|\n)[\\s\t ]*(\\1)+", "$1").replaceAll
                    ("^((\r\n)|\n)", "");
        }
        return null;
    }

    protected void setupViews() {
        setContentView(R.layout.layout_activity_app_detail);
        mRvAppDetail = findViewById(R.id.rv_detail_activity);
        mLoadingBigLayout = findViewById(R.id.loading_big_layout);

        // The adapter starts empty; recommendations arrive later through setNewData in fillData.
        SearchAdapter.SearchParams searchParams = new SearchAdapter.SearchParams("app_detail");
        searchParams.detailSource = mPackageName;
        mSearchAdapter = new SearchAdapter(null, searchParams);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvAppDetail.setLayoutManager(layoutManager);
        mRvAppDetail.setAdapter(mSearchAdapter);

        // Add HeaderView
        mDetailTopView = new DetailTopView(this);
        // The header is padded by the title-bar dimension so its top content is not hidden under
        // the title bar, which is drawn over the list below.
        int paddingValue = (int) getResources().getDimension(R.dimen.rc_title_duplicate_height);
        mDetailTopView.setPadding(0, paddingValue, 0, 0);
        mSearchAdapter.addHeaderView(mDetailTopView);

        // Back button in the title bar
        mRcTitleBar = findViewById(R.id.mi_tv_client_title_bar);
        mRcTitleBar.setLeftImageViewResId(R.drawable.rc_nav_back_icon);
        mRcTitleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Raises the title bar above its siblings so the scrolling list passes beneath it.
        mRcTitleBar.bringToFront();

        mLoadingBigLayout.setOnReloadClickListener(new LoadingBigLayout.OnReloadClickListener() {
            @Override
            public void onReload() {
                // A retry issues a new request through the same view model.
                requestDetailInfo();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the operation manager reports it is not idle, returning here refreshes the list
        // items and rebinds the header's app state.
        if (!AppOperationManager.getInstance().isIdle() && mSearchAdapter != null) {
            mSearchAdapter.notifyDataSetChanged();
            mDetailTopView.rebindAppInfo();
        }
    }

    private void updateTopView(AppInfo.AppOverview overview) {
        mRcTitleBar.setLeftTitle(overview.getAppName());
        mRcTitleBar.setLeftTitleTextViewVisible(true);

        mDetailTopView.setAppName(overview.getAppName());
        mDetailTopView.setAppSize(overview.getSize());
        mDetailTopView.setAppDownload(overview.getDownloadCountText());
        // The score is truncated, so 4.7 becomes 4.
        mDetailTopView.setAppRate((int) overview.getScore());
        mDetailTopView.setAppIcon(overview.getIconUrl());
        mDetailTopView.setData(overview);

        // An exposure event is reported each time the header is filled, which happens once per
        // successful load.
        trackPageExpose("app_detail", overview.getPackageName());
    }

    private void trackPageExpose(String pageName, String packageName) {
        new ExposeEvent.ExposeEventBuilder()
                .setPage(pageName)
                .setPackageName(packageName)
                .build()
                .report();
    }

    /**
     * Hides each header section and then the header itself. Used on a request error and when a
     * success carries no data.
     */
    private void handleFailedDetailResult() {
        mDetailTopView.getContentView().setVisibility(View.GONE);
        mDetailTopView.getRecommentTitleView().setVisibility(View.GONE);
        mDetailTopView.getContentMaskView().setVisibility(View.GONE);
        mDetailTopView.getScreenShotView().setVisibility(View.GONE);
        mDetailTopView.setVisibility(View.GONE);
    }

    private void requestDetailInfo() {
        // The view model is fetched once and reused, so reloads go through the same instance.
        if (mAppViewModel == null) {
            mAppViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        }

        // Loading hides the header, an error switches the loading layout to its failure code and
        // clears the header, and success shows the header before filling it.
        mAppViewModel.getAppDetail(mPackageName).observe(this, resource -> {
            if (resource.isLoading()) {
                mLoadingBigLayout.setState(2);
                mDetailTopView.setVisibility(View.GONE);
            } else if (resource.isError()) {
                mLoadingBigLayout.setState(1);
                handleFailedDetailResult();
            } else {
                mLoadingBigLayout.setState(4);
                mDetailTopView.setVisibility(View.VISIBLE);

                AppDetailInfo detailInfo = resource.data;
                // A success without data is treated as a failure, although the loading layout has
                // already been switched to its loaded code.
                if (detailInfo == null) {
                    handleFailedDetailResult();
                    return;
                }

                AppInfo detailAppInfo = AppInfoMapper.toAppInfo(detailInfo);
                mAppInfo = detailAppInfo;
                // A null mapping leaves the header visible but unfilled, and mAppInfo null.
                if (detailAppInfo == null) {
                    return;
                }

                // Fill data for the detail page.
                AppInfo.AppOverview detailAppOverview = new AppInfo.AppOverview();
                detailAppOverview.setSize(detailInfo.getSize());
                detailAppOverview.setDownloadText(String.valueOf(detailInfo.getId()));
                detailAppOverview.setAppName(detailInfo.getName());
                detailAppOverview.setIconUrl(detailInfo.getIcon());
                detailAppOverview.setSourceFile(detailInfo.getAppCategory());
                detailAppOverview.setPackageName(detailInfo.getPackageName());
                detailAppOverview.setVersionName(detailInfo.getVerName());
                detailAppOverview.setVersionCode(detailInfo.getVerCode());
                detailAppOverview.setType(2);

                // Display status 11 is set only when the operation manager reports this package
                // outdated for the given version code; otherwise the overview keeps its default
                // status.
                if (AppOperationManager.getInstance().isOutdated(detailInfo.getPackageName(),
                        detailInfo.getVerCode())) {
                    detailAppOverview.setDisplayStatus(11);
                }
                // The overview must be attached before updateTopView reads it back through
                // getOverview, and before fillData runs.
                detailAppInfo.setOverview(detailAppOverview);

                updateTopView(detailAppInfo.getOverview());
                fillData(detailAppInfo);
            }
        });
    }
}
