/*
 * Read-only basic app fields shared by the local, search and wrapped app models.
 */
package com.xiaomi.assistant.app.model;

public interface AppBriefInfo {
    String getVersionName();
    String getAppName();
    String getIconUrl();
    String getSize();
    String getPackageName();
    int getAppCode();
}
