/*
 * Base activity for a web page screen that sets up a status-bar stub, an optional content layout,
 * a title header and the web view, then loads the page URL. onCreate drives a fixed order: root
 * layout, status bar height, initData, initView, loadUrl; subclasses supply web view setup, URL
 * loading and history through abstract methods and may override the empty hooks. Header style,
 * title, refresh-on-resume and back delegation are state that public setters change and onResume
 * or back handling later read.
 */
package com.lanmera.xwebview;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;

import com.lanmera.baseapp.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import app.util2.DeviceInfo;
import app.util2.ScreenUtils;
import app.util2.StringUtils;
import app.util2.ThreadPools;
import app.statusbar.StatusBarHelper;
import com.evlerio.quasanix.common.Logger;

public abstract class AbstractWebViewActivity extends BaseActivity {
    public static final int CODE_INVALID = -1;
    public static final String[] DOMAIN_NAME = {".com", ".net", ".org", ".cn"};
    public static final String FIELD_WEB_URL = "com.lanmera.welvilio.activity.web_url";
    public static final String PARAM_TITLE = "title";
    protected static final String TITLE_LENGTH_LIMIT_EXCEED_INSTEAD = "...";
    protected static final int TITLE_MAX_LENGTH = 16;
    public static final int TITLE_SRC_HEADER = 1;
    public static final int TITLE_SRC_JS = 3;
    public static final int TITLE_SRC_URL = 2;
    protected ActivityCallback mActivityJsCallback;
    protected boolean mClearHistoryOnResume = true;
    protected boolean mDelegateBackEvent;
    protected boolean mFilterUrlTitle = true;
    protected HeaderStyle mHeaderParams;
    protected boolean mInterceptBackEventJudge;
    protected JsInterface mJsInterface;
    protected boolean mRefreshOnResume;
    protected int mStatusBarHeight;
    protected View mStubView;
    protected String mTitle;
    protected XWebHeaderView mTitleView;
    protected String mUrl;
    protected UrlLoader mUrlLoader;
    /**
     * Remembers, per current URL, which TITLE_SRC_ value set the shown title; created in onCreate
     * with capacity 4.
     */
    protected Map<String, Integer> mUrlTitleSrc;

    /**
     * Plain substring test against DOMAIN_NAME: a title such as "a.com/x" or "page.cn" matches, as
     * does any title containing ".net" anywhere.
     */
    private boolean filterUrl(String url) {
        for (String domain : DOMAIN_NAME) {
            if (url.contains(domain)) {
                return true;
            }
        }
        return false;
    }

    private void hideStubView() {
        if (DeviceInfo.isStatusBarStyleDisabled()) {
            return;
        }
        this.mStubView.getLayoutParams().height = 0;
        this.mStubView.requestLayout();
    }

