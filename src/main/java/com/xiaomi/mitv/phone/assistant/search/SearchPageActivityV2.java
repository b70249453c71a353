/*
 * Runs a media search screen that switches between three panels: saved history with hot words,
 * live keyword suggestions while typing, and results. Typing asks the view model for suggestions.
 * Submitting, or tapping a suggestion, hot word or history tag, goes through doSearch, which
 * records the keyword in history, observes video results and passes the keyword to the app search
 * view. Both the video observer and the app search view call handleFinalResult, so the empty state
 * appears only when both sides report nothing. History is stored as a JSON array in a private
 * file, loaded once and rewritten on a background pool with version numbers, so an older snapshot
 * cannot replace a newer one.
 */
package com.xiaomi.mitv.phone.assistant.search;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.search.adapter.SearchHintAdapter;
import com.xiaomi.mitv.phone.assistant.search.adapter.SearchHotAdapter;
import com.xiaomi.mitv.phone.assistant.search.adapter.SearchResultAdapter;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchResult;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchWord;
import com.xiaomi.mitv.phone.assistant.search.view.AppSearchResultView;
import com.xiaomi.mitv.phone.assistant.search.view.SearchResultHeaderView;
import com.xiaomi.mitv.phone.assistant.search.view.TagsView;
import com.xiaomi.mitv.phone.assistant.video.util.ExposureTracker;
import com.xiaomi.mitv.phone.assistant.video.view.LoadingBigLayout;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.data2.Resource;

import app.remote2.ConnectError;

import app.dialog.CustomAlertDialog;


import app.util2.ThreadPools;

import org.json.JSONArray;

import remote.stats.ActivityScene;

import track.EventBuilder;
import track.TrackEvent;

/**
 * Acts as its own click listener for the cancel text, the clear-history icon and the clear-text
 * button, all handled in onClick.
 */
