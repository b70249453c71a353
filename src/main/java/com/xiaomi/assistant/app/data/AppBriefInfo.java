/*
 * Adds download link, id, download count and result source to the basic app getters.
 */
package com.xiaomi.assistant.app.data;

public interface AppBriefInfo extends AppBasicInfo {
    String getDownloadUrl();
    String getAppId();
    String getDownloads();
    int getSourceType();
    String getSourceName();
}
