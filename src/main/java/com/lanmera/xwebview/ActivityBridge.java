/*
 * Declares the requests that web content can make of its hosting screen: title, back handling,
 * header and toolbar style, status bar, system-window fitting and refresh on resume.
 */
package com.lanmera.xwebview;

/**
 * 定义web接口与activity的回调
 */
@SuppressWarnings("all")
public interface ActivityBridge {
    void setPageTitle(String title);

    void onH5BackEvent();

    /**
     * 设置H5页面头部样式
     */
    void setHeaderStyle(HeaderStyle headerStyle);

    /**
     * 设置fitSystemWindow
     */
    void setFitSystemWindow(boolean enable);

    void setDelegateBackEvent(boolean enable);

    int getStatusBarHeight();

    void setStatusBarVisible(boolean visible);

    void setRefreshOnResume(boolean enable);

    void setToolBarStyle(boolean isDark);
}
