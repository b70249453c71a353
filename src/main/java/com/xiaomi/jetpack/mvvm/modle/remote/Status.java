/*
 * Three states a result can be in: success, error or loading.
 */
package com.xiaomi.jetpack.mvvm.modle.remote;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
