/*
 * Lists the states an app entry can be in, from update to open.
 */
package com.xiaomi.assistant.app.data;

public enum IAppAdapterItem$STATUS {
        UPDATE, INSTALLING, WAITING, INSTALL, OPEN
    }
