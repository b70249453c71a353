/*
 * Two compile-time int identifiers for plural resources, read only as static fields of a class
 * never instantiated.
 */
package com.xiaomi.mitv.assistantcommon;

/**
 * Plurals resource ids.
 */
public final class R$plurals {

	public static final int app_install_count = 2131623936;
	public static final int app_user_used = 2131623937;

	private R$plurals() {}
}
