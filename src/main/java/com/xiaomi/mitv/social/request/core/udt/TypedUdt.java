/*
 * A Control whose type value is chosen by the caller instead of being fixed.
 */
package com.xiaomi.mitv.social.request.core.udt;

final class TypedUdt extends Control {

    TypedUdt(int type) {
        super(type);
    }
}
