/*
 * Checked exception that carries an int code beside its message. NetExecutor catches it and turns
 * a JSON conversion failure into a NetResult holding that code. Stack traces are not recorded.
 */
package com.xiaomi.mitv.social.deserializer.exception;

public class DeserializeException extends Exception {

	private int code;
	
	/**
	 * Copies e's message and e's cause, not e itself, and the delegated constructor sets code to
	 * -1; e must not be null.
	 */
	public DeserializeException(Exception e) {
		this(e.getMessage(), e.getCause());
	}
	
	public int getCode() {
		return code;
	}
	
	public DeserializeException(String message)
    {
        super(message);
        this.code = -1;
    }

    public DeserializeException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public DeserializeException(String message, Throwable cause)
    {
        super(message, cause);
        this.code = -1;
    }

    public DeserializeException(int code, String message, Throwable cause)
    {
        super(message, cause);
        this.code = code;
    }

	@Override
	public Throwable fillInStackTrace() {
		return this;
	}
	
}
