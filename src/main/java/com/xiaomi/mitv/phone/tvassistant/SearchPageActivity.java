/*
 * Drives a search screen that shows hot videos and apps on open, a recent-key history or
 * suggestion list while typing, and combined video-plus-app results after a search. Each search
 * resets a count and a done flag for each source. It then starts a paged video load task and an
 * app search in the parent class, and the screen changes only once both flags are set. Hot data
 * loaded from onCreate is gated the same way by its own pair of flags. The loading, no-network,
 * no-content, list and result views share one area, and the show methods make one of them visible
 * while hiding the rest. Recent keys are kept newest first as a JSON array in a private file, read
 * in onCreate and written back in onPause.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.widget.ScrollUpCallback;
import com.fenrerex.assistant.video.adapter.SearchHistoryAdapter;
import com.fenrerex.assistant.video.adapter.SearchSuggestionAdapter;
import com.fenrerex.assistant.video.manager.FavoriteManager;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.xiaomi.mitv.phone.remotecontroller.ConnectionObserver;
import com.xiaomi.mitv.phone.tvassistant.statistics.AssistantStatisticManager;
import com.xiaomi.mitv.phone.tvassistant.statistics.Result;
import com.xiaomi.mitv.phone.tvassistant.ui.SearchResultView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.socialtv.common.net.app.AppApi;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchPageActivity extends SearchAppActivity {

    private static final String LOG_TAG = "SearchPageActivity";

    /**
     * Recent search keys, newest first, filled from "history_key_file" in onCreate; startSearch
     * iterates it, so it must be loaded before any search runs.
     */
    ArrayList<String> historyKeyList;

    /**
     * The list to hold the search result moviedata.
     */
    ArrayList<VideoInfo> videoList;

    /**
     * The count of video search results.
     */
    volatile int searchVideoCount;

    /**
     * Declared volatile, so a write from another thread is seen by the UI thread;
     * showSearchOutcome and tryShowSearchResults change the screen only when this and
     * appSearchDone are both true.
     */
    volatile boolean videoSearchDone = false;
    /**
     * Set from the first page of app results in onSearchResult, clamped so a negative total
     * becomes 0.
     */
    private volatile int searchAppCount = 0;

    /**
     * Only the reference to the running video task is kept; onDestroy clears it.
     */
    PagedVideoLoadTask searchTask;

    /**
     * Shared by the history and suggestion lists; showHistoryKeyView and showSuggestKeyView each
     * swap in their own adapter and item click listener.
     */
    ListView listView;

    View loadingView;

    View noNetworkView;

    View noContentView;

    EditText searchEditText;

    /**
     * Set through markSuppressSuggest.
     */
    volatile boolean suppressSuggest = false;

    /**
     * Tag the text is set by program.
     */
    volatile boolean programmaticTextSet = false;

    /**
     * Whether the title bar is shown; the back key hides it again.
     */
    boolean searchBarShown = false;

    /**
     * The title bar of the search page.
     */
    RCTitleBarV3 titleBar;

    /**
     * The view will be set in the bottom of history list view.
     */
    View footerView;

    /**
     * Hold the view when search is done.
     */
    SearchResultView resultView;

    /**
     * Read once from FavoriteManager in onCreate.
     */
    int favoriteCount = 0;

    /**
     * Key of the latest search, stored in startSearch before either search starts.
     */
    String currentKey = null;

    /**
     * Registered with the parent in onCreate through setConnectionObserver.
     */
    private ConnectionObserver connectionObserver = new SearchPageNetworkCallback(this);

    /**
     * openListener and closeListener are handed to the SearchResultView built in onCreate.
     */
    private View.OnClickListener openListener = new SearchBarOpenListener(this);

    private View.OnClickListener closeListener = new SearchBarCloseListener(this);
    /**
     * Hot data read by tryShowHotSearch; the list and both counts are filled outside this class's
     * shown methods.
     */
    ArrayList<VideoInfo> hotVideos;
    volatile int hotAppCount;
    volatile int hotVideoCount;
    /**
     * Passed to SearchResultView as its scroll-up callback.
     */
    private ScrollUpCallback scrollUpCallback = new SearchRetryListener(this);

    /**
     * Both cleared by loadHotData before its loads start, and set by markHotVideoDone and
     * markHotAppDone.
     */
    volatile boolean hotVideoDone = false;
    volatile boolean hotAppDone = false;

    /**
     * Static counter shared by every instance; loadHotData increments it and hands the new value
     * to both hot loads as their serial number.
     */
    static volatile int searchSeq = 0;
    private volatile boolean appSearchDone = false;

    /**
     * Synchronized on the activity. A null or empty key returns before the history or views
     * change. Otherwise the key moves to the front of the history, the keyboard is hidden, the
     * loading view is shown, both done flags are reset, and the video and app searches start.
     */
    private synchronized void startSearch(int serialNo, String key) {
        if (key == null || key.isEmpty()) {
            Log.d(LOG_TAG, "Key is null, no need search");
            return;
        }

        // Removes an existing copy so the key is not listed twice; for example, history [a, b, c]
        // searched with b becomes [b, a, c].
        for (String historyKey : historyKeyList) {
            if (historyKey.equals(key)) {
                historyKeyList.remove(historyKey);
                break;
            }
        }
        historyKeyList.add(0, key);
        if (historyKeyList.size() > 5) {
            final int size = historyKeyList.size();
            for (int i = 5; i < size; i++) {
                historyKeyList.remove(i);
            }
        }

        // Hides the soft keyboard through the edit text's window token so the loading view and
        // results are not covered.
        EditText editText = searchEditText;
        InputMethodManager imm = (InputMethodManager)editText.getContext()
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);

        // The loading view stays up until showSearchOutcome sees both searches done.
        loadingView.setVisibility(View.VISIBLE);
        noNetworkView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);

        Log.i(LOG_TAG, "Show on loading view complete");

        currentKey = key;

        // Both flags are reset before either search is started, so the result gate waits for this
        // search's two completions.
        searchVideoCount = 0;
        videoSearchDone = false;

        searchAppCount = 0;
        appSearchDone = false;

        // Requests page 1 for the key and carries the caller's serial number into the task.
        searchTask = new PagedVideoLoadTask(SearchPageActivity.this, serialNo, key, 1);

        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks rather than
        // queuing on the default serial executor.
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        loadSuggestions();
        loadHistoryView();
        // The parent runs the app search; its first page comes back through onSearchResult.
        super.searchApps(key);
    }

    /**
     * Static entry point so helper classes can start a search; it goes through the synchronized
     * startSearch.
     */
    static void searchFor(SearchPageActivity activity, int serialNo, String key) {
        activity.startSearch(serialNo, key);
    }

    /**
     * Builds a fresh suggestion adapter for the typed key and hides the footer, since the
     * clear-history button belongs only to the history list.
     */
    static void showSuggestKeyView(SearchPageActivity activity, String key, List list) {
        activity.listView.setAdapter(new SearchSuggestionAdapter(activity, key, list));
        activity.listView.setOnItemClickListener(new SuggestKeyItemClickListener(activity));
        activity.footerView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.noNetworkView.setVisibility(View.GONE);
        activity.noContentView.setVisibility(View.GONE);
        activity.resultView.setVisibility(View.GONE);

        Log.i(LOG_TAG, "Show suggest key view complete");
    }

    private void showNoNetworkView() {
        noNetworkView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);

        Log.i(LOG_TAG, "Show no network view complete");
    }

    private void showNoContentView() {
        noContentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);

        Log.i(LOG_TAG, "Show no content view complete");
    }

    /**
     * Uses the same gate and view choice as showSearchOutcome but records no statistics; onKeyDown
     * uses it to redisplay results. If both counts are 0, the no-content or no-network view is
     * picked by connectivity; with 0 videos and 3 apps the result view is shown.
     */
    final void tryShowSearchResults() {
        if (videoSearchDone && appSearchDone) {
            if (searchVideoCount == 0 && searchAppCount == 0) {
                if (isNetworkConnected()) {
                    showNoContentView();
                } else {
                    showNoNetworkView();
                }
            } else {
                resultView.setSearchData(searchVideoCount, videoList, searchAppCount);
                resultView.showSearchResults();
                resultView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.GONE);
                noContentView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);

                Log.i(LOG_TAG, "Show search result view complete");
            }
        } else {
            Log.d(LOG_TAG, "IsVideoSearchDone = " + videoSearchDone + ", IsApplicationSearchDone = " +
                    appSearchDone);
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, and that case counts as
     * not connected.
     */
    final boolean isNetworkConnected() {
        boolean connected = false;
        ConnectivityManager connectivity = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;
        }

        return connected;
    }

    /**
     * Joins every line of the private history file and parses the text as a JSON array, keeping
     * entries whose optString is not null. Any exception, such as a missing file or bad JSON, is
     * printed. The list is still returned, possibly empty.
     */
    private ArrayList<String> loadHistoryKeys() {
        String str;
        ArrayList<String> historyKeyList = new ArrayList<String>(6);
        try {
            FileInputStream fin = openFileInput("history_key_file");
            BufferedReader br = new BufferedReader(new InputStreamReader(fin));
            StringBuilder strBuilder = new StringBuilder();
            for (;;) {
                str = br.readLine();
                if (str == null) {
                    break;
                }
                strBuilder.append(str);
            }
            str = strBuilder.toString();
            Log.i(LOG_TAG, "HistoryKey: " + str);

            JSONArray jsonArray = new JSONArray(str);
            final int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                String key = jsonArray.optString(i, null);
                if (key != null) {
                    historyKeyList.add(key);
                }
            }
            Log.d(LOG_TAG, "HistoryKey: " + historyKeyList);

            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return historyKeyList;
    }

    /**
     * Sets the key text from code and moves the cursor to its end.
     */
    static void setKeyText(SearchPageActivity activity, String key) {
        // The flag is set before setText, so listeners fired by setText already see it as true;
        // clearProgrammaticTextSet resets it.
        activity.programmaticTextSet = true;
        activity.searchEditText.setText(key);
        // A null or empty key puts the cursor at 0; otherwise it goes to the end, e.g. "abc" gives
        // position 3.
        activity.searchEditText.setSelection(key != null && !key.isEmpty() ? key.length() : 0);
    }

    static void markVideoSearchDone(SearchPageActivity activity) {
        activity.videoSearchDone = true;
    }

    static void markSuppressSuggest(SearchPageActivity activity) {
        activity.suppressSuggest = true;
    }

    /**
     * With no history the list is made INVISIBLE and the footer is left as it was. Otherwise a new
     * adapter is built over the live history list and the footer with the clear button is shown.
     * The loading, no-network, no-content and result views are hidden in both cases.
     */
    static void showHistoryKeyView(SearchPageActivity activity) {
        if (activity.historyKeyList.isEmpty()) {
            Log.i(LOG_TAG, "No history data");
            activity.listView.setVisibility(View.INVISIBLE);
        } else {
            activity.listView.setAdapter(new SearchHistoryAdapter(activity, activity.historyKeyList));
            activity.listView.setOnItemClickListener(new HistoryKeyItemClickListener(activity));
            activity.footerView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.VISIBLE);
        }
        activity.loadingView.setVisibility(View.GONE);
        activity.noNetworkView.setVisibility(View.GONE);
        activity.noContentView.setVisibility(View.GONE);
        activity.resultView.setVisibility(View.GONE);

        Log.i(LOG_TAG, "Show history key view complete");
    }

    static void clearProgrammaticTextSet(SearchPageActivity activity) {
        activity.programmaticTextSet = false;
    }

    static void markHotVideoDone(SearchPageActivity activity) {
        activity.hotVideoDone = true;
    }

    /**
     * Shows the hot search data once both the hot videos and the hot applications are loaded.
     */
    static void tryShowHotSearch(SearchPageActivity activity) {
        // Shows the hot data only when both hot loads are marked done; if both counts are 0,
        // nothing changes and the current view stays.
        if (activity.hotVideoDone && activity.hotAppDone) {
            if (activity.hotVideoCount == 0 && activity.hotAppCount == 0) {
                Log.i(LOG_TAG, "No hot search data");
            } else {
                activity.resultView.setHotData(activity.hotVideoCount, activity.hotVideos, activity.hotAppCount);
                activity.resultView.showHotResults();
                activity.resultView.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.GONE);
                activity.noNetworkView.setVisibility(View.GONE);
                activity.noContentView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.GONE);

                Log.i(LOG_TAG, "Show hot search view complete");
            }
        } else {
            Log.d(LOG_TAG, "IsGetHotSearchedVideoDone = " + activity.hotVideoDone
                    + ", IsGetHotSearchedApplicationDone = " + activity.hotAppDone);
        }
    }

    static void markHotAppDone(SearchPageActivity activity) {
        activity.hotAppDone = true;
    }

    /**
     * The parent handles the result first. The count and done flag change only when next_page
     * equals 1; any other value is just logged. A negative total such as -1 is stored as 0 before
     * showSearchOutcome runs.
     */
    @Override
    protected final void onSearchResult(String keyword, int manftest_total, int next_page,
        List<AppOverview> manifests) {
        super.onSearchResult(keyword, manftest_total, next_page, manifests);
        final int page = 1;
        if (page == next_page) {
            Log.i(LOG_TAG, "App search done: key = " + keyword + "  total = " + manftest_total);
            if (manftest_total <= 0) {
                manftest_total = 0;
            }
            searchAppCount = manftest_total;
            appSearchDone = true;
            showSearchOutcome(keyword);
        } else {
            Log.i(LOG_TAG, "This application search result is not the first page");
        }
    }

    /**
     * Sets up views in order: the title bar, the search bar listeners, the loading animation, the
     * footer, then the result view. It then loads history and the favorite count, registers the
     * connection observer and starts the hot data loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "==================== onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_page);

        titleBar = (RCTitleBarV3) findViewById(R.id.titlebar);
        titleBar.showTitle();
        titleBar.setTitle("搜索结果");
        titleBar.setLeftIcon(R.drawable.title_bar_back_selector);
        titleBar.setLeftClickListener(new SearchPageRetryClickListener(this));
        titleBar.bringToFront();

        ImageView titlebarBackImageView = (ImageView) findViewById(R.id.search_page_titlebar_back_imageview);
        TextView searchTextView = (TextView) findViewById(R.id.search_page_titlebar_search_button);
        titlebarBackImageView.setOnClickListener(new SearchBackClickListener(this));

        searchEditText = (EditText) findViewById(R.id.search_page_titlebar_key_edittext);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEditText.setOnTouchListener(new SearchTouchListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this, searchTextView));

        // The search button starts disabled; the text watcher built above is given this view.
        searchTextView.setEnabled(false);
        searchTextView.setOnClickListener(new SearchClickListener2(this));

        // Focus goes to the back image rather than the edit text when the page opens.
        titlebarBackImageView.setFocusable(true);
        titlebarBackImageView.setFocusableInTouchMode(true);
        titlebarBackImageView.requestFocus();

        findViewById(R.id.search_page_titlebar_relativelayout).bringToFront();

        loadingView = findViewById(R.id.on_loading_view);
        // The loading and no-network layouts carry their own title bar, which is hidden here
        // because the page has its own.
        loadingView.findViewById(R.id.titlebar).setVisibility(View.GONE);
        ImageView loadingImg = (ImageView)loadingView.findViewById(R.id.loading_imageview);
        // The cast requires the loading image's drawable to be an AnimationDrawable; it is started
        // once here.
        AnimationDrawable animationDrawable = (AnimationDrawable)loadingImg.getDrawable();
        animationDrawable.start();

        noNetworkView = findViewById(R.id.no_network_view);
        noNetworkView.findViewById(R.id.titlebar).setVisibility(View.GONE);
        noNetworkView.findViewById(R.id.no_active_network_retry_button).setOnClickListener(
                new NetworkRetryClickListener(this));

        noContentView = findViewById(R.id.no_content_view);

        listView = (ListView) findViewById(R.id.mixed_listview);

        footerView = View.inflate(this, R.layout.search_page_listview_bottom_view, null);
        int verticalMargin = (int) getResources().getDimension(R.dimen.search_page_clear_history_button_top_margin);
        int bottomHeight = (int) getResources().getDimension(R.dimen.search_page_clear_history_button_bottom_margin);
        footerView.setBackgroundResource(R.drawable.card_break_3);
        footerView.setPadding(0, verticalMargin, 0, bottomHeight);
        Button clearHistoryButton = (Button) footerView.findViewById(R.id.button);
        clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));
        clearHistoryButton.setText("清除历史");

        // The footer is added before any adapter is set, which older platform versions require; it
        // stays hidden until history is shown.
        listView.addFooterView(footerView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        footerView.setVisibility(View.GONE);

        // The result view is built in code and added to the first child of the content root, which
        // must be a RelativeLayout for the cast. The BELOW rule and the top margin place it under
        // the search bar.
        resultView = new SearchResultView(this, super.getAppOverviewListener(),
                scrollUpCallback, openListener, closeListener);
        int resultViewPadding = (int) getResources().getDimension(R.dimen.listview_left_right_padding);
        resultView.setPadding(resultViewPadding, 0, resultViewPadding, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, (int)getResources().getDimension(R.dimen.listview_top_margin), 0, 0);
        params.addRule(RelativeLayout.BELOW, R.id.search_page_titlebar_relativelayout);
        resultView.setLayoutParams(params);

        RelativeLayout relativeLayout = (RelativeLayout)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        relativeLayout.addView(resultView);

        historyKeyList = loadHistoryKeys();
        favoriteCount = FavoriteManager.getCount(this);

        setConnectionObserver(connectionObserver);
        loadHotData();
        Log.d(LOG_TAG, "==================== onCreate done");
    }

    /**
     * Resets both hot flags before starting either load, then gives both loads the same new serial
     * number. Videos load on the AsyncTask thread pool, and apps are fetched through
     * AppApi.fetchMetro with a callback wrapping HotAppLoadCallback.
     */
    final void loadHotData() {
        hotVideoDone = false;
        hotAppDone = false;
        final int serialNo = ++searchSeq;
        new HotVideoLoadTask(SearchPageActivity.this, serialNo).executeOnExecutor
                (AsyncTask.THREAD_POOL_EXECUTOR);
        HotAppLoadCallback hotAppLoadCallback= new HotAppLoadCallback(SearchPageActivity.this, serialNo);
        AppApi.create(getApplicationContext(), getIdentity()).fetchMetro(new SearchAppCallback(SearchPageActivity.this, hotAppLoadCallback));
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "==================== onDestroy");
        super.onDestroy();
        // Only drops the reference to the video task.
        searchTask = null;
        Log.d(LOG_TAG, "==================== onDestroy done");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the title bar is shown, back hides it and redisplays the search results if both
        // searches are done, consuming the key; otherwise default handling applies.
        if (KeyEvent.KEYCODE_BACK == keyCode && searchBarShown) {
            searchBarShown = false;
            titleBar.setVisibility(View.INVISIBLE);

            tryShowSearchResults();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gate and view choice match tryShowSearchResults, with statistics added. FAIL is recorded
     * only when there are no results while connected, SUCC when anything was found, and nothing
     * when the network is down.
     */
    final void showSearchOutcome(String key) {
        if (videoSearchDone && appSearchDone) {
            if (searchVideoCount == 0 && searchAppCount == 0) {
                if (isNetworkConnected()) {
                    showNoContentView();
                    AssistantStatisticManager.getAppVersion().recordSearch(key,
                            Result.FAIL, getPageType());
                } else {
                    showNoNetworkView();
                }
            } else {
                resultView.setSearchData(searchVideoCount, videoList, searchAppCount);
                resultView.showSearchResults();
                resultView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.GONE);
                noContentView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                AssistantStatisticManager.getAppVersion().recordSearch(key,
                        Result.SUCC, getPageType());

                Log.i(LOG_TAG, "Show search result view complete");
            }
        } else {
            Log.d(LOG_TAG, "IsVideoSearchDone = " + videoSearchDone + ", IsApplicationSearchDone = " +
                    appSearchDone);
        }
    }

    /**
     * Saves the history on every pause, overwriting the private file with a JSON array. It is
     * written with the default charset, the same one loadHistoryKeys reads with.
     */
    @Override
    protected void onPause() {
        Log.d(LOG_TAG, "==================== onPause");
        super.onPause();
        ArrayList<String> historyKeyList = this.historyKeyList;
        try {
            Log.i(LOG_TAG, "HistoryKeyList: " + historyKeyList);
            String str = new JSONArray(historyKeyList).toString();
            Log.i(LOG_TAG, "HistoryKeyString: " + str);

            FileOutputStream fileOut = openFileOutput("history_key_file", MODE_PRIVATE);
            fileOut.write(str.getBytes());
            fileOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "==================== onPause done");
    }
}
