/*
 * Receives the path chosen when the folder picker's OK is pressed.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

public interface PathSelectedListener {
	public void onPathSelected(String selectPath);
}
