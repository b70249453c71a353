/*
 * Base activity that hides the action bar, sets the status bar icon style and inflates a template
 * layout whose content area receives the subclass's own layout. onCreate installs the template
 * through the superclass setContentView. After that, the overridden setContentView methods place
 * content into the template's container, falling back to the plain window when the template has
 * none. A stub view in the template stands in for the status bar and can be recolored or faded.
 * Back presses can optionally require a second press within mQuitDuration.
 */
package com.lanmera.baseapp.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util2.AppContextHolder;
import app.compat.AudioContextWrapper;
import app.compat.InputMethodLeakFixer;
import app.statusbar.StatusBarHelper;
import app.utils.ToastUtil;

import com.lanmera.baseapp.R;

/**
 * 主要用于提供全屏开发的状态栏透明
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Time window, in milliseconds, within which a second back press counts as a quit.
     */
    protected long mQuitDuration = 2000L;
    private long mLastBackPressTime;
    protected View mStatusBarViewStub;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AudioContextWrapper.wrap(newBase));
    }

    public void fitImmersiveActivity() {
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        if (isStatusBarDarkStyle()) {
            StatusBarHelper.applyLightStatusBar(this, true);
        } else {
            StatusBarHelper.applyLightStatusBar(this, false);
        }
    }

    /**
     * 状态栏是否显示为黑色字体图标
     * @return true 为黑色字体
     */
    protected boolean isStatusBarDarkStyle() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!enableDoubleQuit()) {
            super.onStateNotSaved();
            super.onBackPressed();
        } else {
            long current = System.currentTimeMillis();
            // Example: presses at 10000 and 11500 ms differ by 1500, which is at most 2000, so the
            // activity finishes. mLastBackPressTime starts at 0, so a first press only shows the
            // hint.
            if (current - mLastBackPressTime <= mQuitDuration) {
                super.onStateNotSaved();
                onDoubleClicked();
                finish();
            } else {
                mLastBackPressTime = current;
                ToastUtil.showToast(this, getQuitHint());
            }
        }
    }

    protected String getQuitHint() {
        return "再按一次退出";
    }

    protected boolean enableDoubleQuit() {
        return false;
    }

    protected void onDoubleClicked() {}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fitImmersiveActivity();
        super.onCreate(savedInstanceState);
        AppContextHolder.init(getApplication(), false);
        // -1 means the window's default navigation bar color is kept.
        if (getNavigationBarColor() != -1) {
            getWindow().setNavigationBarColor(getNavigationBarColor());
        }
        // super is called so the template goes into the window itself instead of being routed into
        // its own content container.
        super.setContentView(getRootLayoutId());
        initStatusBarStub();
    }

    /**
     * 子类重写，提供自己的布局模板
     */
    protected int getRootLayoutId() {
        return R.layout.act_base;
    }

    protected int getStatusBarColor() {
        return Color.parseColor("#ffffff");
    }

    protected int getNavigationBarColor() {
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodLeakFixer.clearInputMethodLeak(this);
    }

    protected void initStatusBarStub() {
        // If a custom template lacks this view, the stub methods below do nothing.
        mStatusBarViewStub = findViewById(R.id.view_stub_base_act_3723);
        if (mStatusBarViewStub != null) {
            if (showStatusBarStub()) {
                mStatusBarViewStub.setVisibility(View.VISIBLE);
                mStatusBarViewStub.setBackgroundColor(getStatusBarColor());
            } else {
                mStatusBarViewStub.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新状态栏透明度
     */
    public void setStatusBarAlpha(float topAlpha) {
        if (mStatusBarViewStub != null) {
            mStatusBarViewStub.setAlpha(topAlpha);
        }
    }

    public void setStatusBarColor(int color) {
        if (mStatusBarViewStub != null) {
            mStatusBarViewStub.setBackgroundColor(color);
        }
    }

    protected boolean showStatusBarStub() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup content = (ViewGroup) this.findViewById(R.id.rl_content_base_act_3723);
        // Resource layouts are appended to the container, while the View overload below first
        // removes any existing children.
        if (content == null) {
            super.setContentView(layoutResID);
        } else {
            LayoutInflater.from(this).inflate(layoutResID, content, true);
        }
    }

    @Override
    public void setContentView(View view) {
        ViewGroup content = (ViewGroup) this.findViewById(R.id.rl_content_base_act_3723);
        if (content == null) {
            super.setContentView(view);
        } else {
            content.removeAllViews();
            content.addView(view);
        }
    }
}
