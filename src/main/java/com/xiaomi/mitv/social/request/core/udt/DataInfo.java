/*
 * Describes how a data region is laid out: where the text head starts (offset), where it ends and
 * the body begins (divider), and the encoding, sent as the numeric "type". DataExtractor reads
 * these values to split the region.
 */
package com.xiaomi.mitv.social.request.core.udt;

import com.xiaomi.mitv.social.json.JsonBuilder;
import json.JsonSerializable;

import org.json.JSONObject;

class DataInfo implements JsonSerializable {
    static enum ENCRYPT {

        UNKNOWN(0),ORIGINAL(1);

        private int value;

        ENCRYPT(int value) {
            this.value = value;
        }
        int getValue() {
            return this.value;
        }
        /**
         * Maps a wire value back to a constant. Only 1 is recognised; every other value, including
         * a missing key read as 0, becomes UNKNOWN, which DataExtractor cannot split.
         */
        static ENCRYPT valueOf(int value) {

            switch(value) {
                case 1:
                    return ORIGINAL;
            }
            return UNKNOWN;
        }

    }


    public static final JsonSerializable.Parser<DataInfo> JSON_PARSER = new Parser<DataInfo>() {
        @Override
        public DataInfo fromJSONObject(JSONObject jsonObject) {
            // A missing dataInfo object becomes divider 0, offset 0, ORIGINAL, so extraction takes
            // the head from zero bytes and returns the whole region as the body.
            if(jsonObject == null) {
                return new DataInfo(0);
            }
            int type = jsonObject.optInt("type");
            int offset = jsonObject.optInt("offset");
            int divider = jsonObject.optInt("divider");
            return new DataInfo(divider, offset, ENCRYPT.valueOf(type));
        }
    };

    private int divider;
    private int offset;
    private ENCRYPT encrypt;

    @Override
    public JSONObject toJSONObject() {
        return new JsonBuilder()
                .put("divider", divider)
                .put("type",encrypt.getValue())
                .put("offset", offset)
                .build();
    }

    public int getDivider() {
        return divider;
    }

    public int getOffset() {
        return offset;
    }

    public ENCRYPT getEncrypt() {
        return encrypt;
    }

    public DataInfo(int divider) {
        this(divider, 0, ENCRYPT.ORIGINAL);
    }

    public DataInfo(int divider, int offset, ENCRYPT encrypt) {
        this.divider = divider;
        this.offset = offset;
        this.encrypt = encrypt;
    }
}
