/*
 * Adds one yes-or-no flag query to the basic app information.
 */
package com.xiaomi.assistant.app.manager;

import com.xiaomi.assistant.app.data.AppBasicInfo;

public interface AppFlagInfo extends AppBasicInfo {
    boolean isFlagged();
}
