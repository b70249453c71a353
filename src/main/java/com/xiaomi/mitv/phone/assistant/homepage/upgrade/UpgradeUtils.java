/*
 * Treats an upgrade as forced only when its info is non-null and its upgrade code is 2.
 */
package com.xiaomi.mitv.phone.assistant.homepage.upgrade;

import com.xiaomi.mitv.phone.assistant.homepage.upgrade.beans.UpgradeInfo;

public class UpgradeUtils {
    public static boolean isForceUpgrade(UpgradeInfo upgradeInfo) {
        return !(upgradeInfo == null || upgradeInfo.getUpgradeCode() != 2);
    }
}
