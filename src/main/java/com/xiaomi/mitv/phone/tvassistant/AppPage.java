/*
 * Lists five app page kinds: CATEGORY, DEATIL, MANAGE, SEARCH and APKS.
 */
package com.xiaomi.mitv.phone.tvassistant;

public enum AppPage {
	CATEGORY, DEATIL, MANAGE, SEARCH, APKS;
}
