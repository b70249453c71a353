/*
 * Defines the resolution choices and converts a byte code into one of them.
 */
package com.evlerio.quasanix.common.video;

public class VideoResolution {
    // 清晰度
    public enum Resolution {
        STANDARD_DEFINITION,  // 标清
        HIGH_DEFINITION,      // 高清
        SUPER_HIGH_DEFINITION,// 超清
        AUTO_SELECT           // 自适应
    }

    public static Resolution toResolution(byte resolution) {
        if (1 == resolution) {
            return Resolution.STANDARD_DEFINITION;
        } else if (2 == resolution) {
            return Resolution.HIGH_DEFINITION;
        } else if (3 == resolution) {
            return Resolution.SUPER_HIGH_DEFINITION;
        } else if (4 == resolution) {
            return Resolution.AUTO_SELECT;
        } else {
            return Resolution.AUTO_SELECT;
        }
    }
}
