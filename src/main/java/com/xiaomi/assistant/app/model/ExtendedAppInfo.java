/*
 * Adds a download link, app id and download count to the basic app info.
 */
package com.xiaomi.assistant.app.model;

public interface ExtendedAppInfo extends AppBriefInfo {
    String getDownloadUrl();
    String getAppId();
    String getDownloads();
}
