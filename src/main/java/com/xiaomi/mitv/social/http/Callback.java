/*
 * Single-method hook that receives a result of type T once it is available.
 */
package com.xiaomi.mitv.social.http;

public interface Callback<T> {
    public void onResult(T result);
}
