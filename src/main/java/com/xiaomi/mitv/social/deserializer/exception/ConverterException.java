/*
 * Checked exception with a message and an optional cause; it skips stack-trace capture, so
 * getStackTrace returns an empty array.
 */
package com.xiaomi.mitv.social.deserializer.exception;

public class ConverterException extends Exception {

	public ConverterException(String message) {
		super(message);
	}

	public ConverterException(String message, Throwable cause) {
		super(message, cause);
	}

	
	@Override
	public Throwable fillInStackTrace() {
		return this;
	}
	
}
