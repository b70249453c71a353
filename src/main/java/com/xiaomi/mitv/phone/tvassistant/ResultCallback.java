/*
 * Generic callback pairing an int request code with a result of type T.
 */
package com.xiaomi.mitv.phone.tvassistant;

public interface ResultCallback<T> {

	void onResult(int requestId, T result);

}
