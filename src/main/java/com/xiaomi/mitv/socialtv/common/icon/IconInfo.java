/*
 * Holds the URLs of one icon; getResolvedUrl turns the stored raw URL into its original form
 * through IconUrlUtil.normalizeToOriginal.
 */
package com.xiaomi.mitv.socialtv.common.icon;

public class IconInfo {
	private String thumbUrl;
	private String originalUrl;
	private String displayUrl;
	private String rawUrl;
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getOriginalUrl() {
		return originalUrl;
	}
	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}
	/**
	 * Falls back to rawUrl when normalizing gives null. For example, a raw URL with no dot cannot
	 * take "_orig", so it comes back unchanged, and a null rawUrl yields null.
	 */
	public String getResolvedUrl() {
		String url = IconUrlUtil.normalizeToOriginal(rawUrl);
		if(url == null){
			url = rawUrl;
		}
		return url;
	}
	public void setDisplayUrl(String displayUrl) {
		this.displayUrl = displayUrl;
	}
	public String getDisplayUrl() {
		return displayUrl;
	}
	public void setRawUrl(String rawUrl){
		this.rawUrl = rawUrl;
	}
}
