/*
 * Game pad screen built on GamePadMilinkActivityV2, with FangZheng font support turned off.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.remotecontroller.GamePadMilinkActivityV2;

public class GamePadActivity extends GamePadMilinkActivityV2 {
    @Override
    protected boolean supportFangZhengFont() {
        return false;
    }
}
