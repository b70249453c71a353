/*
 * Holds one app installed on the TV, parsed from a JSON object, and orders apps by use count so
 * the installed list can be sorted.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import com.xiaomi.mitv.phone.tvassistant.util.PackageCodeMap;

import org.json.JSONObject;

class InstalledApp implements Comparable {
    String imageUrl;
    int usedCount;
    String appName;
    String packageName;

    public InstalledApp() {
    }

    public InstalledApp(String packageName, String appName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public static InstalledApp fromJson(JSONObject itemJSON) {
        InstalledApp app = new InstalledApp();
        app.appName = itemJSON.optString("AppName");
        app.imageUrl = itemJSON.optString("IconURL");
        app.packageName = itemJSON.optString("PackageName");
        // Missing keys do not throw: optString returns its default text and optInt falls back to
        // 0.
        app.usedCount = itemJSON.optInt("UsedCount", 0);

        // Packages with a built-in icon sort after all others
        if (PackageCodeMap.containsPackage(app.packageName)) {
            app.usedCount = -1;
        }

        return app;
    }

    // Orders by descending use count
    @Override
    public int compareTo(Object another) {
        // Subtracting this count from the other's gives a negative result when this app was used
        // more, so it sorts first. For example, 5 against 2 gives -3. Entries set to -1 land last.
        return ((InstalledApp) another).usedCount - this.usedCount;
    }
}
