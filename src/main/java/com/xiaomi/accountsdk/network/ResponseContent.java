package com.xiaomi.accountsdk.network;

/**
 * The body of an account-service response: a string, a map of values or a stream.
 */
public abstract class ResponseContent {
}
