/*
 * Checked exception holding only a message, with no cause or extra fields.
 */
package com.xiaomi.mitv.socialtv.common.exception;

public class AccessDeniedException extends Exception {

	private static final long serialVersionUID = 1L;

	public AccessDeniedException(String message) {
		super(message);
	}
}
