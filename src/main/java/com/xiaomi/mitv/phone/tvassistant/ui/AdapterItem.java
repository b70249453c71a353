/*
 * Holds an integer code next to an untyped payload object; ItemViewAdapter casts each of its items
 * to this type and passes it to its view factory.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

public class AdapterItem {
    
    private int code;
    
    /**
     * Real item object
     */
    private Object payload;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setPayload(Object payload) {
        this.payload = payload;
    }

    public final Object getPayload() {
        return payload;
    }
}
