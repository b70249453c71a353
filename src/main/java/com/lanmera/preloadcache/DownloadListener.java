package com.lanmera.preloadcache;

/**
 * 下载回调
 */

public interface DownloadListener {
    /**
     * 进度
     *
     * @param key 唯一标识
     * @param url 下载地址
     * @param progress 进度0-100
     */
    void onProgress(String key, String url, int progress);

    /**
     * 下载成功
     *
     * @param key 唯一标识
     * @param url 下载地址
     * @param path 解压路径
     */
    void onSuccess(String key, String url, String path);

    /**
     * 下载失败
     *
     * @param key 唯一标识
     * @param url 下载地址
     * @param errorCode 错误codee
     */
    void onFailure(String key, String url, String errorCode);
}
