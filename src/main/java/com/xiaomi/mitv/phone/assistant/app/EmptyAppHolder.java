/*
 * Declares an empty class with no fields or methods.
 */
package com.xiaomi.mitv.phone.assistant.app;

public class EmptyAppHolder {
}
