/*
 * Declares an empty final class with no fields or methods.
 */
package com.xiaomi.mitv.socialtv.common;

public final class ServiceToken {}
