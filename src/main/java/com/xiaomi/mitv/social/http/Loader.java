/*
 * Loads a NetResult of T and delivers it through the given Callback.
 */
package com.xiaomi.mitv.social.http;

interface Loader<T> {
    void load(Callback<NetResult<T>> callback);
}
