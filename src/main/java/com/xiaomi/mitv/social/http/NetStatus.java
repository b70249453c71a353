/*
 * Transport outcome of a request, set by NetUtils and NetExecutor.
 */
package com.xiaomi.mitv.social.http;

public enum NetStatus {
    OK,
    SERVER_ERROR,
    URL_ERROR,
    NETWORK_ERROR,
    INNER_ERROR,
    CONN_ERROR;
}
