/*
 * Declares a final class with no fields or methods.
 */
package com.xiaomi.milink.udt.api;

public final class EmptyHolder {
}
