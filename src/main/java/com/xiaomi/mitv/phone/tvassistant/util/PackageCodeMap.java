/*
 * Looks up a drawable resource id for a fixed set of system package names, which the static block
 * fills once. Both lookups treat null as absent. getPackageCode returns 0 for a null or unlisted
 * name.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import com.xiaomi.mitv.assistantcommon.DrawableRes;

import java.util.HashMap;
import java.util.Map;

public class PackageCodeMap {
	/**
	 * Public and mutable, so entries that other code puts here also change what both lookups
	 * return.
	 */
	public static Map<String, Integer> packageCodes = new HashMap<String, Integer>();
	static {
		packageCodes.put("com.evlerio.cloudalbum", new Integer(DrawableRes.app_system_clouda));
		packageCodes.put("com.xiaomi.mitv.settings", new Integer(DrawableRes.app_system_setting));
		packageCodes.put("com.xiaomi.mitv.handbook.zh.cn", new Integer(DrawableRes.app_system_dianshishouce));
		packageCodes.put("com.xiaomi.mimusic", new Integer(DrawableRes.app_system_wangluodiantai));
		packageCodes.put("com.xiaomi.tv.gallery", new Integer(DrawableRes.app_system_shishanghuabao));
		packageCodes.put("com.xiaomi.mitv.wfd", new Integer(DrawableRes.app_system_wuxianxianshi));
		packageCodes.put("com.xiaomi.mitv.systemui", new Integer(DrawableRes.app_system_messagecenter));
		packageCodes.put("com.xiaomi.mitv.mediaexplorer", new Integer(DrawableRes.app_system_mediaexplorer));
		packageCodes.put("com.cmcm.cleanmaster.tv", new Integer(DrawableRes.app_system_liebao));
	}
	

	public static boolean containsPackage(String packageStr) {
		if (packageStr == null)
			return false;
		return packageCodes.containsKey(packageStr);
	}
	
	public static int getPackageCode(String apInfo) {
		if (apInfo == null)
			return 0;
		// Checking containsKey before get keeps an unknown key from unboxing a null Integer.
		if (packageCodes.containsKey(apInfo)) {
			return packageCodes.get(apInfo);
		}
		return 0;
	}
	
}
