package com.xiaomi.mitv.phone.assistant.gamepad.api.entity;

import java.io.Serializable;

public class AdConfig implements Serializable {
    public AdInfo ad;
    public ShoppingButton shoppingButton;

    public static class AdInfo {
        public int type;
        public String title;
        public int priority;
    }

    public static class ShoppingButton {
    }


    /**
     * Fills only ad with fixed values. shoppingButton stays null, so readers of a mock must allow
     * for that.
     */
    public static AdConfig mock() {
        AdConfig adConfig = new AdConfig();

        AdInfo adInfo = new AdInfo();
        adConfig.ad = adInfo;
        adInfo.type = 2;
        adInfo.title = "暑期手柄7折起>暑期手柄7折起";
        adInfo.priority = 8;

        return adConfig;
    }
}
