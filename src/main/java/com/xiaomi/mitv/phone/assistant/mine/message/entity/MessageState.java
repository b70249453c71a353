/*
 * Read state with codes READED 0 and UNREAD 1 from code(). The static valueOf(MessageState)
 * returns the Chinese label, not an enum constant.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.entity;

/**
 * 未读为1
 * 已读为0
 */
public enum MessageState {
    READED(0,"已读"),
    UNREAD(1,"未读");

    private final int type;
    private final String msg;

    MessageState(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int code(){
        return type;
    }

    public static String valueOf(MessageState messageState){
        return messageState.msg;
    }

}
