/*
 * Describes a named, typed packet with a message, raw bytes and a done flag.
 */
package com.xiaomi.mitv.social.request.core.udt.model;

public interface DataPacket extends Descriptor {
    String getMessage();

    byte[] getData();

    boolean isDone();

}
