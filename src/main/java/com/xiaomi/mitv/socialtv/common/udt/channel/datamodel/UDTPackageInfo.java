/*
 * Wraps an Android PackageInfo with its storage sizes (PackageStats) and a nested
 * UDTApplicationInfo, exposes both through one set of getters and setters, and converts the whole
 * to and from JSON. One Filter controls output: its GET_PACKAGE second level picks the package
 * fields, and its GET_APPLICATION first level decides whether the nested application object is
 * written. The constructor hands the same Filter to the nested object, so bits added through
 * either are seen by both until CREATOR replaces the nested object. Sizes are written as totals of
 * internal plus external and split again on reading.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;

import message.JsonStringReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UDTPackageInfo {

	public static final String TAG = "UDTPackageInfo";
	private final PackageInfo mInfo;
	private final Filter mFilter;
	/**
	 * Starts as a fresh PackageStats for the package name, so every size reads 0 until
	 * setPackageStats replaces it.
	 */
	private PackageStats mStats;
	/**
	 * Class name, name, flags, label, icon, logo, launch count and usage time all delegate to this
	 * object.
	 */
	private UDTApplicationInfo mAppInfo;

	public UDTPackageInfo(PackageInfo info) {
		this(info, new Filter(Filter.GET_PACKAGE, new Integer[] { Filter.GET_PKG_ESSENSIAL }));
	}
	
	public UDTPackageInfo(PackageInfo info, Filter filter) {
		super();
		mInfo = info;
		mFilter = filter;
		
		mStats = new PackageStats(mInfo.packageName);
		// A PackageInfo without applicationInfo still gets an empty ApplicationInfo, so the
		// delegating getters never meet a null mAppInfo; they return null strings instead.
		if (mInfo.applicationInfo != null) {
			// The same Filter instance is passed down, not a copy.
			mAppInfo = new UDTApplicationInfo(mInfo.applicationInfo, filter);
		} else {
			mAppInfo = new UDTApplicationInfo(new ApplicationInfo(), filter);
		}
	}

	public UDTPackageInfo(PackageInfo info, int firstLevelFilter,
			Integer[] secondLevelFilters) {
		this(info, new Filter(firstLevelFilter, secondLevelFilters));
	}

	public UDTPackageInfo(PackageInfo info, int firstLevelFilter,
			List<Integer> secondLevelFilters) {
		this(info, new Filter(firstLevelFilter, secondLevelFilters));
	}

	/**
	 * Turns on a first-level group and one second-level value inside it; CREATOR uses it so a
	 * parsed nested application object is written back out.
	 */
	private void addFilters(int level, int filter) {
		mFilter.addFirstLevelFilter(level);
		mFilter.addSecondLevelFilter(level, filter);
	}
	
	private void addPkgFilter(int filter) {
		mFilter.addSecondLevelFilter(Filter.GET_PACKAGE, filter);
	}

	public long getCacheSize() {
		return mStats.cacheSize;
	}

	public String getClassName() {
		return mAppInfo.getClassName();
	}
	
	public long getCodeSize() {
		return mStats.codeSize;
	}

	public long getDataSize() {
		return mStats.dataSize;
	}

	public long getExternalCacheSize() {
		return mStats.externalCacheSize;
	}

	public long getExternalCodeSize() {
		return mStats.externalCodeSize;
	}

	public long getExternalDataSize() {
		return mStats.externalDataSize;
	}

	public Filter getFilter() {
		return mFilter;
	}

	public long getFirstInstallTime() {
		return mInfo.firstInstallTime;
	}

	public int getFlags() {
		return mAppInfo.getFlags();
	}

	public byte[] getIconData() {
		return mAppInfo.getIconData();
	}

	public String getLabel() {
		return mAppInfo.getLabel();
	}

	public long getLastUpdateTime() {
		return mInfo.lastUpdateTime;
	}

	public int getLaunchCount() {
		return mAppInfo.getLaunchCount();
	}

	public byte[] getLogoData() {
		return mAppInfo.getLogoData();
	}

	public String getName() {
		return mAppInfo.getName();
	}

	public PackageInfo getPackageInfo() {
		return mInfo;
	}
	
	public String getPackageName() {
		return mInfo.packageName;
	}
	
	/**
	 * Sum of internal and external, e.g. cache 1000 and external cache 500 give 1500; toJSONObject
	 * writes this total under cacheBytes.
	 */
	public long getTotalCacheSize() {
		return getCacheSize() + getExternalCacheSize();
	}
	
	public long getTotalCodeSize() {
		return getCodeSize() + getExternalCodeSize();
	}
	
	public long getTotalDataSize() {
		return getDataSize() + getExternalDataSize();
	}
	
	public UDTApplicationInfo getUDTApplicationInfo() {
		return mAppInfo;
	}

	public long getUsageTime() {
		return mAppInfo.getUsageTime();
	}

	public int getVersionCode() {
		return mInfo.versionCode;
	}

	public String getVersionName() {
		return mInfo.versionName;
	}

	private boolean hasPkgFilter(int filter) {
		return mFilter.hasSecondLevelFilter(Filter.GET_PACKAGE, filter);
	}

	public boolean isSystem() {
		return mAppInfo.isSystem();
	}

	public void setIconData(byte[] iconData) {
		mAppInfo.setIconData(iconData);
	}

	public void setLabel(String label) {
		mAppInfo.setLabel(label);
	}

	public void setLaunchCount(int launchCount) {
		mAppInfo.setLaunchCount(launchCount);
	}

	public void setLogoData(byte[] logoData) {
		mAppInfo.setLogoData(logoData);
	}

	/**
	 * Replaces the stats object without touching the filter, so sizes reach JSON only if their
	 * GET_PKG bits are already set.
	 */
	public void setPackageStats(PackageStats stats) {
		mStats = stats;
	}

	/**
	 * Private; CREATOR uses it to swap in the parsed application info, which from then on carries
	 * its own Filter, separate from this one.
	 */
	private void setUDTApplicationInfo(UDTApplicationInfo info) {
		mAppInfo = info;
	}
	
	public void setUageTime(long usageTime) {
		mAppInfo.setUageTime(usageTime);
	}
	
	private static final String KEY_APPLICATION_INFO = "appInfo";
	private static final String KEY_PACKAGE_NAME = "pkgName";
	private static final String KEY_VERSION_CODE = "verCode";
	private static final String KEY_VERSION_NAME = "verName";
	private static final String KEY_FIRST_INSTALL_TIME = "installTime";
	private static final String KEY_LAST_UPDATE_TIME = "updateTime";
	private static final String KEY_CACHE_SIZE = "cacheBytes";
	private static final String KEY_CODE_SIZE = "codeBytes";
	private static final String KEY_DATA_SIZE = "dataBytes";
	private static final String KEY_EX_CACHE_SIZE = "exCacheBytes";
	private static final String KEY_EX_CODE_SIZE = "exCodeBytes";
	private static final String KEY_EX_DATA_SIZE = "exDataBytes";

	public static final JsonStringReader<UDTPackageInfo> CREATOR = new JsonStringReader<UDTPackageInfo>() {

		@Override
		public UDTPackageInfo fromJSONObject(JSONObject json) {
			if (null == json) {
				return null;
			}
			PackageInfo info = new PackageInfo();
			List<Integer> secondFilter = new ArrayList<Integer>();
			try {
				// One bit per present package field, OR-ed into the single second-level entry;
				// e.g. only pkgName and verCode give GET_PKG_PACKAGE_NAME | GET_PKG_VERSION_CODE.
				int flag = 0;
				if (!json.isNull(KEY_PACKAGE_NAME)) {
					info.packageName = json.getString(KEY_PACKAGE_NAME);
					flag |= Filter.GET_PKG_PACKAGE_NAME;
				}
				if (!json.isNull(KEY_VERSION_CODE)) {
					info.versionCode = json.getInt(KEY_VERSION_CODE);
					flag |= Filter.GET_PKG_VERSION_CODE;
				}
				if (!json.isNull(KEY_VERSION_NAME)) {
					info.versionName = json.getString(KEY_VERSION_NAME);
					flag |= Filter.GET_PKG_VERSION_NAME;
				}
				if (!json.isNull(KEY_FIRST_INSTALL_TIME)) {
					info.firstInstallTime = json.getLong(KEY_FIRST_INSTALL_TIME);
					flag |= Filter.GET_PKG_FIRST_INSTALL_TIME;
				}
				if (!json.isNull(KEY_LAST_UPDATE_TIME)) {
					info.lastUpdateTime = json.getLong(KEY_LAST_UPDATE_TIME);
					flag |= Filter.GET_PKG_LAST_UPDATE_TIME;
				}
				secondFilter.add(flag);
				// The constructor gives this item an empty nested application info that shares its
				// filter; it stays unless appInfo is present and parses.
				UDTPackageInfo item = new UDTPackageInfo(info,
						Filter.GET_PACKAGE,
						secondFilter);
				if (!json.isNull(KEY_APPLICATION_INFO)) {
					// getString returns the nested object's text, which is parsed again. If the
					// nested parse fails it returns null, and the entry is skipped without failing
					// the package.
					UDTApplicationInfo appInfo = UDTApplicationInfo.CREATOR
							.fromJSONString(json.getString(KEY_APPLICATION_INFO));
					if (null != appInfo) {
						item.setUDTApplicationInfo(appInfo);
						// Copies the nested object's GET_APPLICATION bits into this filter and
						// turns that group on, which toJSONObject checks before writing appInfo.
						item.addFilters(Filter.GET_APPLICATION,
								appInfo.getAppFilter());
					}
				}
				// Stats are built only when at least one size key is present; otherwise the zeroed
				// stats from the constructor stay.
				boolean hasCache = !json.isNull(KEY_CACHE_SIZE);
				boolean hasCode = !json.isNull(KEY_CODE_SIZE);
				boolean hasData = !json.isNull(KEY_DATA_SIZE);
				boolean hasExternalCache = !json.isNull(KEY_EX_CACHE_SIZE);
				boolean hasExternalCode = !json.isNull(KEY_EX_CODE_SIZE);
				boolean hasExternalData = !json.isNull(KEY_EX_DATA_SIZE);
				if (hasCache || hasCode || hasData || hasExternalCache
						|| hasExternalCode || hasExternalData) {
					// Keyed by the package name read above, which is null if pkgName was absent.
					PackageStats stats = new PackageStats(info.packageName);
					if (hasCache) {
						stats.cacheSize = json.getLong(KEY_CACHE_SIZE);
						item.addPkgFilter(Filter.GET_PKG_CACHE_SIZE);
					}
					if (hasCode) {
						stats.codeSize = json.getLong(KEY_CODE_SIZE);
						item.addPkgFilter(Filter.GET_PKG_CODE_SIZE);
					}
					if (hasData) {
						stats.dataSize = json.getLong(KEY_DATA_SIZE);
						item.addPkgFilter(Filter.GET_PKG_DATA_SIZE);
					}
					if (hasExternalCache) {
						stats.externalCacheSize = json
								.getLong(KEY_EX_CACHE_SIZE);
						item.addPkgFilter(Filter.GET_PKG_EX_CACHE_SIZE);
						// cacheBytes is written as internal plus external (see toJSONObject), so
						// the external part is taken off to get back the internal size. For
						// example, cacheBytes 1500 and exCacheBytes 500 store cacheSize 1000, and
						// writing it back gives 1500 again. Without cacheBytes nothing is
						// subtracted.
						if (hasCache) {
							stats.cacheSize -= stats.externalCacheSize;
						}
					}
					if (hasExternalCode) {
						stats.externalCodeSize = json
								.getLong(KEY_EX_CODE_SIZE);
						item.addPkgFilter(Filter.GET_PKG_EX_CODE_SIZE);
						// Same split as for cache: codeBytes holds the total.
						if (hasCode) {
							stats.codeSize -= stats.externalCodeSize;
						}
					}
					if (hasExternalData) {
						stats.externalDataSize = json
								.getLong(KEY_EX_DATA_SIZE);
						item.addPkgFilter(Filter.GET_PKG_EX_DATA_SIZE);
						// Same split for data sizes.
						if (hasData) {
							stats.dataSize -= stats.externalDataSize;
						}
					}
					item.setPackageStats(stats);
				}

				return item;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public UDTPackageInfo fromJSONString(String json) {
			if (null == json) {
				return null;
			}

			try {
				JSONObject obj = new JSONObject(json);
				return fromJSONObject(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

	};

	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();

		try {
			// The nested object is written under appInfo only when the GET_APPLICATION group is
			// on, and its own filter then picks its fields.
			if (mFilter.hasFirstLevelFilter(Filter.GET_APPLICATION)) {
				UDTApplicationInfo appInfo = getUDTApplicationInfo();
				if (null != appInfo) {
					obj.put(KEY_APPLICATION_INFO, appInfo
							.toJSONObject());
				}
			}
			if (mFilter.hasFirstLevelFilter(Filter.GET_PACKAGE)) {
				if (hasPkgFilter(Filter.GET_PKG_PACKAGE_NAME)
						&& getPackageName() != null) {
					obj.put(KEY_PACKAGE_NAME, getPackageName());
				}
				// Numeric fields are written even when 0; string fields are skipped when null.
				if (hasPkgFilter(Filter.GET_PKG_VERSION_CODE)) {
					obj.put(KEY_VERSION_CODE, getVersionCode());
				}
				if (hasPkgFilter(Filter.GET_PKG_VERSION_NAME)
						&& getVersionName() != null) {
					obj.put(KEY_VERSION_NAME, getVersionName());
				}
				if (hasPkgFilter(Filter.GET_PKG_FIRST_INSTALL_TIME)) {
					obj.put(KEY_FIRST_INSTALL_TIME,
							getFirstInstallTime());
				}
				if (hasPkgFilter(Filter.GET_PKG_LAST_UPDATE_TIME)) {
					obj.put(KEY_LAST_UPDATE_TIME, getLastUpdateTime());
				}
				// The cache, code and data keys carry totals, while the ex keys carry only the
				// external part; fromJSONObject relies on this to split them.
				if (hasPkgFilter(Filter.GET_PKG_CACHE_SIZE)) {
					obj.put(KEY_CACHE_SIZE, getTotalCacheSize());
				}
				if (hasPkgFilter(Filter.GET_PKG_CODE_SIZE)) {
					obj.put(KEY_CODE_SIZE, getTotalCodeSize());
				}
				if (hasPkgFilter(Filter.GET_PKG_DATA_SIZE)) {
					obj.put(KEY_DATA_SIZE, getTotalDataSize());
				}
				if (hasPkgFilter(Filter.GET_PKG_EX_CACHE_SIZE)) {
					obj.put(KEY_EX_CACHE_SIZE, getExternalCacheSize());
				}
				if (hasPkgFilter(Filter.GET_PKG_EX_CODE_SIZE)) {
					obj.put(KEY_EX_CODE_SIZE, getExternalCodeSize());
				}
				if (hasPkgFilter(Filter.GET_PKG_EX_DATA_SIZE)) {
					obj.put(KEY_EX_DATA_SIZE, getExternalDataSize());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
