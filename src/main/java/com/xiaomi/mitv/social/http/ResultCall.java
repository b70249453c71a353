/*
 * Deferred request whose start delivers a NetResult to a callback.
 */
package com.xiaomi.mitv.social.http;

public abstract class ResultCall<T> {
	public abstract void start(ResultCallback<NetResult<T>> callback);
}
