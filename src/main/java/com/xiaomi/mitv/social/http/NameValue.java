/*
 * Name and value pair used for query parameters and request headers.
 */
package com.xiaomi.mitv.social.http;

public interface NameValue {

	public abstract String getName();

	public abstract String getValue();

}
