package com.lanmera.xwebview;

/**
 * webview 网址加载器接口
 */

public interface UrlLoader {

    /**
     * 加载url
     */
    void loadUrl(String url);

    /**
     * 加载器是否已被释放
     */
    boolean isReleased();

    /**
     * 释放
     */
    void release();
}
