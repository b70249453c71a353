/*
 * Carries one integer mirror-state code through EventBus: 0 closed, 1 opened, 2 opening.
 */
package com.xiaomi.mitv.phone.assistant.tools.mirrorsrceen;

public class MirrorStateEvent {
    /**
     * 镜像状态变化
     */
    private int type;

    public MirrorStateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
