/*
 * Callback fired when the connect tips view is clicked.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface TipsActionListener {
	public void onTipsAction();
}
