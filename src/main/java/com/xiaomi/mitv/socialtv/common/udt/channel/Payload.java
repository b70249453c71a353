/*
 * Wraps a message body's bytes exactly as given, with no copy; empty() supplies a zero-length
 * body.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel;

public class Payload {

    private byte[] data;

    public Payload(byte[] data) {
        this.data = data;
    }

    public static Payload empty() {
        return new Payload(new byte[0]);
    }

    public byte[] getData() {
        return data;
    }
}
