/*
 * Main app search screen, with search-history tags, a result fragment, and a title view whose
 * search box feeds queries. onCreate reads the "from" mode and an optional query, finds and hides
 * the result fragment, and then loads history. In movie mode it hides the search title and tags,
 * titles the bar with the query and searches at once; otherwise it opens the keyboard. Each search
 * moves the keyword to the front of the stored history, hands it to the fragment and swaps the
 * history panel for the results. A returned "hasModify" result reloads history, and the static
 * trackClick is also used by AppOtherSearchActivity.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.appmarket.search.fragment.AppSearchResultFragment;
import com.xiaomi.mitv.phone.assistant.appmarket.search.view.AppSearchTitleView;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.search.view.TagsView;
import com.xiaomi.mitv.phone.assistant.ui.TitleBar;

import history.store.HistoryStore;
import track.TrackEvent;

import java.util.ArrayList;

public class AppSearchActivity extends BaseActivity implements AppSearchTitleView.SearchListener,
        View.OnClickListener, AppSearchResultFragment.SearchResultCallback {
    private static final String INTENT_QUERY = "query";
    private static final String INTENT_FROM = "from";
    /**
     * onActivityResult reacts only to results that carry this request code.
     */
    private static final int REQUEST_CODE = 34;

    private String mQueryKey;
    private ArrayList<String> mHistoryKeyArrayList;
    @BindView(R.id.astv_actionbar)
    AppSearchTitleView mAppSearchTitle;
    @BindView(R.id.ti_title)
    TextView mTvHistoryTitle;
    @BindView(R.id.iv_clear_history)
    ImageView mIvClearHistory;
    @BindView(R.id.tags_search_history)
    TagsView mTagsSearchHistory;
    @BindView(R.id.cL_app_search_history)
    ConstraintLayout mAppSearchHistory;
    @BindView(R.id.tb_title)
    TitleBar mTbTitle;

    private Context mContext;

    public static final int FROM_MODULE_SEARCH_MOIVE = 1;
    public static final int FROM_MODULE_SEARCH_APP = 2;
    /**
     * Defaults to app mode when the intent has no "from" extra.
     */
    private int mFrom = FROM_MODULE_SEARCH_APP;

    /**
     * No extras are passed, so parseIntent keeps app mode and a null query.
     */
    public static void invoke(Context context) {
        context.startActivity(new Intent(context, AppSearchActivity.class));
    }

    private static final String HISTORY_KEY_FILE_NAME = "history_app_file";
    AppSearchResultFragment mAppSearchResultFragment;

    /**
     * Movie mode with a key searches for that key as soon as the screen opens.
     */
    public static void invoke(Context context, int from, String key) {
        Intent intent = new Intent(context, AppSearchActivity.class);
        intent.putExtra(INTENT_FROM, from);
        intent.putExtra(INTENT_QUERY, key);
        context.startActivity(intent);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mFrom = intent.getIntExtra(INTENT_FROM, FROM_MODULE_SEARCH_APP);
            mQueryKey = intent.getStringExtra(INTENT_QUERY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_search);
        ButterKnife.bind(this);
        mContext = this;
        parseIntent();
        // initView runs before initData, so its hideSearchResult sees a null history list and
        // leaves the panel alone; initData then sets the panel's visibility from the loaded list.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // History reloads only for a matching request code, RESULT_OK, non-null data and a true
        // "hasModify". The reload replaces the list object rather than editing it.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            boolean hasModify = data.getBooleanExtra("hasModify", false);
            if (hasModify) {
                mHistoryKeyArrayList = HistoryStore.loadHistory(this);
                mTagsSearchHistory.setTags(mHistoryKeyArrayList);
            }
        }
    }

    public void initView() {
        trackPv("app_search");
        mAppSearchResultFragment = (AppSearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.fTF_app_search_result);
        // The fragment receives the same mode value, 1 or 2, that this screen uses.
        mAppSearchResultFragment.setPageType(mFrom);
        hideSearchResult();
    }

    @Override
    public void onClick(View view) {

    }

    public void initData() {
        mHistoryKeyArrayList = HistoryStore.loadHistory(this);
        mTagsSearchHistory.setMaxLine(2);
        // A null or empty history hides the panel with GONE, so it takes no space.
        if (mHistoryKeyArrayList != null && mHistoryKeyArrayList.size() != 0) {
            mAppSearchHistory.setVisibility(View.VISIBLE);
        } else {
            mAppSearchHistory.setVisibility(View.GONE);
        }
        mTagsSearchHistory.setTags(mHistoryKeyArrayList);
        // Movie mode hides only the tag view, not the history panel, and runs the query at once.
        // search then makes the panel INVISIBLE.
        if(mFrom == FROM_MODULE_SEARCH_MOIVE){
            mTagsSearchHistory.setVisibility(View.GONE);
            mAppSearchTitle.setVisibility(View.GONE);
            mTbTitle.setTitle(mQueryKey);
            search(mQueryKey);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }else{
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            mTbTitle.setVisibility(View.GONE);
        }
    }

    public void initListener() {
        mTagsSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = (String) v.getTag();
                if (!TextUtils.isEmpty(keyword)) {
                    mAppSearchTitle.setSearchText(keyword);
                    // 点击相应TAG标签回调
                    trackClick("app_search", null, keyword, "btn", "search", "搜索历史", mHistoryKeyArrayList.indexOf(keyword));
                    refreshSearchHistory(keyword);
                    search(keyword);
                }
            }
        });
    }

    @OnClick({R.id.iv_clear_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_history:
                clearSearchHistory();
                trackClick("app_search", null, "清空搜索历史", "btn", "search", "", -1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSearch(String text) {
        if (!TextUtils.isEmpty(text)) {
            refreshSearchHistory(text);
            search(text);
            // -1 makes trackClick leave out the element index.
            trackClick("app_search", null, text, "btn", "search", "搜索", -1);

        }
    }

    /**
     * Hiding the keyboard before showSearchResult leaves the results in view instead of an open
     * input.
     */
    private void search(String text) {
        mAppSearchResultFragment.setKeyword(text);
        mAppSearchTitle.hideKeyboard();
        showSearchResult();
    }

    @Override
    public void onTextChanged(String text) {
        // Only an empty query reacts here; typing leaves the screen unchanged until onSearch.
        if (TextUtils.isEmpty(text)) {
            hideSearchResult();
        }
    }

    public void isEmpty(boolean isEmpty) {

    }
    /**
     * INVISIBLE keeps the panel's layout space while the fragment is shown over the layout.
     */
    private void showSearchResult() {
        mAppSearchHistory.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().beginTransaction().show(mAppSearchResultFragment).commitAllowingStateLoss();
    }

    private void hideSearchResult() {
        // 如果没有内容,并且历史不为空,显示历史
        if (mHistoryKeyArrayList != null && !mHistoryKeyArrayList.isEmpty()) {
            mAppSearchHistory.setVisibility(View.VISIBLE);
        }
        // 刷新了搜索内容为空的界面
        getSupportFragmentManager().beginTransaction().hide(mAppSearchResultFragment).commitAllowingStateLoss();
    }

    private void clearSearchHistory() {
        // Clears in place, so the tag view and the store get the same emptied list.
        if (mHistoryKeyArrayList != null) {
            mAppSearchHistory.setVisibility(View.GONE);
            mHistoryKeyArrayList.clear();
            mTagsSearchHistory.setTags(mHistoryKeyArrayList);
            HistoryStore.saveHistory(this, mHistoryKeyArrayList);
        }
    }

    /**
     * Moves the keyword to index 0 after removing its first match; for example, [x, y] with y
     * gives [y, x]. The break stops iteration right after the removal.
     */
    private void refreshSearchHistory(String keyword) {
        for (String tempstring : mHistoryKeyArrayList) {
            if (tempstring.equals(keyword)) {
                mHistoryKeyArrayList.remove(tempstring);
                break;
            }
        }
        mHistoryKeyArrayList.add(0, keyword);
        HistoryStore.saveHistory(this, mHistoryKeyArrayList);
        mTagsSearchHistory.setTags(mHistoryKeyArrayList);
        mAppSearchHistory.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a "CLICK" event with page, ref, target name and type. curResName and parentResName
     * are added only when non-empty, and elementIndex only when it is not -1, written as a string;
     * for example, 3 becomes "3".
     */
    public static void trackClick(String page, String ref, String targetResName, String targetType, String parentResName, String curResName, int elementIndex) {
        TrackEvent.TrackEventBuilder builder = new TrackEvent.TrackEventBuilder().page(page).eventName("CLICK").ref(ref).targetResName(targetResName).targetType(targetType);
        if (!TextUtils.isEmpty(curResName)) {
            builder.curResName(curResName);
        }

        if (!TextUtils.isEmpty(parentResName)) {
            builder.parentResName(parentResName);
        }

        if(elementIndex != -1) {
            builder.elementIndex(String.valueOf(elementIndex));
        }
        builder.build().track();
    }
}
