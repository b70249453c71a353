/*
 * Inflates the tab panel layout into this FrameLayout and binds four tab containers through
 * ButterKnife. Three of them (home, discovery, mine) are then indexed by string key in tabViews;
 * the tools tab is not put in the map.
 */
package com.xiaomi.mitv.phone.assistant.homepage.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.R;

import java.util.HashMap;
import java.util.Map;

public class TabPanelImpl extends FrameLayout {
    
    @BindView(R.id.tab_home)
    FrameLayout mHome;
    @BindView(R.id.tab_discovery)
    FrameLayout mFind;
    @BindView(R.id.tab_tools)
    FrameLayout mTools;
    @BindView(R.id.tab_mine)
    FrameLayout mMine;
    /**
     * Keys are matched exactly as written, including case: "HOME", "discovery", "MINE".
     */
    private final Map<String, ViewGroup> tabViews = new HashMap<>(4);

    public TabPanelImpl(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TabPanelImpl(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        // Inflation must come before bind, because binding looks up the ids among the children
        // added here.
        View.inflate(context, R.layout.layout_tab_panel, this);
        ButterKnife.bind(this);
        tabViews.put("HOME", mHome);
        tabViews.put("discovery", mFind);
        tabViews.put("MINE", mMine);
    }
}
