/*
 * Marker interface with no members, implemented by NetResponse.
 */
package com.xiaomi.jetpack.mvvm.modle.remote;

public interface DataProtocol {
}
