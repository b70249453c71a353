/*
 * Screen that lists apps for one category and picks its data source from an intent extra.
 * setupViews reads the extras and builds the title bar, the app/game tab row and the list view.
 * onQuasanixReady then calls requestResult, which dispatches on mCategoryFrom. The filter source
 * uses paged loading through AppViewModel; the hot, latest-chart and top-chart sources use
 * one-shot AppStoreClient callbacks. Every path ends in fillListView on success or
 * handleFailedResult with a numeric code on failure. Grouped chart results are kept in mList so
 * the two title tabs can swap between group 0 and group 1 without a new request.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.extend.infos.Apps;
import com.xiaomi.extend.viewmodel.AppViewModel;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListViewV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.List;

import app.mapping.AppOverviewMapper;

import org.json.JSONArray;
import org.json.JSONObject;

import app.io.AppJsonParser;

import app.store.AppStoreClient;

public class AppCategoryListActivity extends AppListBaseActivity {
    private static final String TAG = "AppCategoryListActivity";

    private RCTitleBarV3 mRcTitleBarV2;
    private AppListViewV2 mListView;
    /**
     * Groups from a chart request: index 0 is shown by the app tab and index 1 by the game tab. It
     * stays null until a chart request succeeds, so tab taps before then change only the selection
     * state.
     */
    private List<List<AppInfo.AppOverview>> mList;

    /**
     * Intent extra keys, read once in setupViews before any view or request depends on them.
     */
    public static final String INTENT_KEY_CATEGORY_FROM = "category_from";
    public static final String INTENT_KEY_CATEGORY_ID = "category_id";
    public static final String INTENT_KEY_CATEGORY_NAME = "category_name";
    public static final String INTENT_KEY_CATEGORY_SHOWBTN = "category_showbtn";


    /**
     * Values for mCategoryFrom. requestResult starts a request only for FILTER, HOT, UPDATE and
     * TOPCHART; any other value leaves the loading view shown with no request.
     */
    public static final int CATEGORY_FROM_MANAGER = 0x01;
    public static final int CATEGORY_FROM_FILTER = 0x02;
    public static final int CATEGORY_FROM_HOT = 0x03;
    public static final int CATEGORY_FROM_UPDATE = 0x04;
    public static final int CATEGORY_FROM_TOPCHART = 0x05;

    /**
     * Page size sent to getAppList. It is also compared with the returned count to decide whether
     * load-more stays enabled.
     */
    private static final int PAGE_COUNT = 36;

    /**
     * Falls back to APP_CATEGORY_DEFAULT (-1) when the extra is missing. It is passed unchanged to
     * getAppList, requestAlbum and requestMetro.
     */
    private int mCategoryId = -1;
    private String mCategoryName;
    /**
     * setupViews replaces this -1 with the intent value, which defaults to CATEGORY_FROM_FILTER.
     */
    private int mCategoryFrom = -1;

    private static final int APP_CATEGORY_DEFAULT = -1;

    /**
     * Chooses the title bar background and the initial visibility of the tab row; chart callbacks
     * later override that visibility from the group count.
     */
    private boolean mIsShowGameAPPBtn = false;

    private AppViewModel mAppViewModel;

    @Override
    protected String pageName() {
        return "app_list";
    }

    @Override
    protected String getTAG() {
        return "AppCategoryListActivity";
    }

    /**
     * Observes the LiveData returned for one page and reacts to three states: loading, error and
     * data. Page 1 drives the full-screen loader, the total count and the empty check, while later
     * pages only extend the list.
     */
    private void loadApps(final int page) {
        if (mAppViewModel == null) {
            // Created lazily on the first page request; ViewModelProviders.of(this) scopes the
            // view model to this activity.
            mAppViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        }
        // Each call adds a new observer bound to this activity's lifecycle, so every page request
        // registers its own observer.
        mAppViewModel.getAppList(page, AppCategoryListActivity.PAGE_COUNT, mCategoryId)
                .observe(this, resource -> {
                    if (resource.isLoading()) {
                        // Only the first page shows the full-screen loader; later pages rely on
                        // the list's load-more phase.
                        if (page == 1) {
                            showLoadView();
                        }
                    } else if (resource.isError()) {
                        // A first-page failure hides the loader and reports code 3. A later-page
                        // failure reports code 2 and keeps the items already shown.
                        if (page == 1) {
                            hideLoadView();
                            handleFailedResult(3);
                        } else {
                            handleFailedResult(2);
                        }
                        // Clearing pending and finishing the load-more phase here, and in the data
                        // branch, lets the next scroll issue another request.
                        getRequestPageManager().setPending(false);
                        getAppListView().getListView().setLoadMorePhaseFinished(true);
                    } else {
                        Apps result = resource.data;
                        if (page == 1) {
                            hideLoadView();
                            // The total is taken only from the first page's response.
                            getRequestPageManager().setTotal(result.getTotal());
                            // An empty first page reports code 1, but execution continues: the
                            // current page is still recorded and fillListView still receives the
                            // mapped result.
                            if (result.getApps() == null || result.getApps().size() == 0) {
                                handleFailedResult(1);
                            }
                        }
                        // Example: page 2 returning 36 apps keeps load-more enabled, while
                        // returning 12 apps, or a null list, disables it.
                        getRequestPageManager().setCurrentPage(page);
                        // a full page means more apps may follow
                        if (result.getApps() != null && result.getApps().size() == PAGE_COUNT) {
                            mListView.setCanLoadMore(true);
                        } else {
                            mListView.setCanLoadMore(false);
                        }
                        // AppOverviewMapper converts the view model's app items into the
                        // AppOverview type the list view displays.
                        fillListView(AppOverviewMapper.toAppOverviewList(result.getApps()));
                        getRequestPageManager().setPending(false);
                        getAppListView().getListView().setLoadMorePhaseFinished(true);
                    }
                });
    }

    /*app list*/
    @Override
    public void requestNextPageResult(int page) {
        new StringBuilder().append("requestAppResult for page : ").append(page);
        // Marks a request in flight before loadApps starts; both the error branch and the data
        // branch of the observer reset it.
        getRequestPageManager().setPending(true);
        loadApps(page);
    }

    /*app hot*/
    private void requestHotApp() {
        // One-shot album request for mCategoryId with no paging; the response is read as an object
        // holding an "apps" array.
        AppStoreClient apiClient = AppStoreClient.create(this, getAppIdentity());
        apiClient.requestAlbum(mCategoryId, new AppStoreClient.Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                hideLoadView();
                if (bundle != null) {
                    try {
                        // Any parse failure, such as a missing "result" string, malformed JSON or
                        // a missing "apps" key, falls to the catch and reports code 1. A null
                        // parse result reports 3 and an empty one reports 1.
                        JSONObject result = new JSONObject(bundle.getString("result"));
                        List<AppInfo.AppOverview> hotList = AppJsonParser.parseOverviews(result.getJSONArray("apps"));
                        if (hotList == null) {
                            handleFailedResult(3);
                        } else if (hotList.size() == 0) {
                            handleFailedResult(1);
                        } else {
                            fillListView(hotList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleFailedResult(1);
                    }
                } else {
                    // A callback with a null bundle is treated the same as onError: code 3.
                    handleFailedResult(3);
                }
            }

            @Override
            public void onError(String error) {
                hideLoadView();
                handleFailedResult(3);
            }
        });
    }

    /*app update*/
    private void requestLatestChartApp() {
        // The latest-charts response is a JSON array parsed into a list of app groups rather than
        // a flat list.
        AppStoreClient apiClient = AppStoreClient.create(this, getAppIdentity());
        apiClient.requestLatestCharts(new AppStoreClient.Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                hideLoadView();
                if (bundle != null) {
                    try {
                        JSONArray result = new JSONArray(bundle.getString("result"));
                        List<List<AppInfo.AppOverview>> list = AppJsonParser.parseOverviewGroupList(result);
                        if (list == null) {
                            handleFailedResult(3);
                        } else if (list.size() == 0) {
                            handleFailedResult(1);
                        } else {
                            // Saves the groups for the tab listeners and clears the list before
                            // filling, so the chosen group replaces any earlier content.
                            mList = list;
                            mListView.clearData();
                            // Example: two groups show the tab row, select the game tab and
                            // display group 1. A single group hides the row, selects the app tab
                            // and displays group 0.
                            if (list.size() > 1) {
                                findViewById(R.id.app_category_list_btn).setVisibility(View.VISIBLE);
                                findViewById(R.id.app_category_title_btn_app).setSelected(false);
                                findViewById(R.id.app_category_title_btn_game).setSelected(true);
                                fillListView(list.get(1));
                            } else {
                                findViewById(R.id.app_category_list_btn).setVisibility(View.GONE);
                                findViewById(R.id.app_category_title_btn_app).setSelected(true);
                                findViewById(R.id.app_category_title_btn_game).setSelected(false);
                                fillListView(list.get(0));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleFailedResult(1);
                    }
                } else {
                    handleFailedResult(3);
                }
            }

            @Override
            public void onError(String error) {
                hideLoadView();
                handleFailedResult(3);
            }
        });
    }

    /*app_top_chart*/
    private void requestTopChartApp() {
        // Uses the same parsing, error codes and group-selection rules as requestLatestChartApp,
        // but calls requestTopCharts.
        AppStoreClient apiClient = AppStoreClient.create(this, getAppIdentity());
        apiClient.requestTopCharts(new AppStoreClient.Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                hideLoadView();
                if (bundle != null) {
                    try {
                        JSONArray result = new JSONArray(bundle.getString("result"));
                        List<List<AppInfo.AppOverview>> list = AppJsonParser.parseOverviewGroupList(result);
                        if (list == null) {
                            handleFailedResult(3);
                        } else if (list.size() == 0) {
                            handleFailedResult(1);
                        } else {
                            mList = list;
                            mListView.clearData();
                            if (list.size() > 1) {
                                findViewById(R.id.app_category_list_btn).setVisibility(View.VISIBLE);
                                findViewById(R.id.app_category_title_btn_app).setSelected(false);
                                findViewById(R.id.app_category_title_btn_game).setSelected(true);
                                fillListView(list.get(1));
                            } else {
                                findViewById(R.id.app_category_list_btn).setVisibility(View.GONE);
                                findViewById(R.id.app_category_title_btn_app).setSelected(true);
                                findViewById(R.id.app_category_title_btn_game).setSelected(false);
                                fillListView(list.get(0));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleFailedResult(1);
                    }
                } else {
                    handleFailedResult(3);
                }
            }

            @Override
            public void onError(String error) {
                hideLoadView();
                handleFailedResult(3);
            }
        });
    }

    /*metro app*/
    private void requestMetroRecentApp() {
        // Parsed and reported like requestHotApp, but fetched through requestMetro for
        // mCategoryId.
        AppStoreClient apiClient = AppStoreClient.create(this, getAppIdentity());
        apiClient.requestMetro(mCategoryId, new AppStoreClient.Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                hideLoadView();
                if (bundle != null) {
                    try {
                        JSONObject result = new JSONObject(bundle.getString("result"));
                        List<AppInfo.AppOverview> list = AppJsonParser.parseOverviews(result.getJSONArray("apps"));
                        if (list == null) {
                            handleFailedResult(3);
                        } else if (list.size() == 0) {
                            handleFailedResult(1);
                        } else {
                            fillListView(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleFailedResult(1);
                    }
                } else {
                    handleFailedResult(3);
                }
            }

            @Override
            public void onError(String error) {
                hideLoadView();
                handleFailedResult(3);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_app_category_list);
        // Extras are read before setupView because the title text and the tab row visibility
        // depend on them.
        mCategoryId = getIntent().getIntExtra(INTENT_KEY_CATEGORY_ID, APP_CATEGORY_DEFAULT);
        mCategoryName = getIntent().getStringExtra(INTENT_KEY_CATEGORY_NAME);
        mCategoryFrom = getIntent().getIntExtra(INTENT_KEY_CATEGORY_FROM, CATEGORY_FROM_FILTER);
        mIsShowGameAPPBtn = getIntent().getBooleanExtra(INTENT_KEY_CATEGORY_SHOWBTN, false);
        setupView();
        // Only FAILED and NONETWORK results retry: the list is cleared and requestResult reruns
        // the source chosen at setup, so a filter retry starts again from page 1.
        setOnResultButtonClickListener(type -> {
            new StringBuilder().append("type:").append(type.name());
            if (type == LoadResultView.ResultType.FAILED || type == LoadResultView.ResultType.NONETWORK) {
                mListView.clearData();
                requestResult();
            }
        });
    }

    @Override
    public AppBaseActivity.AppChild getAppChild() {
        return AppBaseActivity.AppChild.CATEGORY;
    }

    @Override
    protected void onQuasanixReady() {
        // The first data load starts only once this ready callback fires.
        super.onQuasanixReady();
        requestResult();
    }

    /**
     * Shows the loader before dispatching; for the filter source, loadApps shows it again when
     * page 1 reports loading.
     */
    private void requestResult() {
        showLoadView();
        if (mCategoryFrom == CATEGORY_FROM_FILTER) {
            requestNextPageResult(1);
        } else if (mCategoryFrom == CATEGORY_FROM_HOT) {
            requestHotApp();
        } else if (mCategoryFrom == CATEGORY_FROM_UPDATE) {
            requestLatestChartApp();
        } else if (mCategoryFrom == CATEGORY_FROM_TOPCHART) {
            requestTopChartApp();
        }
    }


    private void setupView() {
        mRcTitleBarV2 = (RCTitleBarV3) findViewById(R.id.app_category_list_title);
        mRcTitleBarV2.setLeftTitle(mCategoryName);
        mRcTitleBarV2.setLeftTitleTextViewVisible(true);
        // The back arrow closes the screen and then records the back click.
        mRcTitleBarV2.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                trackBackClick();
            }
        });
        // With the tabs shown, the title bar gets the classification background. Otherwise it is
        // raised above its siblings in the layout.
        if (mIsShowGameAPPBtn) {
            mRcTitleBarV2.setBackgroundResource(R.drawable.title_bar_classification);
        } else {
            mRcTitleBarV2.bringToFront();
        }
        findViewById(R.id.app_category_list_btn).setVisibility(mIsShowGameAPPBtn ? View.VISIBLE : View.GONE);
        final TextView gameButton = (TextView) findViewById(R.id.app_category_title_btn_game);
        final TextView appButton = (TextView) findViewById(R.id.app_category_title_btn_app);
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(true);
                appButton.setSelected(false);
                // The game tab needs at least two groups; the app tab needs only a non-null mList.
                // Both tabs update selection before checking, so the highlight can change without
                // new content.
                if (mList != null && mList.size() > 1) {
                    new StringBuilder().append("List SIze ").append(mList.size());
                    mListView.clearData();
                    fillListView(mList.get(1));
                }
            }
        });
        appButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(true);
                gameButton.setSelected(false);
                if (mList != null) {
                    new StringBuilder().append("List SIze ").append(mList.size());
                    mListView.clearData();
                    fillListView(mList.get(0));
                }
            }
        });

        // The list view is created in code and added below tv_local_apk_tip, filling the rest of
        // the root layout. All request callbacks dereference mListView, so this must run before
        // requestResult.
        mListView = new AppListViewV2(this);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.activity_app_category_list_root);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.tv_local_apk_tip);
        rootLayout.addView(mListView, params);

        // Supplies the card separator drawables, then zeroes the content padding so the list fills
        // its layout area.
        mListView.onPaddingChanged(R.drawable.card_break_1, R.drawable.card_break_2, R.drawable.card_break_3);
        getAppListView().setContentPadding(0, 0, 0, 0);
    }

    @Override
    public AppListViewV2 getAppListView() {
        return mListView;
    }


    @Override
    protected void onAppItemClick(AppInfo.AppOverview app) {
        super.onAppItemClick(app);
        // Records the item click with the app name, the category name as source, the literal
        // string "null" as value, and type "app".
        trackClick(app.getAppName(), mCategoryName, "null", "app");
    }

    @Override
    public void handleAppButtonAction(AppItemView itemView, AppInfo.AppOverview app, AppBaseActivity.IntegerCallback done, int position, boolean inUpdateList) {
        super.handleAppButtonAction(itemView, app, done, position, inUpdateList);
        // The button action is the control view's current label; it stays null when the item has
        // no control view.
        String action = null;
        if (itemView.getControlView() != null) {
            action = itemView.getControlView().getText().toString();
        }
        trackClick(action, mCategoryName, app.getPackageName(), "btn");
    }

    private void trackClick(String target, String from, String value, String type) {
    }
}
