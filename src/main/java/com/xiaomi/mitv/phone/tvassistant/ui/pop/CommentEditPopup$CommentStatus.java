/*
 * Two-value enum recording whether the input method is shown or hidden.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.pop;

/**
 * 标志评论窗口的状态。
 */
public enum CommentEditPopup$CommentStatus {
    IME_SHOWN,
    IME_HIDE
}
