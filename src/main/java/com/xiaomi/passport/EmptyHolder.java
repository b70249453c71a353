/*
 * Declares a final class with no fields or methods.
 */
package com.xiaomi.passport;

public final class EmptyHolder {
}
