/*
 * Checked exception that carries a message and nothing else, with a fixed serialVersionUID.
 */
package com.xiaomi.mitv.socialtv.common.exception;

public class InvalidResponseException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public InvalidResponseException(String message) {
		super(message);
	}
}
