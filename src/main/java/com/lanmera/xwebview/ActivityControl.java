/*
 * Declares the page-control operations that the page script interface can ask of its hosting
 * activity. ActivityCallback implements each one by forwarding to an AbstractWebViewActivity, and
 * getStatusBarHeight is the only one that returns a value.
 */
package com.lanmera.xwebview;

public interface ActivityControl {
    /**
     * 设置标题栏背景色
     */
    void setToolBarStyle(boolean darkBg);

    /**
     * 设置状态栏字体色（深色|浅色）
     */
    void setStatusBarDark(final boolean isDark);

    /**
     * 设置SystemWindow(高官方状态栏+标题栏)
     */
    void setFitSystemWindow(boolean fitSystemWindow);

    /**
     * 设置标题栏样式
     */
    void setHeaderStyle(HeaderStyle headerStyle);

    /**
     * 通知关闭按钮h5返回事件
     */
    void notifyH5Back();

    /**
     * 获取状态栏高度
     */
    int getStatusBarHeight();

    /**
     * 是否需要在activity onresume时刷新
     */
    void setRefreshOnResume(boolean refresh);

    /**
     * 设置是否代理返回事件
     */
    void setDelegateBackEvent(boolean delegate);

    /**
     * 设置标题栏标题
     */
    void setPageTitle(String title);
}
