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
        DataRegion region = new DataRegion(emptyData);
        return region;
    }
}
