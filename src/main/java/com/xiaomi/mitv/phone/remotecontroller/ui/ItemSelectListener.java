/*
 * Callback interface with one method receiving a string and a boolean flag.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

public interface ItemSelectListener {
	void onItemSelected(String str, boolean b);
}
