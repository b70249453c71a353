/*
 * Called when the button on the last guide page is pressed.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

public interface GuideFinishListener {
	void onFinished() ;
}
