/*
 * Wraps a message's byte payload, and getData hands back an empty array in place of null.
 */
package com.xiaomi.mitv.social.request.core.udt;

final class DataRegion {
    private byte[] data;

    DataRegion(byte[] data) {
        this.data = data;
    }

    byte[] getData() {
        byte[] data = this.data;
        return data == null ? new byte[0] : data;
    }

    static DataRegion empty() {
        byte[] emptyData = new byte[0];
        return new DataRegion(emptyData);
    }
}
