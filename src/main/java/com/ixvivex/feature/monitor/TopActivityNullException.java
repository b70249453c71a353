package com.ixvivex.feature.monitor;

/**
 * Checked exception holding only a message; callers must catch or declare it.
 */
public class TopActivityNullException extends Exception {
    public TopActivityNullException(String detailMessage){
        super(detailMessage);
    }
}
