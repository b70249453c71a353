/*
 * Builds a category page for video. Both constructors give it a light background and set the VIDEO
 * category on the base page. The base placeholder hook returns false here. It also holds two JSON
 * file names and two item lists, each with a loaded flag, starting empty and false.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.CategoryPageBase;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryPage extends CategoryPageBase {

    private Context mContext;
    @Override
    protected boolean shouldShowPlaceholder() {
        return false;
    }

    public VideoCategoryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Both constructors call initView, so the background and category are set whichever
        // constructor creates the view.
        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.light_bg_v3);
        setCategory(Category.VIDEO);
    }

    public VideoCategoryPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private final String mainPageFileName = "mainPage.json";
    private final String homeFileName = "home.json";
    private List<Object> mainPageItems = new ArrayList<>();
    private boolean mainPageLoaded = false;
    private List<Object> homeItems = new ArrayList<>();
    private boolean homeLoaded = false;
}
