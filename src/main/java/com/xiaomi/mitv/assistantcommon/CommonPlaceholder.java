/*
 * An empty final class with no fields or methods; it declares nothing beyond its type.
 */
package com.xiaomi.mitv.assistantcommon;

public final class CommonPlaceholder {
}
