/*
 * Wraps the raw bytes of a message's data region; getData substitutes an empty array for null, so
 * callers never receive null.
 */
package com.xiaomi.mitv.social.request.core.udt;

final class DataPayload {

    private byte[] data;

    DataPayload(byte[] data) {
        this.data = data;
    }

    static DataPayload empty() {
        return new DataPayload(new byte[0]);
    }

    byte[] getData() {
        return this.data == null ? new byte[0] : this.data;
    }
}
