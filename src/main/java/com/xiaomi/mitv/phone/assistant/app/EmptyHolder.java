/*
 * Declares an empty class with no members or behavior.
 */
package com.xiaomi.mitv.phone.assistant.app;

public class EmptyHolder {
}
