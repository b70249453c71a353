package com.fenrerex.assistant.tools.xunlei.net;

/**
 * Receives the result of one request of the remote download service, on the main thread.
 */
public interface RequestCallback<T> {
    void onResult(T response);
}
