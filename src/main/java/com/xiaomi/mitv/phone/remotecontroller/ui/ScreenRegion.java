package com.xiaomi.mitv.phone.remotecontroller.ui;

/**
 * Enum refers for different screen regions
 */
public enum ScreenRegion {
	/**
	 * Declaration order sets ordinal() and values(); reordering changes both.
	 */
	FULL,
	LEFT,
	MID,
	RIGHT
}
