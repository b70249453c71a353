package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * Aliases for the attribute resources of the number pickers, from this package's generated R
 * class.
 */
public final class AttrResources {
	public final static int state_first = R.attr.state_first;
	public final static int state_last = R.attr.state_last;
	public final static int state_middle = R.attr.state_middle;
	public final static int state_single = R.attr.state_single;
}
