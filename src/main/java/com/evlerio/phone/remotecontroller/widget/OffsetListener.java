/*
 * Single-method callback that receives an int offset.
 */
package com.evlerio.phone.remotecontroller.widget;

public interface OffsetListener {
	public void onOffsetChanged(int offset);
}
