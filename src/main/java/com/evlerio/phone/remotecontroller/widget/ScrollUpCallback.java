/*
 * Single-method callback reporting whether a child can scroll up.
 */
package com.evlerio.phone.remotecontroller.widget;

public interface ScrollUpCallback {
	public boolean canChildScrollUp();
}
