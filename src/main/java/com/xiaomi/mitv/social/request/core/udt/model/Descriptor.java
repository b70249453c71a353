/*
 * Names and types an item; DataPacket and Invocation both extend it.
 */
package com.xiaomi.mitv.social.request.core.udt.model;

public interface Descriptor {
    String getName();

    int getType();
}
