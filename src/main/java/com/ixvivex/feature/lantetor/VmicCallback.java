/*
 * Callbacks reporting whether a required app is installed, with its version details and picture
 * info.
 */
package com.ixvivex.feature.lantetor;

public interface VmicCallback {
    /**
     * 唱吧已安装
     */
    void onChangbaInstalled(String versionName, String versionCode);

    /**
     * 唱吧缺失
     */
    void onChangbaNotInstalled();

    /**
     * 获取唱吧信息
     */
    void onGetChangbaInfo(String versionInfo, String pic);
}