    private void initContentView() {
        int layoutId = getContentLayoutId();
        // -1 is the default from getContentLayoutId and means the subclass supplies no extra
        // content.
        if (layoutId == -1) {
            return;
        }
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.rl_content);
        if (parent == null) {
            return;
        }
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        LayoutInflater.from(this).inflate(layoutId, parent, true);
        initContent(parent);
    }

    private void initHeaderView() {
        this.mStubView = findViewById(R.id.view_stub);
        if (this.mStubView == null) {
            return;
        }
        this.mHeaderParams = getHeaderParams();
        // A missing override yields a default HeaderStyle; if view_stub is absent, mHeaderParams
        // stays null and the setHeaderStyle call in onResume becomes a no-op.
        if (this.mHeaderParams == null) {
            this.mHeaderParams = new HeaderStyle();
        }
    }

    private void setStubColor(HeaderStyle params) {
        // A progress value of -1 selects the plain color; any other value is used as a drawable
        // resource id.
        if (params.progress == -1) {
            this.mStubView.setBackgroundColor(params.getColor());
        } else {
            this.mStubView.setBackgroundResource(params.progress);
        }
    }

    private void setSystemUi(int ui) {
        if (DeviceInfo.isStatusBarStyleDisabled()) {
            return;
        }
        this.mStubView.setSystemUiVisibility(ui);
    }

    private void showStubView() {
        this.mStubView.getLayoutParams().height = this.mStatusBarHeight;
        this.mStubView.requestLayout();
    }

    protected void finishPage() {
        super.onBackPressed();
    }

    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    protected int getContentLayoutId() {
        return -1;
    }

    public final String getCurrentPageUrl() {
        return this.mUrl;
    }

    protected abstract String getCurrentUrl();

    protected HeaderStyle getHeaderParams() {
        return null;
    }

    protected String getLoadUrl() {
        return "";
    }

    protected View getLayoutRootView() {
        return findViewById(R.id.root_view);
    }

    protected int getTitleGravity() {
        return Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }

    protected void initContent(View parent) {
    }

    protected final void initData() {
        Intent intent = getIntent();
        this.mUrl = intent.getStringExtra(FIELD_WEB_URL);
        this.mTitle = intent.getStringExtra("title");
        // An intent without the URL extra, or with an empty one, falls back to getLoadUrl, which
        // returns an empty string unless overridden.
        if (TextUtils.isEmpty(this.mUrl)) {
            this.mUrl = getLoadUrl();
        }
    }

    protected abstract void initWebView();

    protected void initToolbar() {
        try {
            // Runs again on every accepted title change, so the lookup and back listener are
            // re-applied each time; a missing title_view ends in an exception that is only logged.
            this.mTitleView = (XWebHeaderView) findViewById(R.id.title_view);
            this.mTitleView.setOnBackClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AbstractWebViewActivity.this.onBackPressed();
                }
            });
            this.mTitleView.setTitleGravity(getTitleGravity());
            if (!StringUtils.isEmptyOrNullString(this.mTitle)) {
                // Titles over 16 characters are cut to their first 16 plus "...", so a
                // 20-character title shows 19 characters.
                if (this.mTitle.length() > 16) {
                    this.mTitleView.setTitle(this.mTitle.substring(0, 16) + TITLE_LENGTH_LIMIT_EXCEED_INSTEAD);
                } else {
                    this.mTitleView.setTitle(this.mTitle);
                }
            } else {
                this.mTitleView.setTitle("");
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    protected final void initView() {
        // Header params are resolved and content inflated before the toolbar and web view are set
        // up, so initWebView runs with the layout already filled.
        initHeaderView();
        initContentView();
        initToolbar();
        initWebView();
    }

    protected boolean isDelegateBackPressToJS() {
        return false;
    }

    protected boolean isOnlyFirstLoadEnable() {
        return false;
    }

    protected void loadUrl(String url) {
        loadUrl(url, false);
    }

    protected abstract void loadUrl(String url, boolean z);

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 8 carries the payment result back to the page
        if (requestCode == 8) {
            int code = 1;
            // -1 is the platform RESULT_OK and maps to 0; otherwise the intent's "code" extra is
            // used, and a missing intent or extra gives 1.
            if (resultCode == -1) {
                code = 0;
            } else if (data != null) {
                code = data.getIntExtra("code", 1);
            }
            onMiPayResult(code);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // translucent status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        // Calls the superclass directly because this class's setContentView redirects into
        // rl_content, which does not exist yet.
        super.setContentView(getRootLayoutId());
        // Measured before initView so showStubView has the height; the first load goes through
        // loadUrl(String), which passes false as the flag.
        this.mStatusBarHeight = ScreenUtils.getStatusBarHeight(this);
        this.mUrlTitleSrc = new HashMap(4);
        initData();
        initView();
        loadUrl(this.mUrl);
    }

    protected boolean onInterceptLoadUrl(String url) {
        return false;
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.mUrlLoader != null) {
            this.mUrlLoader.release();
        }
        if (this.mActivityJsCallback != null) {
            this.mActivityJsCallback.clearActivity();
        }
    }

    protected void onHideCustomView() {
    }

    public void onH5BackEvent() {
        ThreadPools.runOnMainThread(() -> {
            onBackPressed();
        });
    }

    protected void onLoadError(int errCode) {
    }

    public void onLoadProgress(int progress) {
    }

    protected void onLoadStart(String url) {
    }

    protected void onLoadSuccess(String url) {
    }

    void onMiPayResult(int resultCode) {
        if (this.mJsInterface != null) {
            // The result code reaches the page as its decimal string, e.g. 0 becomes "0"; without
            // a JS interface it is dropped.
            this.mJsInterface.callJs("onMiPayResult", resultCode + "", null);
        }
    }

    protected void onNoNetwork() {
    }

    protected void onResume() {
        // Reapplies the stored header style before the superclass resume on each return; a page
        // flagged by setRefreshOnResume is reloaded with mClearHistoryOnResume as the flag.
        setHeaderStyle(this.mHeaderParams);
        super.onResume();
        if (this.mRefreshOnResume) {
            loadUrl(this.mUrl, this.mClearHistoryOnResume);
        }
    }

    protected void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    protected void returnDefault() {
        if (!returnHistory()) {
            finishPage();
        }
    }

    protected abstract boolean returnHistory();

    public void sendMsgToH5(String method, String msg, Map<String, String> params) {
        this.mJsInterface.callJs(method, msg, params);
    }

    public void setContentView(int layoutId) {
        // Before the root layout is set rl_content is missing and the call behaves as usual;
        // afterwards layouts are added into rl_content instead of replacing the screen.
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.rl_content);
        if (parent == null) {
            super.setContentView(layoutId);
        } else {
            LayoutInflater.from(this).inflate(layoutId, parent, true);
        }
    }

    public final void setDelegateBackEvent(boolean delegate) {
        this.mDelegateBackEvent = delegate;
        // Marks the choice as explicit so shouldDelegateBackPressToJs uses it instead of the
        // isDelegateBackPressToJS hook.
        this.mInterceptBackEventJudge = true;
    }

    public void setFilterUrlTitle(boolean filter) {
        this.mFilterUrlTitle = filter;
    }

    public final void setFitSystemWindow(boolean fitSystemWindow) {
        View rootView = getLayoutRootView();
        if (rootView != null) {
            rootView.setFitsSystemWindows(fitSystemWindow);
        }
    }

    public final void setHeaderStyle(HeaderStyle headerStyle) {
        if (headerStyle == null) {
            return;
        }
        this.mHeaderParams = headerStyle;
        // Styles 1 and 3 go immersive fullscreen, showing and hiding the colored stub
        // respectively; 2 draws under the status bar with the stub hidden; 0, 4 and any other
        // value draw under it with the colored stub shown. Light status bar icons follow enabled
        // for every style except 1 and 3.
        switch (headerStyle.style) {
            case 1:
                setStubColor(headerStyle);
                setSystemUi(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
                showStubView();
                return;
            case 2:
                setSystemUi(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                hideStubView();
                StatusBarHelper.applyLightStatusBar(this, headerStyle.enabled);
                return;
            case 3:
                setSystemUi(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
                hideStubView();
                return;
            case 0:
            case 4:
                setStubColor(headerStyle);
                setSystemUi(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                StatusBarHelper.applyLightStatusBar(this, headerStyle.enabled);
                showStubView();
                return;
            default:
                setStubColor(headerStyle);
                setSystemUi(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                break;
        }
        StatusBarHelper.applyLightStatusBar(this, headerStyle.enabled);
        showStubView();
    }

    public void setPageTitle(String title, int source) {
        if (!this.mFilterUrlTitle || !filterUrl(title)) {
            String url = getCurrentUrl();
            Integer oldSource = this.mUrlTitleSrc.get(url);
            // Sources rank header 1, URL 2, script 3, per current URL, and script titles always
            // win. A header title passes only if none or a header title was stored, then falls
            // through into the script branch. A URL title passes unless a script title is stored.
            // Example: after a script title both header and URL titles are ignored; after a URL
            // title a header title is ignored.
            switch (source) {
                case TITLE_SRC_HEADER:
                    if (oldSource != null && oldSource.intValue() != TITLE_SRC_HEADER) {
                        return;
                    }
                case TITLE_SRC_JS:
                    this.mTitle = title;
                    this.mUrlTitleSrc.put(url, Integer.valueOf(source));
                    initToolbar();
                    return;
                case TITLE_SRC_URL:
                    if (oldSource != null && oldSource.intValue() > TITLE_SRC_URL) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            this.mTitle = title;
            this.mUrlTitleSrc.put(url, Integer.valueOf(source));
            initToolbar();
        }
    }

    public void setRefreshOnResume(boolean refresh) {
        setRefreshOnResume(refresh, true);
    }

    public void setRefreshOnResume(boolean refresh, boolean clearHistory) {
        this.mRefreshOnResume = refresh;
        this.mClearHistoryOnResume = clearHistory;
    }

    public void setToolBarStyle(int style) {
        // Only style 1 hides the header, with GONE; every other value makes it VISIBLE.
        if (style != 1) {
            this.mTitleView.setVisibility(0);
        } else {
            this.mTitleView.setVisibility(8);
        }
    }

    protected boolean shouldDelegateBackPressToJs() {
        // An explicit setDelegateBackEvent call wins over the subclass default for the rest of the
        // activity's life, since nothing resets the judge flag.
        if (this.mInterceptBackEventJudge) {
            return this.mDelegateBackEvent;
        }
        return isDelegateBackPressToJS();
    }
}
