/*
 * Wraps an Android ApplicationInfo with extra display and usage data (label, icon and logo bytes,
 * launch count, usage time), and converts it to and from JSON. A Filter, held by reference,
 * decides which fields toJSONObject writes. CREATOR sets the filter's application-level bits from
 * whichever keys are present, so a parsed object writes back the same keys. Label and usage fields
 * are filled after construction through setters, and the wrapped ApplicationInfo is used as given.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import android.content.pm.ApplicationInfo;

import message.JsonStringReader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UDTApplicationInfo {

	public static final String TAG = "UDTApplicationInfo";
	private final ApplicationInfo mInfo;
	/**
	 * Not copied: addAppFilter changes the caller's Filter object, and UDTPackageInfo passes its
	 * own Filter here.
	 */
	private final Filter mFilter;
	private String mLabel;
	private byte[] mIconData;
	private byte[] mLogoData;
	private int mLaunchCount;
	private long mUsageTime;

	public UDTApplicationInfo(ApplicationInfo info) {
		this(info, new Filter(Filter.GET_APPLICATION, new Integer[] { Filter.GET_APP_ESSENSIAL }));
	}

	public UDTApplicationInfo(ApplicationInfo info, Filter filter) {
		super();
		mInfo = info;
		mFilter = filter;
	}

	public UDTApplicationInfo(ApplicationInfo info, int firstLevelFilter,
			Integer[] secondLevelFilters) {
		this(info, new Filter(firstLevelFilter, secondLevelFilters));
	}

	public UDTApplicationInfo(ApplicationInfo info, int firstLevelFilter,
			List<Integer> secondLevelFilters) {
		this(info, new Filter(firstLevelFilter, secondLevelFilters));
	}

	/**
	 * Private; only CREATOR uses it, to record each optional field it found so toJSONObject will
	 * emit that field again.
	 */
	private void addAppFilter(int filter) {
		mFilter.addSecondLevelFilter(Filter.GET_APPLICATION, filter);
	}

	public int getAppFilter() {
		return mFilter.getSecondLevel(Filter.GET_APPLICATION);
	}

	public ApplicationInfo getApplicationInfo() {
		return mInfo;
	}

	public String getClassName() {
		return mInfo.className;
	}

	public Filter getFilter() {
		return mFilter;
	}

	public int getFlags() {
		return mInfo.flags;
	}

	public byte[] getIconData() {
		return mIconData;
	}

	public String getLabel() {
		return mLabel;
	}

	public int getLaunchCount() {
		return mLaunchCount;
	}

	public byte[] getLogoData() {
		return mLogoData;
	}

	public String getName() {
		return mInfo.name;
	}

	public String getPackageName() {
		return mInfo.packageName;
	}

	public long getUsageTime() {
		return mUsageTime;
	}

	public boolean hasAppFilter(int filter) {
		return mFilter.hasSecondLevelFilter(Filter.GET_APPLICATION, filter);
	}

	public boolean isSystem() {
		return isSystem(mInfo.flags);
	}

	/**
	 * Tests the FLAG_SYSTEM bit alone, so other bits make no difference; e.g. flags 0x81 returns
	 * true and 0x80 returns false.
	 */
	public static boolean isSystem(int flags) {
		return (flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
	}

	public void setIconData(byte[] iconData) {
		mIconData = iconData;
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	public void setLaunchCount(int launchCount) {
		mLaunchCount = launchCount;
	}

	public void setLogoData(byte[] logoData) {
		mLogoData = logoData;
	}

	public void setUageTime(long usageTime) {
		mUsageTime = usageTime;
	}

	/**
	 * Wire keys; fromJSONObject and toJSONObject must use the same set.
	 */
	private static final String KEY_CLASS_NAME = "clsName";
	private static final String KEY_ITEM_NAME = "name";
	private static final String KEY_ITEM_PACKAGE_NAME = "pkgName";
	private static final String KEY_FLAGS = "flags";
	private static final String KEY_ITEM_LABEL = "label";
	private static final String KEY_ITEM_ICON = "iconBytes";
	private static final String KEY_ITEM_LOGO = "logoBytes";
	private static final String KEY_LAUNCH_COUNT = "launchCount";
	private static final String KEY_USAGE_TIME = "useTime";

	public static final JsonStringReader<UDTApplicationInfo> CREATOR = new JsonStringReader<UDTApplicationInfo>() {

		@Override
		public UDTApplicationInfo fromJSONObject(JSONObject json) {
			if (null == json) {
				return null;
			}
			ApplicationInfo info = new ApplicationInfo();
			try {
				// Collects one bit per present ApplicationInfo field and passes them OR-ed
				// together as the single second-level entry; with only pkgName and flags present
				// it holds GET_APP_PACKAGE_NAME | GET_APP_FLAGS.
				int secondFlags = 0;
				// isNull is true both for an absent key and for an explicit JSON null, so either
				// one leaves the field unset and its filter bit clear.
				if (!json.isNull(KEY_CLASS_NAME)) {
					info.className = json.getString(KEY_CLASS_NAME);
					secondFlags |= Filter.GET_APP_CLASS_NAME;
				}
				if (!json.isNull(KEY_ITEM_NAME)) {
					info.name = json.getString(KEY_ITEM_NAME);
					secondFlags |= Filter.GET_APP_NAME;
				}
				if (!json.isNull(KEY_ITEM_PACKAGE_NAME)) {
					info.packageName = json.getString(KEY_ITEM_PACKAGE_NAME);
					secondFlags |= Filter.GET_APP_PACKAGE_NAME;
				}
				if (!json.isNull(KEY_FLAGS)) {
					info.flags = json.getInt(KEY_FLAGS);
					secondFlags |= Filter.GET_APP_FLAGS;
				}
				// Built after the ApplicationInfo fields because their bits go into the
				// constructor's filter; the fields below are added to the filter one at a time.
				UDTApplicationInfo item = new UDTApplicationInfo(
						info,
						Filter.GET_APPLICATION,
						new Integer[] { secondFlags });
				// Icon and logo keys are not read here, so those filter bits stay off after
				// parsing.
				if (!json.isNull(KEY_ITEM_LABEL)) {
					item.setLabel(json.getString(KEY_ITEM_LABEL));
					item.addAppFilter(Filter.GET_APP_LABEL);
				}
				if (!json.isNull(KEY_LAUNCH_COUNT)) {
					item.setLaunchCount(json.getInt(KEY_LAUNCH_COUNT));
					item.addAppFilter(Filter.GET_APP_LAUNCH_COUNT);
				}
				if (!json.isNull(KEY_USAGE_TIME)) {
					item.setUageTime(json.getLong(KEY_USAGE_TIME));
					item.addAppFilter(Filter.GET_APP_USAGE_TIME);
				}
				return item;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public UDTApplicationInfo fromJSONString(String json) {
			// Malformed text returns null, the same as a null argument, so callers cannot tell the
			// two apart.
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

	/**
	 * Writes only the fields whose filter bit is set. String and byte fields are also skipped when
	 * null, while numeric fields are written even at their default of 0.
	 */
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();

		try {
			if (hasAppFilter(Filter.GET_APP_CLASS_NAME)
					&& getClassName() != null) {
				obj.put(KEY_CLASS_NAME, getClassName());
			}
			if (hasAppFilter(Filter.GET_APP_NAME)
					&& getName() != null) {
				obj.put(KEY_ITEM_NAME, getName());
			}
			if (hasAppFilter(Filter.GET_APP_PACKAGE_NAME)
					&& getPackageName() != null) {
				obj.put(KEY_ITEM_PACKAGE_NAME, getPackageName());
			}
			if (hasAppFilter(Filter.GET_APP_FLAGS)) {
				obj.put(KEY_FLAGS, getFlags());
			}
			if (hasAppFilter(Filter.GET_APP_LABEL) && getLabel() != null) {
				obj.put(KEY_ITEM_LABEL, getLabel());
			}
			// The value written is the array length, e.g. 2048 for a 2048-byte icon.
			if (hasAppFilter(Filter.GET_APP_ICON) && getIconData() != null) {
				obj.put(KEY_ITEM_ICON, getIconData().length);
			}
			if (hasAppFilter(Filter.GET_APP_LOGO) && getLogoData() != null) {
				obj.put(KEY_ITEM_LOGO, getLogoData().length);
			}
			if (hasAppFilter(Filter.GET_APP_LAUNCH_COUNT)) {
				obj.put(KEY_LAUNCH_COUNT, getLaunchCount());
			}
			if (hasAppFilter(Filter.GET_APP_USAGE_TIME)) {
				obj.put(KEY_USAGE_TIME, getUsageTime());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
