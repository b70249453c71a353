/*
 * A subtype of AppBriefInfo that adds no members; AppInfoWrapper implements it.
 */
package com.xiaomi.assistant.app.model;

public interface AppBriefInfoView extends AppBriefInfo {
}
