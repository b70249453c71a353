/*
 * Bare control that keeps only its given type number and adds no fields.
 */
package com.xiaomi.mitv.social.request.core.udt;

final class UnknownControl extends ControlBase {
    UnknownControl(int type) {
        super(type);
    }
}
