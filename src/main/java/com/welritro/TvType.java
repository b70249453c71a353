package com.welritro;

/**
 * Content licence platform of the connected TV, from the device's operator field (0 when the TV
 * reports none).
 */
public enum TvType {
    GI_TV(0, "gitv"),
    CN_TV(1, "cntv");

    private final int type;
    private final String text;

    TvType(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
