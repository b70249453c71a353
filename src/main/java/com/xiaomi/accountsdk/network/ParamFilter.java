/*
 * Decides by name whether a parameter passes; implementations here reject prefixed or token names.
 */
package com.xiaomi.accountsdk.network;

interface ParamFilter {

    boolean isAllowed(String name);
}
