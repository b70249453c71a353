/*
 * Basic app info that can be parcelled and reports which kind of local change happened.
 */
package com.xiaomi.assistant.app.manager;

import android.os.Parcelable;

import com.xiaomi.assistant.app.model.AppBriefInfo;

public interface AppOperationManager$LocalChangeApp extends Parcelable, AppBriefInfo {
        LocalChangeType getChangeType();
    }
