/*
 * Maps AppChangeType ordinals to int case numbers: ADD 1, UPDATE 2, DELETE 3; unlisted constants
 * keep the default 0.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.app.AppChangeType;

/**
 * Case table for switching over AppChangeType values.
 */
class AppOperationSwitchMap {

    static final int[] appChangeTypeCases = new int[AppChangeType.values().length];

    static {
        // Separate try blocks let a missing constant skip only its own entry.
        try {
            appChangeTypeCases[AppChangeType.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            appChangeTypeCases[AppChangeType.UPDATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            appChangeTypeCases[AppChangeType.DELETE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
