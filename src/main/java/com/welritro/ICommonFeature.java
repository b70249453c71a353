/*
 * Callbacks a page implements for its floating view, shortcut panel, page visibility, permission
 * results and connection changes; the connection callbacks carry the device and a ConnectError.
 */
package com.welritro;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import app.remote2.ConnectError;

public interface ICommonFeature {

    public void setFloatingViewVisibility(int visible);

    public void switchFloatViewVisibility();

    /**
     * 显示/隐藏快捷指令
     *
     * @return 是否有快捷指令可以显示
     */
    public boolean showShortcutForm();

    public void addFloatView();

    public void removeFloatView();

    public void onPageShow();

    public void onPageHide();

    /**
     * 展示连接断开的提示
     */
    public void showDisConnectHint(ParcelDeviceData device, ConnectError error);

    /**
     * 权限请求结果回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 当服务连接状态有变化时回调
     */
    public void onConnectState(boolean isConnected, ParcelDeviceData device, ConnectError err);
}
