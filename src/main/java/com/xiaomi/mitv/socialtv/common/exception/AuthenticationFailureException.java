/*
 * Checked exception built from a message alone; it adds no fields of its own.
 */
package com.xiaomi.mitv.socialtv.common.exception;

public class AuthenticationFailureException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthenticationFailureException(String message) {
		super(message);
	}
}
