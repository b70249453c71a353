/*
 * Shows a secondary search screen for a query passed in by the caller, runs it in an embedded
 * result fragment, and keeps a search-history tag list that can be reordered or cleared. onCreate
 * binds views, reads the intent, chooses the editable search title or a plain title bar from the
 * "from" value, loads history, and then starts the first search. That last call must come after
 * initView, because initView is where the fragment is looked up. A search from the title view or
 * from a history tag moves the keyword to the front of the stored history and shows the fragment,
 * while emptying the query hides the fragment and shows history again. Any history change sets a
 * flag that onBackPressed hands back to the caller.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.appmarket.search.fragment.SearchOtherFragment;
import com.xiaomi.mitv.phone.assistant.appmarket.search.view.AppSearchTitleView;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.search.view.TagsView;
import com.xiaomi.mitv.phone.assistant.ui.TitleBar;

import history.store.HistoryStore;
import com.evlerio.quasanix.common.Logger;

import java.util.ArrayList;

public class AppOtherSearchActivity extends BaseActivity implements AppSearchTitleView.SearchListener {

    private final static String TAG = AppOtherSearchActivity.class.getSimpleName();
    /**
     * Extra keys written by startActivityForResult and read by parseIntent, so both sides must use
     * the same strings.
     */
    private static final String INTENT_QUERY = "query";
    private static final String INTENT_FROM = "from";

    /**
     * Starts as the intent query, and onTextChanged overwrites it on every edit.
     */
    private String mQueryKey;
    private SearchOtherFragment mSearchOtherFragment;
    private FragmentManager mFragmentManager;
    @BindView(R.id.ast_top)
    AppSearchTitleView mAstvTop;
    @BindView(R.id.cL_app_search_history)
    ConstraintLayout mAppSearchHistory;
    @BindView(R.id.tags_search_history)
    TagsView mTagsSearchHistory;
    private ArrayList<String> mHistoryKeyArrayList;
    @BindView(R.id.tb_title)
    TitleBar mTbTitle;
    /**
     * Set by clearSearchHistory and refreshSearchHistory, and read only by onBackPressed to decide
     * whether to return a result.
     */
    private boolean mModifyHistory = false;

    /**
     * Values for mFrom: FROM_MODULE_SEARCH_APP shows the editable search title, and any other
     * value shows the title bar with the query as its title.
     */
    public static final int FROM_MODULE_SEARCH_MOIVE = 1;
    public static final int FROM_MODULE_SEARCH_APP = 2;
    private int mFrom = FROM_MODULE_SEARCH_APP;

    /**
     * Launches in app mode, so initView shows the editable search title.
     */
    public static void startActivityForResult(Activity activity, String query, int requestCode) {
        startActivityForResult(activity, query, requestCode, FROM_MODULE_SEARCH_APP);
    }

    public static void startActivityForResult(Activity activity, String query, int requestCode, int from) {
        Intent intent = new Intent(activity, AppOtherSearchActivity.class);
        intent.putExtra(INTENT_QUERY, query);
        intent.putExtra(INTENT_FROM, from);
        // The caller gets RESULT_OK with "hasModify" only if history changed before back was
        // pressed.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * With no intent, the defaults stay: a null query and app mode. A missing "from" extra also
     * falls back to app mode.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mQueryKey = intent.getStringExtra(INTENT_QUERY);
            mFrom = intent.getIntExtra(INTENT_FROM, FROM_MODULE_SEARCH_APP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_other_search);
        ButterKnife.bind(this);
        removeFloatView();
        parseIntent();
        initView();
        initListener();
        initData();
        // Runs last because mSearchOtherFragment is only assigned in initView. The query may be
        // null if the caller passed none.
        mSearchOtherFragment.startSearch(mQueryKey);
    }

    @OnClick({R.id.iv_clear_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_history:
                clearSearchHistory();
                // An index of -1 makes trackClick leave the element index out of the event.
                AppSearchActivity.trackClick("app_search", null, "清空搜索历史", "btn", "search", "", -1);
                break;
        }
    }

    /**
     * The flag is set even when the list is null. The list is cleared in place, so the same object
     * is passed to the tag view and to the store.
     */
    private void clearSearchHistory() {
        mModifyHistory = true;
        if (mHistoryKeyArrayList != null) {
            mAppSearchHistory.setVisibility(View.GONE);
            mHistoryKeyArrayList.clear();
            mTagsSearchHistory.setTags(mHistoryKeyArrayList);
            HistoryStore.saveHistory(this, mHistoryKeyArrayList);
        }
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
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initView() {
        if (mFrom == FROM_MODULE_SEARCH_APP) {
            mAstvTop.setSearchText(mQueryKey);
            mAstvTop.setVisibility(View.VISIBLE);
            mTbTitle.setVisibility(View.GONE);
        } else {
            mAstvTop.setVisibility(View.GONE);
            mTbTitle.setVisibility(View.VISIBLE);
            mTbTitle.setTitle(mQueryKey);
        }
        mFragmentManager = getSupportFragmentManager();
        // The fragment is declared in the layout and found by id; the cast fails if that id holds
        // another fragment type.
        mSearchOtherFragment = (SearchOtherFragment) mFragmentManager.findFragmentById(R.id.other_search_fragment);
    }

    public void initData() {
        mHistoryKeyArrayList = HistoryStore.loadHistory(this);
        mTagsSearchHistory.setMaxLine(2);
        mTagsSearchHistory.setTags(mHistoryKeyArrayList);
        // Starts INVISIBLE even when history exists, because a search runs right after onCreate.
        // It becomes visible again on an empty query or through refreshSearchHistory.
        mAppSearchHistory.setVisibility(View.INVISIBLE);
    }

    public void initListener() {
        mTagsSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = (String) v.getTag();
                if (!TextUtils.isEmpty(keyword)) {
                    // indexOf is taken before refreshSearchHistory moves the keyword to the front,
                    // so it records the tag's old position.
                    AppSearchActivity.trackClick("app_search", null, keyword, "btn", "search", "搜索历史", mHistoryKeyArrayList.indexOf(keyword));
                    refreshSearchHistory(keyword);
                    mAstvTop.setSearchText(keyword);
                    mSearchOtherFragment.startSearch(keyword);
                    // Needed because refreshSearchHistory has just made the panel VISIBLE; hiding
                    // it lets the results show.
                    mAppSearchHistory.setVisibility(View.INVISIBLE);
                    // commitAllowingStateLoss lets the show go through even after the activity
                    // state has been saved.
                    mFragmentManager.beginTransaction().show(mSearchOtherFragment).commitAllowingStateLoss();
                    mAstvTop.hideKeyboard();
                }
            }
        });
        // Routes the title's back button through onBackPressed, so the history-change result is
        // set.
        mAstvTop.mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Moves the keyword to the front by removing its first equal entry and inserting it at index
     * 0. For example, [a, b, c] with b gives [b, a, c], and with d gives [d, a, b, c]. The break
     * ends the for-each right after the removal, before the iterator would detect the change.
     */
    private void refreshSearchHistory(String keyword) {
        mModifyHistory = true;
        for (String tempstring : mHistoryKeyArrayList) {
            if (tempstring.equals(keyword)) {
                mHistoryKeyArrayList.remove(tempstring);
                break;
            }
        }
        mHistoryKeyArrayList.add(0, keyword);
        HistoryStore.saveHistory(AppOtherSearchActivity.this, mHistoryKeyArrayList);
        mTagsSearchHistory.setTags(mHistoryKeyArrayList);
        mAppSearchHistory.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearch(String text) {
        Logger.log(TAG, "text = " + text);
        // Ignoring empty text keeps blank entries out of history.
        if (TextUtils.isEmpty(text)) return;
        refreshSearchHistory(text);
        mAppSearchHistory.setVisibility(View.INVISIBLE);
        mFragmentManager.beginTransaction().show(mSearchOtherFragment).commitAllowingStateLoss();
        mSearchOtherFragment.startSearch(text);
    }

    @Override
    public void onTextChanged(String mQueryKey) {
        if (TextUtils.isEmpty(mQueryKey)) {
            mSearchOtherFragment.clearResults();
            // 如果没有内容,并且历史不为空,显示历史
            if (mHistoryKeyArrayList != null && !mHistoryKeyArrayList.isEmpty()) {
                mAppSearchHistory.setVisibility(View.VISIBLE);
            }
            // 刷新了搜索内容为空的界面
            mFragmentManager.beginTransaction().hide(mSearchOtherFragment).commitAllowingStateLoss();
        }
        this.mQueryKey = mQueryKey;
    }

    @Override
    public void onBackPressed() {
        // Without a history change, no result is set, so the caller gets Android's default
        // RESULT_CANCELED.
        if (mModifyHistory) {
            Intent intent = new Intent();
            intent.putExtra("hasModify", mModifyHistory);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
