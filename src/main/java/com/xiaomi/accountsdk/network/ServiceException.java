/*
 * Checked exception carrying only a message.
 */
package com.xiaomi.accountsdk.network;

public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
