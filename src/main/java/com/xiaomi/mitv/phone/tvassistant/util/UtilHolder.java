/*
 * Declares an empty final class with no members.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

public final class UtilHolder {
}
