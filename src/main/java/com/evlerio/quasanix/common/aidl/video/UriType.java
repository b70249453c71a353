/*
 * Five URI kind constants, whose ordinals follow declaration order.
 */
package com.evlerio.quasanix.common.aidl.video;

public enum UriType {
	URITYPE_URL,
	URITYPE_VIDEOID,
	URITYPE_SP,
	URITYPE_DKID,
	URITYPE_UNKNOWN,
}
