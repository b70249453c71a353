/*
 * Three change kinds whose ordinals are UPDATE 0, DELETE 1, ADD 2, so reordering them changes any
 * ordinal-based value.
 */
package com.xiaomi.mitv.socialtv.common.net.app;

public enum ChangeType {
    UPDATE,DELETE,ADD
}
