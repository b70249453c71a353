/*
 * Getters every listed app exposes: version, name, icon, size, version code, package.
 */
package com.xiaomi.assistant.app.data;

public interface AppBasicInfo {
    String getAppVersion();
    String getAppName();
    String getAppIcon();
    String getAppSize();
    long getAppVerCode();
    String getAppPkgName();
}
