package com.ixvivex.feature.monitor;

/**
 * Checked exception, so callers must catch or declare it; carries only a message.
 */
public class ActivityNullException extends Exception {
    public ActivityNullException(String detailMsg){
        super(detailMsg);
    }
}
