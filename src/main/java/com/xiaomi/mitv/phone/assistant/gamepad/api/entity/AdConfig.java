/*
 * Serializable holder for advertising settings: an AdInfo describing a pop-up and an empty
 * ShoppingButton. Both nested types are Serializable too, so the whole object can be serialized.
 * The mock factory fills it with fixed sample values.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.api.entity;

import java.io.Serializable;

public class AdConfig implements Serializable {
    public AdInfo ad;
    public ShoppingButton shoppingButton;

    public static class AdInfo implements Serializable {
        public int type;
        public String text;
        public int priority;
        /** Seconds the pop-up stays up. */
        public int duration;
    }

    public static class ShoppingButton implements Serializable {
    }


    /**
     * Only ad is filled in; shoppingButton stays null, so code using the mock must cope with it
     * being absent.
     */
    public static AdConfig mock() {
        AdConfig adConfig = new AdConfig();

        AdInfo adInfo = new AdInfo();
        adConfig.ad = adInfo;
        adInfo.type = 2;
        adInfo.text = "暑期手柄7折起>暑期手柄7折起";
        adInfo.priority = 8;
        adInfo.duration = 5;

        return adConfig;
    }
}
