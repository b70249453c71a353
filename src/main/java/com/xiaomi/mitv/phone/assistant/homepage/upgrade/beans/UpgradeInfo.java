/*
 * Plain data holder for the upgrade description the dialog reads: version name and code, download
 * and image addresses, title, package size text, refresh time and an upgrade code. Every field has
 * a getter and a setter, and none of them check their values. The dialog reads the title, image
 * address, size text, version name and download address, and hands the whole object to
 * UpgradeUtils to decide whether the upgrade is forced.
 */
package com.xiaomi.mitv.phone.assistant.homepage.upgrade.beans;

import com.ixvivex.feature.base.api.DataProtocol;

public class UpgradeInfo implements DataProtocol {

	private String latestVersion;
	private int refreshTime;
	private String title;
	private String imageUrl;
	/**
	 * Display text that the dialog inserts into a string resource; a null or empty value leaves
	 * the size line unset.
	 */
	private String packageSize;
	private String downloadUrl;
	private int upgradeCode;
	/**
	 * Stored separately from the latestVersion string, and not included in toString.
	 */
	private int latestVersionCode;
	public int getLatestVersionCode() {
		return latestVersionCode;
	}
	public void setLatestVersionCode(int latestVersionCode) {
		this.latestVersionCode = latestVersionCode;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getLatestVersion() {
		return latestVersion;
	}
	public String getPackageSize() {
		return packageSize;
	}
	public int getRefreshTime() {
		return refreshTime;
	}
	public String getTitle() {
		return title;
	}
	public int getUpgradeCode() {
		return upgradeCode;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}
	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}
	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpgradeCode(int upgradeCode) {
		this.upgradeCode = upgradeCode;
	}

	/**
	 * Lists every field except latestVersionCode.
	 */
	@Override
	public String toString() {
		return "UpgradeInfo{" +
				"latestVersion='" + latestVersion + '\'' +
				", refreshTime=" + refreshTime +
				", title='" + title + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", packageSize='" + packageSize + '\'' +
				", downloadUrl='" + downloadUrl + '\'' +
				", upgradeCode=" + upgradeCode +
				'}';
	}
}