public class SearchPageActivityV2 extends BaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();
    private static final int MAX_KEYWORD_LENGTH = 30; //限制EditText可输入的最大字符

    private static final int MAX_HISTORY_WORD_COUNT = 20;//最大保存记录数

    private View mHotSearchHeader; //推荐搜索的头布局
    TagsView mTagsSearchistory; //搜索历史
    private ImageView mIvClearHistroy; //清空记录

    /**
     * Private app file that holds the history as one JSON array of strings, newest first, for
     * example ["b","a"].
     */
    private static final String HISTORY_KEY_FILE_NAME = "history_key_file";

    /**
     * Panel states for changeState: history shows rv_default, hint shows rv_hint, and result shows
     * the result scroll view.
     */
    private static final int STATE_SHOW_HISTORY = 1;
    private static final int STATE_SHOW_HINT = 2;
    private static final int STATE_SHOW_RESULT = 3;

    @BindView(R.id.sv_search_result)
    NestedScrollView mSvSearchResult;
    @BindView(R.id.rv_default)
    RecyclerView mRvDefault; //默认显示热搜词
    @BindView(R.id.rv_result)
    RecyclerView mRvResult;
    @BindView(R.id.rv_hint)
    RecyclerView mRvHint;
    @BindView(R.id.app_search_result_view)
    AppSearchResultView mAppSearchResultView; //应用搜索

    /**
     * Looked up on mTagsSearchistory with that view's own id, and View.findViewById matches the
     * view itself first, so this is the same tag view; its listener reads the keyword from the
     * clicked view's tag.
     */
    TagsView mSearchHistTagsView;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_search_close)
    TextView mTvSearchClose;

    View mHistroyHeaderView;

    @BindView(R.id.ll_loading_search_layout)
    LoadingBigLayout mLlLoadingSearchLayout;

    private Unbinder mUnbinder;
    private Context mContext;
    private SearchViewModel mSearchViewModel;
    private SearchHotAdapter mSearchHotAdapter;
    private SearchHintAdapter mSearchHintAdapter; //展示提示的匹配关键词

    /**
     * Header above the video grid that shows the keyword and the video count; it stays hidden
     * until a search returns videos.
     */
    SearchResultHeaderView mSearchResultCount;
    private SearchResultAdapter mSearchResultAdapter;

    /**
     * History keywords with the newest at index 0, capped at MAX_HISTORY_WORD_COUNT; the tag view,
     * tracking and saving all read this one list.
     */
    private ArrayList<String> mHistoryKeyArrayList;
    /**
     * Guards the history file so that only one background write runs at a time and the version
     * check plus the write happen together.
     */
    private final Object mHistorySaveLock = new Object();
    /**
     * Save counter, incremented on the calling thread for each save, and the version last written
     * to disk; a queued write is skipped once a newer version has landed.
     */
    private int mHistorySaveVersion;
    private int mHistoryWrittenVersion;

    /**
     * Keyword of the latest doSearch; the result observer reads it for tracking because the edit
     * text may have changed by the time results arrive.
     */
    private String mCurKeyWord;
    private int mCurrShowState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_page);

        // Binding must follow setContentView, because ButterKnife resolves the @BindView ids in
        // the layout that was just inflated.
        mUnbinder = ButterKnife.bind(this);
        mContext = this;

        // This order matters: initListener attaches to views that initView looks up, and initData
        // fills the tag view and header that initView created.
        initView();
        initListener();
        initData();
    }

    public void initView() {
        // Inflated without a parent because the adapter attaches it as a header row rather than
        // the activity layout.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.search_histroy_recommend_header_layout, null);
        mHistroyHeaderView = headerView;
        mTagsSearchistory = headerView.findViewById(R.id.search_tags_all_dels);
        mIvClearHistroy = headerView.findViewById(R.id.search_histroy_clear);

        mSearchHistTagsView = mTagsSearchistory.findViewById(R.id.search_tags_all_dels);

        mHotSearchHeader = LayoutInflater.from(mContext).inflate(R.layout.search_hot_header_layout, null);

        if (mSearchHotAdapter == null) {
            mSearchHotAdapter = new SearchHotAdapter(mContext);
        }

        // Header order sets the layout of rv_default: the history block appears first, then the
        // hot-search title, then the hot-word rows.
        mSearchHotAdapter.addHeaderView(headerView);
        mSearchHotAdapter.addHeaderView(mHotSearchHeader);

        //mRvDefault start
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvDefault.setLayoutManager(linearLayoutManager);
        mRvDefault.setAdapter(mSearchHotAdapter);
        //mRvDefault end

        //-----------------------------------------------------------------
        mSearchHintAdapter = new SearchHintAdapter(this, "");
        LinearLayoutManager hintLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvHint.setLayoutManager(hintLinearLayoutManager);
        mRvHint.setAdapter(mSearchHintAdapter);
        //-----------------------------------------------------------------

        mSearchResultAdapter = new SearchResultAdapter(this);

        SearchResultHeaderView resultHeaderView = new SearchResultHeaderView(mContext);
        mSearchResultCount = resultHeaderView;
        // Hidden until showSearchResultView finds at least one video.
        resultHeaderView.setVisibility(View.GONE);
        mSearchResultAdapter.addHeaderView(resultHeaderView);

        // Three columns, and showSearchResultView hands over at most 6 videos, so the grid shows
        // at most two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvResult.setLayoutManager(gridLayoutManager);
        mRvResult.setAdapter(mSearchResultAdapter);

        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mTvSearchClose.setVisibility(View.GONE); // 设置关闭按钮不可见

        mLlLoadingSearchLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));

    }

    public void initData() {
        // Runs first so the hint is in place before any search falls back to it.
        parseIntent();

        // The view model must exist before requestHotSearchData, which returns early without it.
        mSearchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);

        mHistoryKeyArrayList = loadSearchHistory(); //加载搜索历史
        mTagsSearchistory.setMaxLine(2);
        // The history block is hidden when the file held no keywords, including when it could not
        // be read.
        if (mHistoryKeyArrayList != null && mHistoryKeyArrayList.size() != 0) {
            mHistroyHeaderView.setVisibility(View.VISIBLE);
        } else {
            mHistroyHeaderView.setVisibility(View.GONE);
        }

        mTagsSearchistory.setTags(mHistoryKeyArrayList);

        requestHotSearchData();
        // The screen opens on the history and hot-word panel.
        changeState(STATE_SHOW_HISTORY);

        // Loads the TV's apps only when a device is already connected; onConnectState repeats this
        // when a connection comes up later.
        getInstalledAppFormTV();
    }

    public void initListener() {
        mEtSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {//点击了搜索按钮
                    // An empty box searches the hint instead; for example, with the extra
                    // "searchStr" set to "abc", submitting an empty box searches "abc" and writes
                    // it into the box.
                    String keyword = mEtSearch.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        keyword = mEtSearch.getHint().toString();
                    }
                    if (!TextUtils.isEmpty(keyword)) {
                        // setText fires afterTextChanged at once, which switches to the hint panel
                        // and requests suggestions; the changeState call that follows must come
                        // after it to end on the results panel.
                        updateEtSearchTextView(keyword);
                        changeState(STATE_SHOW_RESULT);
                    }
                    // When both text and hint are empty, doSearch returns without searching, but
                    // the click is still tracked.
                    doSearch();
                    trackSearchContentClick(keyword);
                    // Returning true consumes the search action, so the IME does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box returns to history, empties the old suggestions so they are not
                // shown on the next keystroke, and hides the clear button.
                if (editable == null || editable.length() == 0) {
                    changeState(STATE_SHOW_HISTORY);
                    if (mSearchHintAdapter != null) {
                        mSearchHintAdapter.getData().clear();
                        mSearchHintAdapter.notifyDataSetChanged();
                    }
                    mTvSearchClose.setVisibility(View.GONE);
                    return;
                }

                // Text over the limit gets no suggestions; the LengthFilter below already caps
                // input at MAX_KEYWORD_LENGTH characters.
                if (editable.length() > MAX_KEYWORD_LENGTH) {
                    return;
                }

                mTvSearchClose.setVisibility(View.VISIBLE); // 显示关闭按钮
                changeState(STATE_SHOW_HINT);

                String keyword = mEtSearch.getText().toString();

                requestSuggestkey(keyword);
            }
        });

        // Caps typed or pasted text at 30 characters.
        mEtSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_KEYWORD_LENGTH)});

        mTvCancel.setOnClickListener(this);
        mIvClearHistroy.setOnClickListener(this); //清空搜索历史
        mTvSearchClose.setOnClickListener(this);

        mRvHint.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Suggestion taps fill the box with the chosen word and run a full search.
                SearchWord searchWord = (SearchWord) adapter.getItem(position);
                if (searchWord != null) {
                    updateEtSearchTextView(searchWord.keyword);
                    changeState(STATE_SHOW_RESULT);
                    doSearch();

                    trackSearchContentClick(searchWord.keyword);
                }
            }
        });

        mRvDefault.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hot-word taps report the clicked position along with the word.
                SearchWord searchWord = (SearchWord) adapter.getItem(position);
                if (searchWord != null) {
                    updateEtSearchTextView(searchWord.keyword);
                    changeState(STATE_SHOW_RESULT);
                    doSearch();

                    trackSearchHotClick(searchWord.keyword, String.valueOf(position));
                }
            }
        });

        mRvResult.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchResult.SearchVideoInfo searchInfo = (SearchResult.SearchVideoInfo) adapter.getItem(position);
            }
        });

        mSearchHistTagsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = (String) v.getTag();
                if (!TextUtils.isEmpty(content)) {//进行搜索
                    // Tracked before doSearch, because doSearch moves the keyword to the front of
                    // the history, and indexOf must see the position the user tapped.
                    trackSearchHistoryClick(content);

                    updateEtSearchTextView(content);
                    changeState(STATE_SHOW_RESULT);
                    doSearch();
                }
            }
        });

        mLlLoadingSearchLayout.setOnReloadClickListener(new LoadingBigLayout.OnReloadClickListener() {
            @Override
            public void onReload() {
                // Retry runs the search again with whatever text the box now holds.
                changeState(STATE_SHOW_RESULT);
                doSearch();
            }
        });

        mAppSearchResultView.setISearchAppResultCallBack(new AppSearchResultView.OnSearchResultCallback() {
            @Override
            public void onSearchStateChanged(boolean isAllFinished, boolean hasResult) {
                // The flags are not used; handleFinalResult queries the app view itself and
                // combines that with the video results.
                handleFinalResult();
            }
        });
    }

    /**
     * Each keystroke observes a new LiveData from searchThink, tied to this activity's lifecycle.
     */
    private void requestSuggestkey(@NonNull String keyword) {
        if (mSearchViewModel == null) {
            return;
        }
        mSearchViewModel.searchThink(keyword).observe(this, new Observer<Resource<List<SearchWord>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<SearchWord>> listResource) {
                boolean isSuccess = listResource.isSuccess();

                if (isSuccess) {
                    List<SearchWord> wordList = listResource.data;
                    if (wordList == null) return;
                    int size = wordList.size();
                    for (int i = 0; i < size; i++) {
                        // Suggestions are numbered from 0, while hot words are numbered from 1 in
                        // requestHotSearchData.
                        wordList.get(i).hotNum = i;
                    }

                    showSuggestKeyView(wordList);
                }
            }
        });
    }

    /**
     * Returns a list that is never null; it is empty when the file is missing or unreadable.
     */
    private ArrayList<String> loadSearchHistory() {
        ArrayList<String> recoverKeys = new ArrayList<>(6);// 默认容量6个
        try {
            FileInputStream fis = mContext.openFileInput(HISTORY_KEY_FILE_NAME);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // Lines are joined without separators; saveSearchHistory writes the array as a single
            // line, so nothing is lost.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            String bufString = sb.toString();

            JSONArray jsonArray = new JSONArray(bufString);
            int arrayLen = jsonArray.length();
            // Keeps at most the first 20 entries, which are the newest because the list is saved
            // newest first.
            if (arrayLen > MAX_HISTORY_WORD_COUNT) {
                arrayLen = MAX_HISTORY_WORD_COUNT;
            }

            for (int i = 0; i < arrayLen; i++) {
                // Entries that come back null are skipped, so the list holds only strings.
                String key = jsonArray.optString(i, null);
                if (key != null) {
                    recoverKeys.add(key);
                }
            }

            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return recoverKeys;
    }

    /**
     * Moves the keyword to the front, removes its older copy, and keeps the list at or under 20
     * entries.
     */
    private void refreshSearchHistory(String keyword) {

        for (String historyKey : mHistoryKeyArrayList) {
            if (historyKey.equals(keyword)) {
                //若搜索的字符已经存在在搜索记录中,则移除该提示,重新加入该提示
                mHistoryKeyArrayList.remove(historyKey);
                // The break ends iteration right after the removal; continuing the for-each loop
                // over a list that was changed would throw ConcurrentModificationException.
                break;
            }
        }

        // Example: 20 stored keys and a new keyword, so the oldest at index 19 is dropped and the
        // new one goes to index 0, leaving 20; a repeated keyword has already been removed, so the
        // list is 19 here and nothing more is dropped.
        if (mHistoryKeyArrayList.size() >= MAX_HISTORY_WORD_COUNT) {
            //删除最后一条搜索记录
            mHistoryKeyArrayList.remove(mHistoryKeyArrayList.size() - 1);
        }
        mHistoryKeyArrayList.add(0, keyword);

        mTagsSearchistory.setTags(mHistoryKeyArrayList);

        saveSearchHistory(mHistoryKeyArrayList);

        mHistroyHeaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the list to the history file on ThreadPools, replacing the whole file each time.
     */
    private void saveSearchHistory(final List<String> historyKeyList) {
        // Serialized on the calling thread, so later changes to the shared list do not affect this
        // snapshot.
        final String saveStr = new JSONArray(historyKeyList).toString();
        final int version = ++mHistorySaveVersion;
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mHistorySaveLock) {
                    // Example: saves 1 and 2 are queued and save 2 is written first, so
                    // mHistoryWrittenVersion becomes 2 and save 1 returns here without overwriting
                    // it.
                    if (version < mHistoryWrittenVersion) {
                        return;
                    }
                    try {
                        FileOutputStream fos = openFileOutput(HISTORY_KEY_FILE_NAME, MODE_PRIVATE);
                        fos.write(saveStr.getBytes());
                        fos.close();
                        // Set only after a successful write; a failed write leaves the old
                        // version, so a pending older snapshot may still be written.
                        mHistoryWrittenVersion = version;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // The screen closes first and the cancel click is reported afterwards.
            finish();
            trackClearSearchRecordClick("取消", "");
        } else if (id == R.id.search_histroy_clear) {
            trackClearSearchRecordClick("清空搜索历史", "");

            // History is cleared only when the dialog is confirmed; opening it is reported as an
            // exposure.
            new CustomAlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.remind_title))
                    .setMessage(mContext.getString(R.string.quasanix_mediaplayer_clear_page_dialog_clear_search_records_label))
                    .setPositiveText(mContext.getString(R.string.confirm_text))
                    .setNegativeText(mContext.getString(R.string.cancel_text))
                    .setListener(new CustomAlertDialog.DialogClickListener() {
                        @Override
                        public void onClear() {
                            trackClearSearchRecordClick("确定", "清空搜索记录弹窗");
                            if (mHistoryKeyArrayList != null) {
                                // Clears the shared list in place and saves it, so the file ends
                                // up holding an empty array.
                                mHistroyHeaderView.setVisibility(View.GONE);
                                mHistoryKeyArrayList.clear();

                                mTagsSearchistory.setTags(mHistoryKeyArrayList);

                                saveSearchHistory(mHistoryKeyArrayList);
                            }
                        }

                        @Override
                        public void onCancel() {
                            trackClearSearchRecordClick("取消", "清空搜索记录弹窗");
                        }
                    }).create().show();

            trackClearSearchRecordExpose("null");
        } else if (id == R.id.tv_search_close) {
            // Emptying the text triggers afterTextChanged's empty branch, which goes back to the
            // history panel.
            mEtSearch.getText().clear();
        }

    }

    private void showHotSearchView(List<SearchWord> resourceList) {
        if (mSearchHotAdapter != null) {
            mSearchHotAdapter.setNewData(resourceList);
        }
    }

    /**
     * Exactly one of the three panels stays visible after each call.
     */
    private void changeState(int showState) {
        mCurrShowState = showState;
        mRvDefault.setVisibility(showState == STATE_SHOW_HISTORY ? View.VISIBLE : View.GONE);
        mRvHint.setVisibility(showState == STATE_SHOW_HINT ? View.VISIBLE : View.GONE);
        mSvSearchResult.setVisibility(showState == STATE_SHOW_RESULT ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the same text-then-hint fallback as the editor action, so callers that already set the
     * text search exactly that text.
     */
    private void doSearch() {
        String keyword = mEtSearch.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            keyword = mEtSearch.getHint().toString();
        }
        if (TextUtils.isEmpty(keyword) || mSearchViewModel == null) {
            return;
        }
        // History is updated before the request, so a keyword is saved even if the search later
        // fails.
        refreshSearchHistory(keyword);

        hideSoftInputKeyBoard();

        mCurKeyWord = keyword;

        mSearchResultCount.setSearchKey(keyword);

        trackDiySearch("search", keyword);

        // A new observer is added for each search; the loading, error and success states below
        // each update the loading layout.
        mSearchViewModel.search(keyword).observe(this, new Observer<Resource<List<SearchResult>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<SearchResult>> listResource) {
                boolean isLoading = listResource.isLoading();
                boolean isError = listResource.isError();
                boolean isSuccess = listResource.isSuccess();

                if (isLoading) {
                    mLlLoadingSearchLayout.setState(2);
                    // While loading, both result areas are hidden so that only the loading layout
                    // shows.
                    mRvResult.setVisibility(View.GONE);
                    mAppSearchResultView.setVisibility(View.GONE);
                }

                if (isError) {
                    mLlLoadingSearchLayout.setState(1);
                    // An error is reported as "noReasult" for the last searched keyword.
                    trackDiySearch("noReasult", mCurKeyWord);
                }

                if (isSuccess) {
                    mRvResult.setVisibility(View.VISIBLE);
                    mAppSearchResultView.setVisibility(View.VISIBLE);

                    List<SearchResult> searchResults = listResource.data;

                    showSearchResultView(searchResults);

                    if (searchResults == null || searchResults.isEmpty()) {
                        trackDiySearch("noReasult", mCurKeyWord);
                    } else {
                        trackDiySearch("result", mCurKeyWord);
                    }
                }
            }
        });

        // The app search runs alongside the video search and reports back through the callback set
        // in initListener.
        doSearchApp(keyword);
    }

    private void doSearchApp(String keyword) {
        mAppSearchResultView.setSearchKeyword(keyword);
    }

    private void hideSoftInputKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions.
        imm.hideSoftInputFromWindow(mEtSearch.getApplicationWindowToken(), 0);
    }

    /**
     * Flattens the video items of every result group into one list, shows at most 6 in the grid,
     * and reports the full count.
     */
    private void showSearchResultView(List<SearchResult> searchResults) {//展示视频
        if (searchResults != null) {
            int validResultCount = searchResults.size();
            if (validResultCount > 0) {
                mLlLoadingSearchLayout.setState(4);
                List<SearchResult.SearchVideoInfo> movieList = new ArrayList<>();

                mSearchResultCount.setVisibility(View.VISIBLE);
                for (int i = 0; i < validResultCount; i++) {
                    SearchResult searchResult = searchResults.get(i);
                    List<SearchResult.SearchVideoInfo> itemVideoInfos = searchResult.items;
                    if (itemVideoInfos != null) {
                        movieList.addAll(itemVideoInfos);
                    }
                }

                // Now counts flattened videos rather than groups; for example, groups with 4 and 5
                // items give 9, the header shows 9, and the app view receives 9.
                validResultCount = movieList.size();
                //上方搜索结果显示部分
                mSearchResultCount.setSearchMoiveResult(movieList.size());
                //影片显示部分
                List<SearchResult.SearchVideoInfo> tempResultList = movieList;
                // The grid shows only the first 6 videos.
                if (movieList.size() > 6) {
                    tempResultList = movieList.subList(0, 6);
                }
                mSearchResultAdapter.setNewData(tempResultList);

                // A new tracker is attached for each set of results, and mOnViewExposeListener
                // reports which videos became visible.
                ExposureTracker exposeTracker = new ExposureTracker();
                exposeTracker.attachRecyclerView(mRvResult);
                exposeTracker.setListener(mOnViewExposeListener);
            } else {
                // Results with no groups clear the grid; validResultCount is 0 here.
                mSearchResultAdapter.setNewData(null);
                mLlLoadingSearchLayout.setState(4);
                mSearchResultCount.setVisibility(View.GONE);
            }
            // This passes the number of videos collected from all SearchResult groups.
            mAppSearchResultView.setMovieCount(validResultCount);
        } else {
            mSearchResultAdapter.setNewData(null);
            mAppSearchResultView.setMovieCount(0);
            mLlLoadingSearchLayout.setState(4);
            mSearchResultCount.setVisibility(View.GONE);
        }

        // The empty state is then decided together with the app search state.
        handleFinalResult();
    }

    private void handleFinalResult() {
        // The empty state is set only when the grid is empty, the app view has nothing, and the
        // app view has finished loading; otherwise the state set earlier stays.
        if ((mSearchResultAdapter.getData().size() == 0 &&
                mAppSearchResultView.hasNoResult()) && mAppSearchResultView.isLoadFinished()) {
            mLlLoadingSearchLayout.setState(3);
        }
    }

    private ExposureTracker.ExposureListener mOnViewExposeListener = new ExposureTracker.ExposureListener() {
        @Override
        public void onExposed(SparseArray<Integer> positions) {
            if (positions == null) return;

            SearchResultAdapter adpater = (SearchResultAdapter) mRvResult.getAdapter();
            if (adpater == null) return;

            List<SearchResult.SearchVideoInfo> searchInfoList = adpater.getData();
            if (searchInfoList == null) return;

            int exposeCount = positions.size();
            int headerView = adpater.getHeaderLayoutCount();//头布局个数
            for (int i = 0; i < exposeCount; i++) {
                // Positions include header rows; with the one result header, position value 1 maps
                // to video index 0, and header positions fall below 0 and are skipped.
                int position = positions.valueAt(i) - headerView;
                if (position >= 0 && position < searchInfoList.size()) {
                    SearchResult.SearchVideoInfo searchVideoInfo = searchInfoList.get(position);
                    trackSearchResultExpose(searchVideoInfo.id, searchVideoInfo.title, String.valueOf(position));
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // The "search" scene is entered on every resume, not only on first creation.
        ActivityScene.onEnter("search");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            // Unbinding releases the ButterKnife view references when the activity is destroyed.
            mUnbinder.unbind();
        }
    }

    @Override
    public void onConnectState(boolean hasConnected, ParcelDeviceData newlyDevice,
                               ConnectError connectError) {
        super.onConnectState(hasConnected, newlyDevice, connectError);

        // A new connection reloads the TV's app data for the app search view.
        if (hasConnected) {
            getInstalledAppFormTV();
        }
    }

    private void updateEtSearchTextView(String keyword) {
        mEtSearch.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            // Puts the cursor after the last character so typing continues at the end.
            mEtSearch.setSelection(keyword.length());
        }
    }

    private void getInstalledAppFormTV() {
        if (connected()) {
            // The connected device's data is passed so the app view can load its app list.
            mAppSearchResultView.loadRecommend(getConnectedDeviceData());
        }
    }

    /**
     * Fetches hot words once, in initData, and numbers them from 1 for display.
     */
    private void requestHotSearchData() {
        if (mSearchViewModel == null) {
            return;
        }

        mSearchViewModel.hotSearchWords().observe(this, new Observer<Resource<List<SearchWord>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<SearchWord>> listResource) {
                boolean isError = listResource.isError();
                boolean isSuccess = listResource.isSuccess();

                if (isError) {
                    // On error, or on success with no words, the hot-search title is hidden so it
                    // does not show above an empty list.
                    mHotSearchHeader.setVisibility(View.GONE);
                }

                if (isSuccess) {
                    List<SearchWord> wordList = listResource.data;
                    if (wordList != null && wordList.size() > 0) {
                        mHotSearchHeader.setVisibility(View.VISIBLE);

                        for (int i = 0; i < wordList.size(); i++) {
                            SearchWord searchWord = wordList.get(i);
                            searchWord.hotNum = i + 1;
                        }
                        showHotSearchView(wordList);
                    } else {
                        mHotSearchHeader.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void showSuggestKeyView(List<SearchWord> resourceList) {
        // Highlights the text as it is now, so the suggestion rows mark the keyword currently
        // typed.
        mSearchHintAdapter.setHighlightKeyword(mEtSearch.getText().toString());
        mSearchHintAdapter.setNewData(resourceList);
    }

    //---------------------------------------Tracker------------------------------------------------

    private void trackClearSearchRecordClick(String itemName, String searchInfo) {
        // Reports a button click on the search page; module is empty for the page buttons and the
        // dialog title for the dialog buttons.
        new TrackEvent.Builder().page("search").eventType("CLICK").resourceId("null")
                .itemName(itemName).itemType("btn").module(searchInfo).build().report();
    }

    private void trackClearSearchRecordExpose(String searchInfo) {
        // Reports that the clear-history dialog was shown.
        new TrackEvent.Builder().page("search").eventType("EXPOSE").resourceId("null")
                .itemName(searchInfo).itemType("btn").module("清空搜索记录弹窗").build().report();
    }

    private void trackDiySearch(String state, String searchInfo) {
        // Builds a media_search event whose state is "search", "result" or "noReasult", together
        // with the keyword.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", state);
        jsonObject.put("search_info", searchInfo);
        new EventBuilder.Builder().page("search").event("media_search")
                .params(jsonObject).build().report();
    }

    private void trackSearchContentClick(String searchKey) {
        // Reports a search started from the search button or from a suggestion.
        new TrackEvent.Builder().page("search").eventType("CLICK").resourceId("null").itemName(searchKey)
                .itemType("btn").module("search").subModule("搜索").build().report();
    }

    private void trackSearchHistoryClick(String trackKey) {
        // Position is 0 when there is no list, and -1 from indexOf when the keyword is not in the
        // history.
        int position = 0;
        if (mHistoryKeyArrayList != null) {
            position = mHistoryKeyArrayList.indexOf(trackKey);
        }
        new TrackEvent.Builder().page("search").eventType("CLICK").resourceId("null").itemName(trackKey)
                .itemType("btn").module("search").subModule("搜索历史").position(String.valueOf(position)).build().report();
    }

    private void trackSearchHotClick(String trackKey, String position) {
        // Reports a hot-word tap with the position passed in from the click listener.
        new TrackEvent.Builder().page("search").eventType("CLICK").resourceId("null").itemName(trackKey)
                .itemType("btn").module("search").subModule("热搜榜").position(position).build().report();
    }

    private void trackSearchResultClick(String resourcesId, String trackKey, String position) {
        // Reports a click on a video result with its id, title and position.
        new TrackEvent.Builder().page("search").eventType("CLICK").resourceId(resourcesId)
                .itemName(trackKey).itemType("video").module("全局搜索结果").subModule("video").position(position).build().report();
    }

    private void trackSearchResultExpose(String resourcesId, String trackKey, String position) {
        // Reports a video that became visible, with its index counted after the header rows are
        // removed.
        new TrackEvent.Builder().page("search").eventType("EXPOSE").resourceId(resourcesId)
                .itemName(trackKey).itemType("video").module("全局搜索结果").subModule("video").position(position).build().report();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // The optional "searchStr" extra becomes the hint, which doSearch uses when the box is
        // empty; without it, the default search title is shown.
        String keyword = intent.getStringExtra("searchStr");
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setHint(keyword);
        } else {
            mEtSearch.setHint(R.string.search_title);
        }
    }


}
