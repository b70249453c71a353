/*
 * Defines an empty public interface that declares no methods for implementers.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.widget;

public interface OnCellSelectListener {
	
}
