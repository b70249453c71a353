/*
 * Base screen for third-party video lists that swaps one content area between four states: the
 * list, a loading spinner, a no-network panel and a no-content panel. onCreate inflates the layout
 * and looks up every view, so subclasses must call super.onCreate before any show method or
 * setTitleBar. Subclasses pick the state with the show methods, can check connectivity with
 * isNetworkAvailable, and override onNetworkBtnTapped to reload when the retry button is pressed.
 * The title bar offers back navigation and a search shortcut.
 */
package com.xiaomi.mitv.phone.tvassistant.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

public class BaseThirdAppActivity extends VideoMilinkActivity2 {
    private static final String TAG = "BaseThirdAppActivity";
    
    protected ListViewEx mListView;
    private RCTitleBarV3 mTitleView;
    private View mOnLoadingView;
    private View mNoNetworkView;
    private View mNoContentView;
    
    private void initListView() {
        mListView = (ListViewEx) findViewById(R.id.video_listview);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setVerticalScrollBarEnabled(false);
        
    }
    
    private void initNoContentView() {
        mNoContentView = findViewById(R.id.no_content_view);
    }
    
    private void initNoNetworkView() {
        mNoNetworkView = findViewById(R.id.no_network_view);
        // The included panel carries its own title bar; hiding it leaves only the activity's title
        // bar on screen.
        View titleBar = mNoNetworkView.findViewById(R.id.titlebar);
        titleBar.setVisibility(View.GONE);
        
        View retryButton = mNoNetworkView.findViewById(R.id.no_active_network_retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // The loading state is shown before the hook runs, so the spinner is up while the
                // subclass retries, and the subclass can then switch to another state with a show
                // method.
                showOnLoadingView();
                onNetworkBtnTapped();
            }
        });
    }
    
    private void initOnLoadingView() {
        mOnLoadingView = findViewById(R.id.on_loading_view);
        View titleBar = mOnLoadingView.findViewById(R.id.titlebar);
        titleBar.setVisibility(View.GONE);
        ImageView loadingImage = (ImageView) mOnLoadingView.findViewById(R.id.loading_imageview);
        
        // The image's drawable is cast to a frame animation and started once here; no show method
        // starts it again.
        AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
        ad.start();
    }
    
    private void initTitleBar() {
        mTitleView = (RCTitleBarV3) findViewById(R.id.titlebar);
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
                // SINGLE_TOP reuses the search screen if it is already at the top of the task
                // instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        
        // Moves the title bar to the end of its parent's child order so it is drawn above the
        // state panels.
        mTitleView.bringToFront();
    }
    
    /**
     * Hook for the retry button, empty here; it runs after the loading view has already been
     * shown.
     */
    protected void onNetworkBtnTapped() {
    }
    
    protected boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline, as does a network that exists but is not yet connected.
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return true;
        }
        
        return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout has to be set before the init methods, since each of them finds its views
        // with findViewById.
        setContentView(R.layout.activity_thirdapp);
        
        initListView();
        
        initTitleBar();
        
        initOnLoadingView();
        
        initNoNetworkView();
        
        initNoContentView();
    }
    
    protected void setTitleBar(String title) {
        // Null or empty titles are ignored so the current title stays; the mTitleView check covers
        // calls made before onCreate.
        if (mTitleView != null && title != null && title.length() != 0) {
            mTitleView.setLeftTitle(title);
        }
    }
    
    /**
     * Each show method makes its own view visible and sets the other three to GONE, so exactly one
     * state is on screen.
     */
    protected void showListView() {
        mListView.setVisibility(View.VISIBLE);
        mNoContentView.setVisibility(View.GONE);
        mOnLoadingView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);
    }
    
    protected void showNoContentView() {
        mNoContentView.setVisibility(View.VISIBLE);
        mOnLoadingView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);
        
        mListView.setVisibility(View.GONE);
    }
    
    protected void showNoNetworkView() {
        mNoNetworkView.setVisibility(View.VISIBLE);
        mOnLoadingView.setVisibility(View.GONE);
        mNoContentView.setVisibility(View.GONE);
        
        mListView.setVisibility(View.GONE);
    }
    
    protected void showOnLoadingView() {
        mOnLoadingView.setVisibility(View.VISIBLE);
        mNoNetworkView.setVisibility(View.GONE);
        mNoContentView.setVisibility(View.GONE);
        
        mListView.setVisibility(View.GONE);
    }
}
