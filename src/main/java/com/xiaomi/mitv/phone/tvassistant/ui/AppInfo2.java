/*
 * Holds one app entry read from JSON: package name, icon URL, display name and a use count that
 * serves as the sort key. parseAppInfo builds a single entry from a JSON object. loadAppInfos
 * walks the "AppInfo" array, keys the entries by package name, reconciles each count with a map
 * the caller owns, and can also append the entries to a list. compareTo orders entries by
 * descending usedCount, so sorting that list puts the highest counts first.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.xiaomi.mitv.phone.tvassistant.util.SystemAppIcons;

public class AppInfo2 implements Comparable {

    public String packageName;
    public String iconUrl;
    public String appName;
    /**
     * Sort key. It is -1 for packages with a system icon, and loadAppInfos may raise it by 100000.
     */
    public int usedCount;

    public AppInfo2() {

    }

    public AppInfo2(String packageName, String appName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    /**
     * Missing keys give empty strings and a count of 0. A package with a system icon gets -1
     * whatever its stored count, which places it below every non-negative count.
     */
    public static AppInfo2 parseAppInfo(JSONObject obj) {
        AppInfo2 app = new AppInfo2();
        app.appName = obj.optString("AppName");
        app.iconUrl = obj.optString("IconURL");
        app.packageName = obj.optString("PackageName");
        app.usedCount = obj.optInt("UsedCount", 0);
        if (SystemAppIcons.hasIcon(app.packageName)) {
            app.usedCount = -1;
        }
        return app;
    }

    /**
     * Throws JSONException if "AppInfo" is missing or an element is not an object. The caller's
     * usedCountMap is read and written: a count already in it replaces the parsed one, and
     * otherwise the parsed count is stored. The first load therefore seeds the map, and later
     * loads keep its values. appList may be null.
     */
    public static Map<String, AppInfo2> loadAppInfos(JSONObject rootObj, List<AppInfo2> appList, Map<String, Integer> usedCountMap)
            throws JSONException {
        Map<String, AppInfo2> appMap = new HashMap<String, AppInfo2>();
        JSONArray appsObj = rootObj.getJSONArray("AppInfo");
        int count = appsObj.length();
        new StringBuilder().append("load ").append(count);
        for (int i = 0; i < count; i++) {
            JSONObject appInfoObj = appsObj.getJSONObject(i);
            AppInfo2 appInfo = parseAppInfo(appInfoObj);

            // A repeated package name replaces the earlier map entry, but both entries are still
            // appended to appList.
            appMap.put(appInfo.packageName, appInfo);

            Integer usedCount = usedCountMap.get(appInfo.packageName);
            if (usedCount != null) {
                appInfo.usedCount = usedCount;
            }
            else {
                usedCountMap.put(appInfo.packageName, appInfo.usedCount);
            }

            if (!TextUtils.isEmpty(SystemAppIcons.getShortName(appInfo.packageName))) {
                // Example: a count of 7 becomes 100007, while 100005 stays as it is. The boosted
                // value is not written back to usedCountMap, which keeps the unboosted count.
                int wantedCount = appInfo.usedCount < 100000 ? appInfo.usedCount + 100000
                        : appInfo.usedCount;
                // 为了排在前面
                appInfo.usedCount = wantedCount;

            }

            new StringBuilder().append(appInfo.packageName).append(" :").append(usedCount);

            if (appList != null) {
                appList.add(appInfo);
            }
        }
        return appMap;
    }

    @Override
    public int compareTo(Object another) {
        AppInfo2 anotherApp = (AppInfo2) another;
        // A larger count on this entry gives a negative result, so it sorts earlier.
        return anotherApp.usedCount - usedCount;
    }
}
