/*
 * Wraps an int bit word and answers whether a given AppSwitch is on.
 */
package com.xiaomi.mitv.phone.assistant.settings;

import com.lanmera.xlog.XLog;

public class SwitchBuilder {

    /**
     * Declaration order is the bit layout of the switch word, so inserting or reordering constants
     * moves later switches to other bits.
     */
    public enum AppSwitch {
        SCREEN_SHOW_SWITCH,               // 推屏 -- 0
        KTV_SWITCH,                       // K歌 --1
        MIC_BUY_SWITCH,                   // 麦克风购买 -- 2
        KTV_UPGRADE_SWITCH,               // K歌是否需要升级 -- 3
        VIDEO_CALL_SWITCH,                // 视频通话 --4
        IOS_VIP_SWITCH,                   // ios端是否可计费 --5
        CNTV_APP_MOVIE_TYPE_SWICH,        // cntv app展示电影类别视频 --6
        GET_OTT_DEVICE_SWITCH,            // 获取OTT视频带OTT专题的--7
        VIDEO_DEVICE_SWITCH,              // --8
    }

    public SwitchBuilder() {
        switches = 0;
    }

    public SwitchBuilder(int switches) {
        this.switches = switches;
    }

    private int switches;

    // 每个开关占一位，位序为枚举的ordinal
    public boolean isEnabled(AppSwitch appSwitch) {

        // For example, 0b10010 turns on only KTV_SWITCH (bit 1) and VIDEO_CALL_SWITCH (bit 4).
        boolean result = (switches & (1 << appSwitch.ordinal())) > 0;
        XLog.logDebug("AppSwitch: " + appSwitch + ":" + result);
        return result;
    }

}
