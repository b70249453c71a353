/*
 * Base screen for categorised content: a horizontal strip of filter tabs above a ViewPager, with a
 * title bar for back and search. Subclasses fill mFilterView with one child per page and give the
 * pager its adapter. Selecting a page stores its position in mFilterIndex, marks the matching tab
 * activated and scrolls the strip when that tab is not fully shown. Because refreshFilterView uses
 * mFilterIndex as a child index of mFilterView, the tab count has to match the page count.
 */
package com.xiaomi.mitv.phone.tvassistant.thirdparty;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

public class BaseThirdAppCategoryActivity extends VideoMilinkActivity2 {
    private static final String TAG = "BaseThirdAppCategoryActivity";
    
    private RCTitleBarV3 mTitleView;
    protected LinearLayout mFilterView;
    private HorizontalScrollView mFilterScrollView;
    protected ViewPager mViewPager;
    /**
     * Position of the selected page and of its tab in mFilterView; set to 0 in onCreate.
     */
    protected int mFilterIndex;
    
    private void initTitleBar() {
        mTitleView = (RCTitleBarV3) findViewById(R.id.title_bar);
        mTitleView.setLeftTitleTextViewVisible(true);
        mTitleView.setLeftImageViewResId(R.drawable.title_bar_back_selector);
        mTitleView.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        mTitleView.setRightImageViewResId(R.drawable.title_bar_icon_search_selector);
        mTitleView.getRightImageView().setContentDescription(getString(R.string.search));
        mTitleView.setRightImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // SINGLE_TOP avoids stacking a second search screen when one is already at the top
                // of the task.
                startActivity(intent);
            }
        });
        
        mTitleView.bringToFront();
    }
    
    private void initFilterView() {
        mFilterView = (LinearLayout) findViewById(R.id.category_list_layout);
        mFilterScrollView = (HorizontalScrollView) findViewById(R.id.category_list_scrollview);
    }
    
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.video_categrory_pager);
        // Keeps up to five pages on each side of the current one alive, so moving between nearby
        // categories does not rebuild their pages.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Stored before refreshFilterView, which reads mFilterIndex to pick the tab to
                // activate.
                mFilterIndex = position;

                final View v = mFilterView.getChildAt(position);
                refreshFilterView();
                
                if (!isFilterItemVisible(v)) {
                    // Scrolls so the tab's left edge becomes the strip's left edge; for example,
                    // with a visible range of 200 to 560, a tab at x 150 and 80 wide fails the 150
                    // >= 200 test, so the strip scrolls to 150.
                    mFilterScrollView.smoothScrollTo(v.getLeft(), v.getTop());
                }
            }
            
            // true when the whole item lies inside the visible part of the scroll view
            private boolean isFilterItemVisible(View v) {
                Rect rect = new Rect();
                mFilterScrollView.getDrawingRect(rect);
                
                float left = v.getX();
                float right = left + v.getWidth();
                
                // getDrawingRect gives the visible area shifted by the current scroll position,
                // which is what lets it be compared with positions inside the scrolled content.
                return rect.left <= left && rect.right >= right;
                
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.thirdapp_category);
        
        mFilterIndex = 0;
        
        initTitleBar();
        initFilterView();
        initViewPager();
    }
    
    protected void refreshFilterView() {
        int n = mFilterView.getChildCount();
        
        View selectedView = mFilterView.getChildAt(mFilterIndex);
        // Every tab is cleared before the selected one is activated, so at most one tab is marked;
        // mFilterIndex has to be a valid child index here.
        for (int i = 0; i < n; ++i) {
            mFilterView.getChildAt(i).setActivated(false);
        }
        
        selectedView.setActivated(true);
    }
    
    protected void setTitleBar(String title) {
        // Null or empty titles leave the current title unchanged.
        if (mTitleView != null && title != null && title.length() > 0) {
            mTitleView.setLeftTitle(title);
        }
    }
    
}
