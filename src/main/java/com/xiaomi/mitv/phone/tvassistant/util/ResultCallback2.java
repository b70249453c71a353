/*
 * Reports one message outcome: success flag, error code, ID, title and content.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

public interface ResultCallback2 {
	public void onResult(boolean result, int errorCode, int msgID, String msgTitle, String msgContent);
}
