/*
 * Extends AppBasicInfo with a nested, serializable enum holding five status constants.
 */
package com.xiaomi.assistant.app.data;

import java.io.Serializable;

public interface IAppAdapterItem extends AppBasicInfo{
    public static enum STATUS implements Serializable{
        UPDATE, INSTALLING, WAITING, INSTALL, OPEN
    }
}
