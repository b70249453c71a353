/*
 * Kinds of local app change, carried through parcels by constant name.
 */
package com.xiaomi.assistant.app.manager;

public enum LocalChangeType {
    UPDATE,
    DELETE,
    ADD
}
