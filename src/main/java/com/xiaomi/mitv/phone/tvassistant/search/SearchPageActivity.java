/*
 * Runs the search screen. A keyword can be typed, tapped from the history or ranking list, picked
 * from suggestions, or passed in the launching intent. Each search starts a paged video search, an
 * app search and up to two extra app sources, and the screen switches between loading, no-network,
 * no-content, keyword-list and result views. Every new action bumps the shared counter
 * sAsyncTaskID, and each background task or callback keeps the value it started with, so a late
 * result whose id no longer matches is dropped. Search history is read in onCreate and written
 * back as a JSON array on every onPause.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.utils.HomeDataSource;
import com.fenrerex.assistant.video.utils.TvTypeUtils;
import com.fenrerex.assistant.video.utils.Utils;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.assistant.app.manager.InstallListener;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.tvassistant.AppBaseActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.SearchAppActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.SearchResultLayout;
import com.xiaomi.mitv.phone.tvassistant.util.SystemAppIcons;
import com.xiaomi.mitv.social.http.NetResult;
import com.xiaomi.mitv.social.http.ResultCallback;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;
import com.xiaomi.mitv.assistantcommon.SysConfig;
import app.dialog.CustomAlertDialog;
import app.info.AppInfo3;
import app.info.AppItem;
import app.info.AppSearchResult;
import app.info.SFAppSearchResult;
import app.search.SearchApi;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import subject.SuggestAdapter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class SearchPageActivity extends SearchAppActivity {

    private static final String TAG = "SearchPageActivity";
    /**
     * Text longer than this starts neither suggestions nor a search from afterTextChanged. For
     * example, a 51-character entry does nothing until it is shortened.
     */
    private static final int MAX_KEYWORD_LENGTH = 50;

    /**
     * Generation counter for all background work on this screen. Each tracked task or callback
     * compares its captured value with this one before touching the views. Being static, it is
     * shared by every instance of this activity.
     */
    private static volatile int sAsyncTaskID = 0;
    /**
     * Video search task for the current keyword. loadNextPage and retry replace it with the task
     * they start, and the no-network retry button and load-more listener go through it.
     */
    private VideoSearchTask mGetSearchResultAsyncTask;
    /**
     * Hot-search videos filled in by requestHotSearchData and read by showHotSearch.
     */
    private volatile int mHotSearchedVideoNumber;
    private ArrayList<VideoInfo> mHotSearchedVideoInfoArrayList;

    /**
     * Total video count reported by the first result page. It bounds the page arithmetic in
     * VideoSearchTask, and doSearch resets it to zero.
     */
    private volatile int mTotalVideoNumber;
    private ArrayList<VideoInfo> mVideoInfoArrayList;
    /**
     * Last page requested from each extra source. onLoadMore increments these before requesting, a
     * failed callback decrements them again, and doSearch resets them to 1.
     */
    private int mDangbeiSearchPage;
    private int mShafaSearchPage;

    /**
     * Completion flags that showHotSearch and showSearchResult check before replacing the current
     * view.
     */
    private volatile boolean mIsGetHotSearchedVideoDone = false;
    private volatile boolean mIsGetHotSearchedApplicationDone = false;
    private volatile boolean mIsVideoSearchDone = false;
    private volatile boolean mIsApplicationSearchDone = false;

    /**
     * Becomes true on the first text change. Until then, touching the box clears its hint and
     * text.
     */
    private volatile boolean mIsKeyEditTextAlreadyInit = false;
    /**
     * Set by initKeyEditText so that the next afterTextChanged runs a full search instead of
     * fetching suggestions. It is cleared after every text change.
     */
    private volatile boolean mIsKeyEditTextAutoChanged = false;

    /**
     * Past keywords, newest first. Loaded in onCreate, reordered by refreshSearchHistory, saved in
     * onPause.
     */
    private ArrayList<String> mHistoryKeyArrayList;

    private EditText mKeyEditText;
    private ListViewEx mMixedListView;
    private View mNoNetworkView;
    private View mNoContentView;
    private View mOnLoadingView;
    private SearchResultLayout mDstResultView;
    private Button mSearch3rdAppStore;

    /**
     * True while a page opened by the more-video or more-application button is shown. onKeyDown
     * uses it to step back to the combined result page.
     */
    private boolean mIsShowingSearchResult = false;

    /**
     * TV type value last acted on. The device-change listener compares a fresh value against it to
     * decide whether to reload.
     */
    private int mOtt = 0;
    /**
     * Keyword of the last doSearch call, or null before any search. The device-change listener
     * uses this to choose between rerunning the search and reloading hot data.
     */
    private String mCurKeyWord = null;
    /**
     * Hint text and keyword delivered with the hot-search data. updateHint shows the hint only
     * when both are non-empty.
     */
    private String mDefaultHint = "";
    private String mDefaultHintKeyword = "";

    /**
     * Comma-separated short names of video sources, taken either from the "3rdVideo" intent extra
     * or built by mAppListCallback. Each new VideoSearchTask copies it at construction.
     */
    private String mSearch3rdVideoSrc = "";

    /**
     * Ranking keywords from the hot-search data, listed together with the search history.
     */
    private ArrayList<String> mSearchRankList = null;

    /**
     * After any install finishes, success or failure alike, the TV app list is requested again
     * through mAppListCallback so the video source list stays current. Progress events are
     * ignored.
     */
    private InstallListener mAppInstallListener = new InstallListener() {
        @Override
        public void onInstallSuccess(String pkgName) {
            if(isQuasanixConnecting()){
                getTVNonsystemApp(mAppListCallback);
            }
        }

        @Override
        public void onInstallFailed(String pkgName, int errorCode, String errorMsg) {
            if(isQuasanixConnecting()){
                getTVNonsystemApp(mAppListCallback);
            }
        }

        @Override
        public void onInstallProgress(String pkgName, int packageKey, int progress, int total) {

        }
    };

    /**
     * Reacts to a change of connected device only when the TV type value differs from mOtt. It
     * reruns the current keyword under a new id, or reloads hot-search data when no search has
     * been made yet.
     */
    private MilinkActivity.QuasanixConnectedDeviceListener onQuasanixConnectChangeListener
            = new MilinkActivity.QuasanixConnectedDeviceListener() {
        @Override
        public void onQuasanixConnectedDeviceChanged(String name) {
            int otttype = TvTypeUtils.getTvTypeValue(SearchPageActivity.this);
            if (otttype != mOtt) {
                mOtt = otttype;
                if (mCurKeyWord != null) {
                    doSearch(++sAsyncTaskID, mCurKeyWord);
                } else {
                    requestHotSearchData();
                }
            }
        }
    };


    /**
     * Reports the current edit-box text and opens OtherAppStoreActivity with that text in the
     * "name" extra.
     */
    private View.OnClickListener mSearchThirdStoreListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AssistantStatisticManagerV2.getInstance(getBaseContext()).reportLabel("Search3rdAppStore", mKeyEditText.getText().toString());
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getBaseContext(), OtherAppStoreActivity.class));
            intent.putExtra("name", mKeyEditText.getText().toString());

            startActivity(intent);
        }
    };

    private View.OnClickListener mSearchDangbeiListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mDstResultView.showAppResults();
        }
    };

    /**
     * Load-more dispatch by mDstResultView.displayState. State 1 asks the video task for its next
     * page. State 3 asks each enabled extra source that still has more items for its next page,
     * and returns true even when neither request is sent. Any other state returns false. The
     * counters are pre-incremented, so the first load-more after a search requests page 2.
     */
    private ListViewEx.OnLoadMoreListener mOnLoadMoreListener = new ListViewEx.OnLoadMoreListener() {

        @Override
        public boolean onLoadMore(ListView listView) {

            if (mDstResultView.displayState == 1) {
                // Returns false, and switches load-more off, once every page of the total has been
                // requested.
                return mGetSearchResultAsyncTask.loadNextPage();

            } else if (mDstResultView.displayState == 3) {
                if(mCanSearchDangbei && mDstResultView.hasMoreVideos()) {
                    requestDangbeiData(mCurKeyWord, ++mDangbeiSearchPage);
                }
                if(mCanSearchShafa && mDstResultView.hasMoreApps()) {
                    requestShafaData(mCurKeyWord, ++mShafaSearchPage);
                }
                return true;

            } else {
                return false;
            }
        }
    };

    private View.OnClickListener mMoreVideoOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Marks the detail page as open so the back key first returns to the combined results.
            mIsShowingSearchResult = true;
            mDstResultView.showVideoResults();
        }
    };

    private View.OnClickListener mMoreApplicationOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mDstResultView.showAllAppsPage();
            mIsShowingSearchResult = true;
        }
    };

    /**
     * Order matters here. The views must exist before requestHotSearchData or doSearch can show
     * anything, and history must be loaded before doSearch adds to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_page);

        initSearchResultTitleBar();
        initTitleBar();
        initOnLoadingView();
        initNoNetworkView();
        initNoContentView();
        initMixedListView();
        initDstResultView();

        mHistoryKeyArrayList = loadSearchHistory();
        mOtt = TvTypeUtils.getTvTypeValue(this);
        // Registering this listener means a later TV type change can restart the search or the
        // hot-search load.
        setOnQuasanixConnectedDeviceChangedListener(onQuasanixConnectChangeListener);
        requestHotSearchData();

        // Read before the intent-driven doSearch below, because doSearch only requests the sources
        // whose flag is set.
        mCanSearchShafa = SysConfig.getInstance(this).isSfSearchEnabled();
        mCanSearchDangbei = SysConfig.getInstance(this).isDbSearchEnabled();
        Intent intent = getIntent();
        String searchStr = intent.getStringExtra(INTENT_SEARCH_CONTENT);
        if (searchStr != null) {
            if(intent.getStringExtra("3rdVideo") != null)
                mSearch3rdVideoSrc = intent.getStringExtra("3rdVideo");
            else
                mSearch3rdVideoSrc = "";
            // This setText fires afterTextChanged with the auto flag still false, which starts a
            // SuggestKeyTask under a new id. The doSearch call right after takes the next id. For
            // example, the suggestion task holds 5 while the search holds 6, so the suggestion
            // result is dropped.
            mKeyEditText.setText(searchStr);
            doSearch(++sAsyncTaskID, searchStr);
        }

        // Falls back to video when the extra is missing. The value is only consumed when results
        // are displayed, through setShowVideoOrApps.
        mSearchType = intent.getIntExtra(INTENT_SEARCH_TYPE, INTENT_SEARCH_VIDEO);
        // Local install app
        AppOperationManager.getInstance().refreshLocalApps();
        // Removed again in onDestroy.
        AppOperationManager.getInstance().addInstallListener(mAppInstallListener);
    };

    private void initSearchResultTitleBar() {
    }

    private void initTitleBar() {
        // Pressing this view calls onBackPressed, so it takes the same back path as the system
        // key.
        TextView backImageBtn = new TextView(this);
        backImageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mKeyEditText = (EditText) findViewById(R.id.search_page_titlebar_key_edittext);
        // The keyboard's search action starts a search of the current text under a fresh id.
        // doSearch ignores empty text.
        mKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    doSearch(++sAsyncTaskID, mKeyEditText.getText().toString());
                    return true;
                }
                return false;
            }

        });

        // The first touch before any typing wipes the hint and any preset text. Returning false
        // lets the EditText still handle the touch itself.
        mKeyEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mIsKeyEditTextAlreadyInit) {
                    mKeyEditText.setHint("");
                    mKeyEditText.setText("");
                    mKeyEditText.requestFocus();
                }
                return false;
            }
        });

        mKeyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The first change switches to the typing colour and ends the touch-to-clear
                // behaviour.
                if(!mIsKeyEditTextAlreadyInit) {
                    mIsKeyEditTextAlreadyInit = true;
                    int color = getResources().getColor(R.color.search_page_titlebar_key_edittext_inputing_text_color);
                    mKeyEditText.setTextColor(color);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text within the length limit either runs a search, when it was set by
                // initKeyEditText, or fetches suggestions. Empty text falls back to the history
                // and ranking list.
                if (s != null && s.length() != 0) {
                    if (s.length() <= MAX_KEYWORD_LENGTH) {
                        if(mIsKeyEditTextAutoChanged) {
                            doSearch(++sAsyncTaskID, s.toString());
                        }
                        else
                            new SuggestKeyTask(++sAsyncTaskID, s.toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    ++sAsyncTaskID;   /* 为了取消正在执行的返回联想词任务 */
                    showHistoryKeyView();
                }
                // Reset here so that only the single change made by initKeyEditText counts as
                // programmatic.
                mIsKeyEditTextAutoChanged = false;
            }
        });
        
        backImageBtn.setFocusable(true);
        backImageBtn.setFocusableInTouchMode(true);
        backImageBtn.requestFocus();
        findViewById(R.id.search_page_titlebar_relativelayout).bringToFront();
    }

    /**
     * Hides the title bar inside the loading view and starts its animation once. The image's
     * drawable must be an AnimationDrawable, or the cast throws ClassCastException.
     */
    private void initOnLoadingView() {
        mOnLoadingView = findViewById(R.id.on_loading_view);
        View titleBarView = mOnLoadingView.findViewById(R.id.titlebar);
        titleBarView.setVisibility(View.GONE);

        ImageView loadingImageView = (ImageView) mOnLoadingView.findViewById(R.id.loading_imageview);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
        animationDrawable.start();
    }

    private void initNoNetworkView() {
        mNoNetworkView = findViewById(R.id.no_network_view);
        View titleBarView = mNoNetworkView.findViewById(R.id.titlebar);
        titleBarView.setVisibility(View.GONE);

        View retryButton = mNoNetworkView.findViewById(R.id.no_active_network_retry_button);
        // Retry only acts when a network is connected. It reruns the current video page through
        // VideoSearchTask.retry, which does nothing if a newer action has changed the id.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNetworkConnected()) {
                    mGetSearchResultAsyncTask.retry();
                }
            }
        });
    }

    private void initNoContentView() {
        mNoContentView = findViewById(R.id.no_content_view);
        mSearch3rdAppStore = (Button)findViewById(R.id.search_3rd_appstore);
    	mSearch3rdAppStore.setVisibility(View.GONE);
    }

    /**
     * Pull gestures are off. This list only shows history, ranking and suggestions.
     */
    private void initMixedListView() {
        mMixedListView = (ListViewEx) findViewById(R.id.mixed_listview);
        mMixedListView.setCanPullDown(false);
        mMixedListView.setCanPullUp(false);
    }

    /**
     * Builds the result layout in code, wires in the listeners above, and adds it to the root
     * RelativeLayout (the first child of the content view) below the title bar, with side padding
     * from the dimension resource.
     */
    private void initDstResultView() {
        mDstResultView = new SearchResultLayout(this, getAppListView(),
                mOnLoadMoreListener, mMoreVideoOnClickListener,
                mMoreApplicationOnClickListener, mSearchThirdStoreListener, mSearchDangbeiListener);
        int dp = (int) getResources().getDimension(R.dimen.listview_left_right_padding);
        mDstResultView.setPadding(dp, 0, dp, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.search_page_titlebar_relativelayout);
        mDstResultView.setLayoutParams(layoutParams);

        RelativeLayout parent    = (RelativeLayout) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        parent.addView(mDstResultView);
    }

    private void requestHotSearchData() {
        // Both hot-search flags are reset so showHotSearch waits for fresh data.
        mIsGetHotSearchedVideoDone = false;
        mIsGetHotSearchedApplicationDone = false;
        // Takes a new id so that a hot search finishing after the user has typed or searched
        // leaves the newer view alone. The data fields below are still stored either way.
        final int id = ++sAsyncTaskID;
        new AsyncTask<Void, Void, HomeDataSource.HotSearchResult>() {
            private int taskId;
            {
                taskId = id;
            }
            @Override
            protected HomeDataSource.HotSearchResult doInBackground(Void... params) {
                // Reads, on the background thread, the source list that mAppListCallback saved to
                // preferences.
                String src = StorageUtil.getAppPreferences(getBaseContext()).getString("support_3rd_video", "");
                return HomeDataSource.getHotSearchResult(SearchPageActivity.this,
                        mOtt, src);
            }

            @Override
            protected void onPostExecute(HomeDataSource.HotSearchResult result) {
                mHotSearchedVideoInfoArrayList = result.videoList;
                mHotSearchedVideoNumber = result.videoList.size();
                mIsGetHotSearchedVideoDone = true;
                mDefaultHintKeyword = result.defaultHintKeyword;
                mDefaultHint = result.defaultHint;
                mSearchRankList = result.rankList;
                // The hint may now qualify, since updateHint needs these default strings.
                updateHint();

                // only the newest task may update the view
                if(taskId == sAsyncTaskID)
                    showHistoryKeyView();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches one page of video results, 30 per page. Tasks for later pages and retries reuse the
     * id of the search that started them, so they stay valid until the next user action.
     */
    public class VideoSearchTask extends AsyncTask<Void, Void, HomeDataSource.VideoSearchResult> {
        private int taskId;
        private String keyword;
        private int page;
        private int pageSize = 30;
        private int offset = 0;
        private String src = "";

        public VideoSearchTask(int id, String searchKeyword, int pageNum) {
            taskId = id;
            keyword = searchKeyword;
            page = pageNum;
            // Snapshot taken at construction. A later change to mSearch3rdVideoSrc affects only
            // tasks created afterwards.
            src = mSearch3rdVideoSrc;
            // When the configuration allows it, the merged list from getConfig3rdSrc replaces the
            // snapshot, but only if that list is non-empty.
            if(SysConfig.getInstance(getBaseContext()).canSearch()){
                String newSrc = getConfig3rdSrc();
                if(newSrc != null && newSrc.length() > 0) {
                    src = newSrc;
                }
            }
        }

        @Override
        protected HomeDataSource.VideoSearchResult doInBackground(Void... params) {
            // Read on each request so the search uses the latest TV type; mOtt is left for the
            // change listener.
            int ott = TvTypeUtils.getTvTypeValue(SearchPageActivity.this);

            return HomeDataSource.searchVideos(SearchPageActivity.this, keyword, page, pageSize, offset, ott, src);
        }

        @Override
        protected void onPostExecute(HomeDataSource.VideoSearchResult result) {
            // A result from a superseded search is ignored entirely.
            if(taskId == sAsyncTaskID) {
                // The first page replaces the list and the total, and marks video search done so
                // showSearchResult can decide. Later pages append to the result layout and end the
                // load-more phase.
                if (1 == page) {
                    mVideoInfoArrayList = result.videos;
                    mTotalVideoNumber = result.total;
                    mIsVideoSearchDone = true;
                    // A non-searchable result turns both extra sources off. These flags are
                    // otherwise only set in onCreate, so they stay off for the rest of this
                    // activity instance, and showSearchResult then treats those sources as
                    // finished.
                    if(!result.searchable) {
                        mCanSearchDangbei = false;
                        mCanSearchShafa = false;
                    }
                    showSearchResult(keyword);
                } else {
                    mDstResultView.addVideoItems(result.videos);
                    mDstResultView.setLoadMorePhaseFinished(true);
                }

                // Counts the items received so far. For example, page 2 holding 20 items with a
                // total of 50 gives 30 + 20 = 50 ≥ 50, so load-more is turned off.
                if (pageSize * (page - 1) + result.videos.size() >= mTotalVideoNumber) {
                    mDstResultView.setCanLoadMore(false);
                }

            }
        }

        public boolean loadNextPage() {
            // Page 1 with a total of 50 gives 30 < 50, so page 2 is started under the same id. On
            // page 2, 60 ≥ 50, so this returns false.
            if (page * pageSize >= mTotalVideoNumber) {
                mDstResultView.setCanLoadMore(false);
                return false;
            } else {
                mGetSearchResultAsyncTask = new VideoSearchTask(taskId, keyword, page + 1);
                mGetSearchResultAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return true;
            }

        }

        public void retry() {
            if (taskId == sAsyncTaskID) {
                // Repeats the same page, and only while this search is still the newest.
                mGetSearchResultAsyncTask = new VideoSearchTask(taskId, keyword, page);
                mGetSearchResultAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Requests one page of 10 items from the Dangbei search. It captures the current id without
     * bumping it, so the request belongs to the search doSearch just started, and any later action
     * makes the callback return early. It always returns true.
     */
    private boolean requestDangbeiData(final String keyword, final int page) {
        final int pageSize = 10;
        final int taskId = sAsyncTaskID;
        SearchApi.searchDangbei(this, keyword, page, pageSize,
                new ResultCallback<NetResult<AppSearchResult>>() {
            @Override
            public void onResult(NetResult<AppSearchResult> netResult) {
                if (taskId != sAsyncTaskID) {
                    return;
                }
                // Marked done even when the request fails, so showSearchResult(key) is not left
                // waiting.
                mIsDangbeiSearchDone = true;
                if ((netResult != null) && netResult.isSuccess()) {
                    AppSearchResult appSearchResult = netResult.getData();
                    List<AppInfo3> list = null;
                    if ( appSearchResult != null) {
                        list = appSearchResult.getItems();
                    }

                    if (list != null) {
                        //设置结果，并显示
                        if (page == 1) {
                            // The first page sets the total and replaces the list. Later pages
                            // append and end the load-more phase.
                            mTotalDangbeiAppNumber = appSearchResult.getCount();
                            mDstResultView.setDangbeiResults(mTotalDangbeiAppNumber, list);
                        } else {
                            mDstResultView.addDangbeiItems(list);
                            mDstResultView.setLoadMorePhaseFinished(true);
                        }

                        // For example, page 3 with a total of 25 gives 30 ≥ 25, so load-more is
                        // switched off.
                        if (page * pageSize >= mTotalDangbeiAppNumber) {
                            mDstResultView.setCanLoadMore(false);
                        }
                    }
                } else {
                    // On failure this undoes onLoadMore's pre-increment, so the next load-more
                    // asks for the same page again. For example, 3 becomes 2. A failed first page
                    // goes from 1 to 0, so the next load-more asks for page 1.
                    mDangbeiSearchPage -= 1;
                }
                // Only the first page takes part in choosing the combined view. Later pages update
                // the list directly.
                if(page == 1)
                    showSearchResult(keyword);
            }
        });
        return true;
    }

    /**
     * Same flow as requestDangbeiData, for the Shafa search: 10 items per page, the same id check,
     * and the same page rollback on failure. Results go to the app result list of the layout.
     */
    private boolean requestShafaData(final String keyword, final int page) {
        final int pageSize = 10;
        final int taskId = sAsyncTaskID;
        SearchApi.searchShafa(this, keyword, page, pageSize,
                new ResultCallback<NetResult<SFAppSearchResult>>() {
                    @Override
                    public void onResult(NetResult<SFAppSearchResult> netResult) {
                        if (taskId != sAsyncTaskID) {
                            return;
                        }
                        mIsShafaSearchDone = true;
                        if ((netResult != null) && netResult.isSuccess()) {
                            SFAppSearchResult appSearchResult = netResult.getData();
                            List<AppItem> list = null;
                            if (appSearchResult != null) {
                                list = appSearchResult.getItems();
                            }

                            if (list != null) {
                                //设置结果，并显示
                                if (page == 1) {
                                    mTotalShafaAppNumber = appSearchResult.getCount();
                                    mDstResultView.setAppResults(mTotalShafaAppNumber, list);
                                } else {
                                    mDstResultView.addAppItems(list);
                                    mDstResultView.setLoadMorePhaseFinished(true);
                                }

                                if (page * pageSize >= mTotalShafaAppNumber) {
                                    mDstResultView.setCanLoadMore(false);
                                }
                            }
                        } else {
                            mShafaSearchPage -= 1;
                        }
                        if(page == 1)
                            showSearchResult(keyword);
                    }
                });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AssistantStatisticManagerV2.getInstance(this).onEvent(this, TAG);

        // Refreshes the TV app list on every resume while a device is connected.
        if (isQuasanixConnecting()) {
            getTVNonsystemApp(mAppListCallback);
        }

        // The keyboard is raised only when the screen was opened without a keyword. The show
        // request is posted 100 ms after focus is requested.
        if(getIntent().getStringExtra(INTENT_SEARCH_CONTENT) == null) {
            mKeyEditText.requestFocus();
            mKeyEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mKeyEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause, so new keywords and a cleared history survive the activity being
        // stopped.
        saveSearchHistory(mHistoryKeyArrayList);
        AssistantStatisticManagerV2.getInstance(this).onReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the task reference and removes the install listener registered in onCreate.
        mGetSearchResultAsyncTask = null;
        AppOperationManager.getInstance().removeInstallListener(mAppInstallListener);
    }

    @Override
    public void onBackPressed() {
        // While the result layout is visible, back returns to the keyword list instead of leaving
        // the screen.
        if (mDstResultView.isShown()) {
            showHistoryKeyView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reaches here before onBackPressed. On a detail page it returns to the
        // combined results via showSearchResult(), which changes the view only if both the video
        // and app searches are done.
        if (KeyEvent.KEYCODE_BACK == keyCode && mIsShowingSearchResult) {
            mIsShowingSearchResult = false;
            showSearchResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callers pass ++sAsyncTaskID. Null or empty keys are ignored, with no history entry and no
     * request. Otherwise the key moves to the front of history, the keyboard hides, the loading
     * view shows, and every flag and total is reset before the requests go out, so the result view
     * waits for the new answers.
     */
    private synchronized void doSearch(int taskId, String key) {
        if (key == null || key.isEmpty()) {
            return;
        }

        refreshSearchHistory(key);
        hideSoftInputKeyBoard(mKeyEditText);

        {
            showLoadingView();

            mCurKeyWord = key;

            mTotalVideoNumber = 0;
            mIsVideoSearchDone = false;
            mTotalApplicationNumber = 0;
            mIsApplicationSearchDone = false;
            // Always starts at page 1. Later pages come from loadNextPage with the same id.
            mGetSearchResultAsyncTask = new VideoSearchTask(taskId, key, 1);
            mGetSearchResultAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // mIsApplicationSearchDone is set again only in onAppSearchResultChanged.
            setHandleResult(false);
            setShowSize(4);
            super.showSearchAppResult(key);
            // Extra-source page counters and totals restart here. Disabled sources are skipped,
            // and showSearchResult counts them as finished.
            mDangbeiSearchPage = 1;
            mTotalDangbeiAppNumber = 0;
            mShafaSearchPage = 1;
            mTotalShafaAppNumber = 0;
            mIsDangbeiSearchDone = false;
            mIsShafaSearchDone = false;
            if(mCanSearchDangbei)
                requestDangbeiData(key, mDangbeiSearchPage);
            if(mCanSearchShafa)
                requestShafaData(key, mShafaSearchPage);
        }
    }

    /**
     * Each of these show methods makes exactly one of the five content views visible and hides the
     * rest.
     */
    private void showLoadingView() {
        mOnLoadingView.setVisibility(View.VISIBLE);
        mNoNetworkView.setVisibility(View.GONE);
        mNoContentView.setVisibility(View.GONE);
        mMixedListView.setVisibility(View.GONE);
        mDstResultView.setVisibility(View.GONE);
    }

    private void showNoNetworkView() {
        mNoNetworkView.setVisibility(View.VISIBLE);
        mOnLoadingView.setVisibility(View.GONE);
        mNoContentView.setVisibility(View.GONE);
        mMixedListView.setVisibility(View.GONE);
        mDstResultView.setVisibility(View.GONE);
    }

    private void showNoContentView() {
        // The third-party store button stays hidden in the no-content view.
        mSearch3rdAppStore.setVisibility(View.GONE);
        mNoContentView.setVisibility(View.VISIBLE);
        mOnLoadingView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);
        mMixedListView.setVisibility(View.GONE);
        mDstResultView.setVisibility(View.GONE);
    }

    private void showHotSearch() {
        // Shows hot items only after both hot-search flags are set and at least one count is
        // non-zero. Otherwise the current view is left unchanged.
        if (mIsGetHotSearchedVideoDone && mIsGetHotSearchedApplicationDone) {
            if ((0 != mHotSearchedVideoNumber) || (0 != mHotSearchedApplicationNumber)) {
                mDstResultView.setHotItems(mHotSearchedVideoNumber,
                        mHotSearchedVideoInfoArrayList,
                        mHotSearchedApplicationNumber);
                mDstResultView.showHotItems();
                mDstResultView.setVisibility(View.VISIBLE);
                mOnLoadingView.setVisibility(View.GONE);
                mNoNetworkView.setVisibility(View.GONE);
                mNoContentView.setVisibility(View.GONE);
                mMixedListView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Totals from the app search and the extra sources. They are set by the callbacks and reset by
     * doSearch.
     */
    private volatile int mTotalApplicationNumber;
    private volatile int mTotalDangbeiAppNumber;
    private volatile int mTotalShafaAppNumber;

    private volatile int mHotSearchedApplicationNumber;
    private volatile boolean mIsDangbeiSearchDone = false;
    private volatile boolean mIsShafaSearchDone = false;
    /**
     * Read from SysConfig in onCreate and cleared by a non-searchable video result. While false, a
     * source is neither requested nor waited for.
     */
    private volatile boolean mCanSearchDangbei = true;
    private volatile boolean mCanSearchShafa = true;

    /**
     * Used by onKeyDown on return from a detail page. It only checks the video and app searches
     * and reports no statistics.
     */
    private void showSearchResult() {
        if (mIsVideoSearchDone && mIsApplicationSearchDone) {
            if ((0 == mTotalVideoNumber) && (0 == mTotalApplicationNumber)) {
                if (isNetworkConnected()) {
                    showNoContentView();
                } else {
                    showNoNetworkView();
                }
            } else {
                mDstResultView.setSearchResults(mTotalVideoNumber, mVideoInfoArrayList, mTotalApplicationNumber, mAppList);
                mDstResultView.showSearchResults(false, false, false);
                mDstResultView.setVisibility(View.VISIBLE);
                mOnLoadingView.setVisibility(View.GONE);
                mNoNetworkView.setVisibility(View.GONE);
                mNoContentView.setVisibility(View.GONE);
                mMixedListView.setVisibility(View.GONE);
                mDstResultView.setShowVideoOrApps(mSearchType);
            }
        }
    }

    private void showSearchResult(String key) {
        // Waits until video, app and each enabled extra source have answered. For example, with
        // Dangbei disabled and Shafa enabled, it waits for video, app and Shafa.
        if (mIsVideoSearchDone && mIsApplicationSearchDone
                && (mIsDangbeiSearchDone || !mCanSearchDangbei)
                && (mIsShafaSearchDone || !mCanSearchShafa)) {
            // Results count as empty only if every enabled total is zero. A FAIL statistic is
            // reported only when a network is connected; without a network, the no-network view
            // shows and nothing is reported.
            if ((0 == mTotalVideoNumber) && (0 == mTotalApplicationNumber)
                    && (0 == mTotalDangbeiAppNumber || !mCanSearchDangbei)
                    && (0 == mTotalShafaAppNumber || !mCanSearchShafa)) {
                if (isNetworkConnected()) {
                    showNoContentView();

                    AssistantStatisticManagerV2.getCachedInstance().reportSearch(key, AssistantStatisticManagerV2.RESULT.FAIL,
                            getConnectedDeviceId());
                } else {
                    showNoNetworkView();
                }
            } else {
                // Only the video and app lists are passed here. The extra-source lists were
                // already given to the layout by the request callbacks. A SUCC statistic is then
                // reported.
                mDstResultView.setSearchResults(mTotalVideoNumber, mVideoInfoArrayList, mTotalApplicationNumber, mAppList);
                mDstResultView.showSearchResults(false, false, false);
                mDstResultView.setVisibility(View.VISIBLE);
                mOnLoadingView.setVisibility(View.GONE);
                mNoNetworkView.setVisibility(View.GONE);
                mNoContentView.setVisibility(View.GONE);
                mMixedListView.setVisibility(View.GONE);
                mDstResultView.setShowVideoOrApps(mSearchType);
                AssistantStatisticManagerV2.getCachedInstance().reportSearch(key, AssistantStatisticManagerV2.RESULT.SUCC, getConnectedDeviceId());
            }

        }
    }

    private void showHistoryKeyView() {
        // Shows the list when there is any history or ranking. Otherwise it leaves the list
        // invisible while still hiding the other views. A new adapter is built on every call.
        if (!mHistoryKeyArrayList.isEmpty() || (mSearchRankList != null && !mSearchRankList.isEmpty())) {
            SearchHistoryAdapter adapter = new SearchHistoryAdapter(SearchPageActivity.this, mHistoryKeyArrayList, mSearchRankList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete icon opens a confirmation dialog. onClear empties the in-memory
                    // history and hides the history title and tags in the current list; the file
                    // follows on the next onPause.
                    if(v.getId() == R.id.iv_search_history_delete) {
                        CustomAlertDialog dialog = new CustomAlertDialog.Builder(SearchPageActivity.this)
                                .setMessage(SearchPageActivity.this.getString(R.string.clear_msg))
                                .setPositiveText(SearchPageActivity.this.getString(R.string.cancel))
                                .setNegativeText(SearchPageActivity.this.getString(R.string.clear))
                                .setListener(new CustomAlertDialog.DialogClickListener() {
                                    @Override
                                    public void onClear() {
                                        mHistoryKeyArrayList.clear();
                                        mMixedListView.findViewById(R.id.search_history_title).setVisibility(View.GONE);
                                        mMixedListView.findViewById(R.id.search_history_tags).setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).create();
                        dialog.show();
                        dialog.show();
                    } else {
                        // Other clickable items carry their keyword as a tag. initKeyEditText
                        // turns that keyword into a full search.
                        AssistantStatisticManagerV2.getInstance(v.getContext()).reportLabel("SearchRank", (String)v.getTag());
                        String key = (String)v.getTag();
                        initKeyEditText(key);
                    }
                }
            }) ;
            mMixedListView.setAdapter(adapter);
            mMixedListView.setVisibility(View.VISIBLE);
        } else {
            mMixedListView.setVisibility(View.INVISIBLE);
        }

        mOnLoadingView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);
        mNoContentView.setVisibility(View.GONE);
        mDstResultView.setVisibility(View.GONE);
    }

    /**
     * Shows suggestions for the typed key. Tapping one searches it through initKeyEditText.
     */
    private void showSuggestKeyView(String key, List<Object> keyList) {
        mMixedListView.setAdapter(new SuggestAdapter(SearchPageActivity.this, key, keyList));
        mMixedListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = (String) parent.getItemAtPosition(position);
                initKeyEditText(key);
            }
        });

        mMixedListView.setVisibility(View.VISIBLE);

        mOnLoadingView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);
        mNoContentView.setVisibility(View.GONE);
        mDstResultView.setVisibility(View.GONE);
    }

    /**
     * Decides between the no-content and no-network views when a search comes back empty.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    private void hideSoftInputKeyBoard(EditText v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    private void initKeyEditText(String key) {
        // Set before setText so the resulting afterTextChanged runs doSearch instead of the
        // suggestion task. The cursor is then placed at the end of the text.
        mIsKeyEditTextAutoChanged = true;
        mKeyEditText.setText(key);
        if (null == key || key.isEmpty()) {
            mKeyEditText.setSelection(0);
        } else {
            mKeyEditText.setSelection(key.length());
        }
    }

    /**
     * Moves the key to the front without duplicates. The break leaves the loop right after the
     * removal, so the iterator is not used on the modified list. For example, [b, a, c] with "a"
     * becomes [a, b, c].
     */
    private void refreshSearchHistory(String key) {
        for (String item : mHistoryKeyArrayList) {
            if (item.equals(key)) {
                mHistoryKeyArrayList.remove(item);
                break;
            }
        }

        mHistoryKeyArrayList.add(0, key);
    }

    /**
     * Fetches suggestions for the typed text using the current TV type. Only the newest task shows
     * its list, so fast typing displays suggestions for the last text only.
     */
    public class SuggestKeyTask extends AsyncTask<Void, Void, List<Object>> {
        private int taskId;
        private String keyword;

        public SuggestKeyTask(int id, String key) {
            taskId = id;
            keyword = key;
        }

        @Override
        protected List<Object> doInBackground(Void... params) {
            int ott = TvTypeUtils.getTvTypeValue(SearchPageActivity.this);

            return HomeDataSource.getSuggestList(SearchPageActivity.this, keyword, ott);
        }

        @Override
        protected void onPostExecute(List<Object> result) {
            if(taskId == sAsyncTaskID) {
                showSuggestKeyView(keyword, result);
            }
        }
    }

    private static final String HISTORY_KEY_FILE_NAME = "history_key_file";
    /**
     * Joins all lines of the private file and parses them as a JSON array, skipping entries for
     * which optString gives null. A missing file or malformed JSON makes the constructor throw,
     * which leaves the list empty.
     */
    private ArrayList<String> loadSearchHistory() {
        ArrayList<String> historyKeyArrayList = new ArrayList<String>(6);

        try {
            FileInputStream fileInputStream = openFileInput(HISTORY_KEY_FILE_NAME);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String historyKeyStr = builder.toString();
            JSONArray jsonArray = new JSONArray(historyKeyStr);
            int arrayLength = jsonArray.length();
            for (int i = 0; i < arrayLength; ++i) {
                String key = jsonArray.optString(i, null);
                if (key != null) {
                    historyKeyArrayList.add(key);
                }
            }
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return historyKeyArrayList;
    }

    @SuppressWarnings("static-access")
    private void saveSearchHistory(List<String> historyKeyList) {
        try {
            JSONArray jsonArray = new JSONArray(historyKeyList);
            String historyKeyStr = jsonArray.toString();

            FileOutputStream outputStream = openFileOutput(HISTORY_KEY_FILE_NAME, SearchPageActivity.this.MODE_PRIVATE);
            outputStream.write(historyKeyStr.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the TV's installed package list. A failure code or an empty group leaves everything
     * unchanged. Each package is reported to statistics and matched to short names, which are
     * stored only when the device supports PLAY_3RDVIDEO.
     */
    private AppBaseActivity.UdtPackageInfosCallback mAppListCallback = new AppBaseActivity.UdtPackageInfosCallback() {

        @Override

        public void onResult(int code, UDTPackageInfos result) {
            if (code != APP_REQUEST_SUCCESS) {
                return;
            }

            if (result.getGroup() == null || result.getGroup().size() == 0) {
                return;
            }

            ArrayList<String> list = new ArrayList<String>(5);
            for (UDTPackageInfo info : result.getGroup()) {
                // Each pair holds a package name at index 0 and a short name at index 1. The
                // "tvos" entry is skipped unless PLAY_TAIJIE is supported. When the TV has a
                // package equal to index 0, the name at index 1 is collected.
                for (String srcName[] : SystemAppIcons.shortNameByPackage) {

                    if (srcName[1].equalsIgnoreCase("tvos") && !Utils.isFeatureSupported(getConnectedDeviceData(), Utils.FEATURES.PLAY_TAIJIE))
                        continue;

                    if (srcName[0].equalsIgnoreCase(info.getPackageName())) {
                        list.add(srcName[1]);
                    }
                }
                AssistantStatisticManagerV2.getInstance(getBaseContext()).reportPair("Has3rdVideoAPP", info.getPackageName());
            }
            if (!Utils.isFeatureSupported(getConnectedDeviceData(), Utils.FEATURES.PLAY_3RDVIDEO))
                AssistantStatisticManagerV2.getInstance(getBaseContext()).reportPair("Support3rdVideo", "No");
            else {
                AssistantStatisticManagerV2.getInstance(getBaseContext()).reportPair("Support3rdVideo", "Yes");
                // For example, collected names [x, y] become "x,y". This list feeds new video
                // searches, the play info, the preferences and the hint.
                mSearch3rdVideoSrc = TextUtils.join(",", list);
                AssistantDelegate.getOrCreate(getBaseContext()).getPlayInfo().supportedSources = list;

                // Saved under the key that requestHotSearchData reads on its next load.
                StorageUtil.getAppPreferences(getBaseContext()).edit().putString("support_3rd_video", mSearch3rdVideoSrc).commit();
                updateHint();
            }
        }
    };

    @Override
    protected void onQuasanixReady() {
        super.onQuasanixReady();
        // Fetches the app list now if connected, and again each time the UDT channel reports it is
        // both active and launched.
        if (isQuasanixConnecting()) {
            getTVNonsystemApp(mAppListCallback);
        }
        setOnUDTStatusChangeListener(new UDTClientManagerImpl.UdtConnectListener() {
            @Override
            public void onStatusChanged(boolean is_active, boolean is_launched, int channel) {
                if (is_active && is_launched)
                    getTVNonsystemApp(mAppListCallback);
            }
        });
    }

    @Override
    protected void onAppSearchResultChanged(String keyword, int count, int state, List<AppInfo.AppOverview> apps) {
        super.onAppSearchResultChanged(keyword, count, state, apps);
        // state 1: app search finished
        if (1 == state) {
            // Negative counts are stored as zero. The done flag then lets
            // showSearchResult(keyword) decide.
            mTotalApplicationNumber = (count > 0) ? count : 0;
            mIsApplicationSearchDone = true;
            showSearchResult(keyword);
        }
    }

    @Override
    protected void onLocalAppChanged(ArrayList<AppOperationManager.LocalChangeApp> systemStateChangeLists) {
        super.onLocalAppChanged(systemStateChangeLists);
        // Guarded because the result layout only exists once onCreate has run initDstResultView.
        if (mDstResultView != null) {
            mDstResultView.refreshAdapters();
        }
    }

    /**
     * Sets the default hint only when sources are known, the box is empty, and both default
     * strings are non-empty. It is called from both the hot-search result and the app-list
     * callback, so either order of arrival reaches it.
     */
    private void updateHint() {
        if(mSearch3rdVideoSrc != null && !mSearch3rdVideoSrc.isEmpty()
                && mKeyEditText.getText() != null && mKeyEditText.getText().toString().isEmpty() && !mDefaultHint.isEmpty() && !mDefaultHintKeyword.isEmpty()) {
            mKeyEditText.setHint(mDefaultHint);
        }
    }

    /**
     * Merges the configured source list into the detected one. Detected "a,b" with configured
     * "b,c" gives "a,b,c" if Utils.findSource("c") is non-null. With nothing detected, the
     * configured list is returned unfiltered. With no configured list, the result is null. An
     * exception returns whatever was built so far.
     */
    private String getConfig3rdSrc(){
        String deviceSrc = SysConfig.getInstance(getBaseContext()).getSearchSrc();
        if(deviceSrc == null || deviceSrc.length() == 0)
            return null;

        String newSrc = null;
        try {
            if (mSearch3rdVideoSrc != null && mSearch3rdVideoSrc.length() > 0) {
                newSrc = new String(mSearch3rdVideoSrc);

                String srcarray[] = deviceSrc.split(",");
                List<String> tmpList = new ArrayList<>(Arrays.asList(mSearch3rdVideoSrc.split(",")));

                if (tmpList.size() > 0) {
                    for (String src : srcarray) {
                        if (!tmpList.contains(src)) {
                            if (Utils.findSource(src) != null)
                                newSrc += "," + src;
                        }
                    }
                }
            } else {
                newSrc = new String(deviceSrc);
            }
        }catch (Exception ex){
        }
        return newSrc;
    }
    /**
     * Chooses video or app results when showing results. Passed to setShowVideoOrApps.
     */
    private int mSearchType;
    public static final int INTENT_SEARCH_VIDEO = 1;
    public static final int INTENT_SEARCH_APP = 2;
    public static final String INTENT_SEARCH_TYPE = "intent_search_type";
    public static final String INTENT_SEARCH_CONTENT = "searchStr";

    /**
     * Starts this screen with a result type and keyword. A null context does nothing. A non-null
     * keyword triggers an immediate search in onCreate.
     */
    public static void invoke(Context context, int type, String keyword) {
        if (context != null) {
            Intent intent = new Intent(context, SearchPageActivity.class);
            intent.putExtra(INTENT_SEARCH_TYPE, type);
            intent.putExtra(INTENT_SEARCH_CONTENT, keyword);
            context.startActivity(intent);
        }
    }
}
