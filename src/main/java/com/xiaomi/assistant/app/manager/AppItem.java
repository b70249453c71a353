package com.xiaomi.assistant.app.manager;

import app.info.AppBasicInfo;

public interface AppItem extends AppBasicInfo {

    /**
     * SimpleAppInfo sets this from bit 0 of the installed list's flag field.
     */
    boolean isFlagged();
}
