/*
 * Shows a header above one group of search results: a count text plus a button that leads to the
 * full list. Each set* method fills in the text, decides whether the button shows, may adjust
 * padding, and records resultType. onClick reads resultType to pick the page to open, then reports
 * a click event.
 */
package com.xiaomi.mitv.phone.assistant.search.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.appmarket.search.AppSearchActivity;
import com.xiaomi.mitv.phone.assistant.search.SearchPageResultActivity;

import track.TrackEvent;
import app.util2.ScreenUtils;

public class SearchResultHeaderView extends ConstraintLayout implements View.OnClickListener {

    private Context context;
    private TextView resultText;
    private TextView moreButton;
    // 1: app results, 2: third-party app results, 3: movie results
    private int resultType;
    /**
     * Passed to the page that is opened; if setSearchKey was never called, null is passed.
     */
    private String searchKey;
    private ConstraintLayout container;

    public SearchResultHeaderView(Context context) {
        this(context, null);
    }

    public SearchResultHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // initViews must run first, because bindListeners uses moreButton, which exists only after
        // inflation.
        initViews();
        bindListeners();
        afterInit();
    }

    /**
     * Empty hook that runs last in the constructor.
     */
    public void afterInit() {
    }

    public void bindListeners() {
        moreButton.setOnClickListener(this::onClick);
    }

    public void initViews() {
        LayoutInflater.from(context).inflate(2131427767, this, true);
        resultText = (TextView) findViewById(2131297953);
        moreButton = (TextView) findViewById(2131297824);
        container = (ConstraintLayout) findViewById(2131296643);
    }

    public void setSearchAppResult(int appNumber) {
        // The button shows only above 4 apps: 4 keeps it invisible, 5 shows it. INVISIBLE keeps
        // the button's space, so the header layout does not shift.
        if (appNumber <= 4) {
            moreButton.setVisibility(INVISIBLE);
        } else {
            moreButton.setVisibility(VISIBLE);
        }
        resultText.setText(context.getString(2131755674, appNumber));
        resultType = 1;
        int space1 = ScreenUtils.dp2px(12f);
        int space2 = ScreenUtils.dp2px(8f);
        int space3 = ScreenUtils.dp2px(2f);
        // Sets 12 dp padding on both sides, 8 dp on top and 2 dp at the bottom, converted to
        // pixels.
        container.setPadding(space1,space2,space1,space3);
    }

    /**
     * Third-party results never show the button, and resultType 2 opens no page in onClick;
     * special picks an 8 dp top padding instead of 24 dp.
     */
    public void setSearchThirdAppResult(boolean special) {
        moreButton.setVisibility(INVISIBLE);
        resultText.setText(context.getString(2131755676));
        resultType = 2;
        int space = ScreenUtils.dp2px(12f);
        if (special) {
            int space1 = ScreenUtils.dp2px(8f);
            container.setPadding(space,space1,space,space);
        }else {
            int space1 = ScreenUtils.dp2px(24f);
            container.setPadding(space,space1,space,space);
        }
    }

    /**
     * Uses the same rule as apps with a threshold of 6; padding is left as an earlier call set it.
     */
    public void setSearchMoiveResult(int movieNumber) {
        if (movieNumber <= 6) {
            moreButton.setVisibility(INVISIBLE);
        } else {
            moreButton.setVisibility(VISIBLE);
        }
        resultText.setText(context.getString(2131755675, movieNumber));
        resultType = 3;
    }

    public void setSearchKey(String key) {
        this.searchKey = key;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131297824) {
            if (resultType == 1) {
                AppSearchActivity.invoke(context,1 , searchKey);
            } else if (resultType == 3) {
                SearchPageResultActivity.invoke(context, searchKey);
            }
            // The click is reported for every result type, after any navigation.
            reportClick("search", "null", context.getString(2131755673), "btn"
                    , "全局搜索结果", "", -1);
        }
    }

    private void reportClick(String pageName, String moduleName, String entryName, String contentType, String contentName, String contentID, int index) {

        TrackEvent.TrackEventBuilder clickEventBuilder =
                new TrackEvent.TrackEventBuilder()
                        .page(pageName)
                        .event("CLICK")
                        .module(moduleName)
                        .entry(entryName)
                        .contentType(contentType);
        // Optional fields are added only when given: from onClick, the empty id and index -1 are
        // left out, while the content name is included.
        if (!TextUtils.isEmpty(contentID)) {
            clickEventBuilder.contentId(contentID);
        }
        if (!TextUtils.isEmpty(contentName)) {
            clickEventBuilder.contentName(contentName);
        }
        if (index != -1) {
            clickEventBuilder.index(String.valueOf(index));
        }
        clickEventBuilder.build().report();
    }
}
