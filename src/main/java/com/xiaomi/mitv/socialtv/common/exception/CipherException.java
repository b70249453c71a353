/*
 * Checked exception with a message and, through the second constructor, an underlying cause.
 */
package com.xiaomi.mitv.socialtv.common.exception;

public class CipherException extends Exception {

	private static final long serialVersionUID = 1L;

    public CipherException(String message) {
        super(message);
    }
    
	/**
	 * Keeps the original throwable so its stack trace stays reachable through getCause.
	 */
	public CipherException(String message, Throwable cause) {
		super(message, cause);
	}
}
