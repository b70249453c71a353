/*
 * Receiver for an asynchronous result; CallTask calls it on the main thread.
 */
package com.xiaomi.mitv.social.http;

public interface ResultCallback<T> {
	void onResult(T t);
}
