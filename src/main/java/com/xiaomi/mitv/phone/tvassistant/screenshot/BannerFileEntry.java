/*
 * Holds one screenshot file's name, path, selection flag and modification time, plus the owning
 * banner activity.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

final class BannerFileEntry {
	//图片名称
	String fileName;
	//图片路径
	String filePath;
	//选择标记
	int selectFlag;
	//修改时间
	long lastModified;
	ScreenShotBannerActivity activity;
	
	BannerFileEntry(ScreenShotBannerActivity activity) {
		this.activity = activity;
	}
}
