/*
 * Describes a running app by package name, label and system-app flag, with optional icon and logo
 * bytes. toJSONObject writes only the package name, label and flag. parse reads the same three
 * keys, so the byte arrays never reach JSON and come back null.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningAppInfo extends ReturnDataModel {

    public static final String TAG = "RunningAppInfo";
    public static final String JSON_KEY_APP_LABEL = "appLabel";
    public static final String JSON_KEY_IS_SYSTEM_APP = "isSystemApp";
    public static final String JSON_KEY_APP_PACKAGE_NAME = "appPackageName";

    private final String mPackageName;

    private String mAppLabel;
    private boolean mIsSystemApp;
    /**
     * The setters store icon and logo arrays by reference, and the getters return them unchanged.
     */
    private byte[] mAppLogoData;
    private byte[] mAppIconData;

    public RunningAppInfo(String packageName) {
        mPackageName = packageName;
    }

    public byte[] getIconData() {
        return mAppIconData;
    }

    public String getLabel() {
        return mAppLabel;
    }

    public byte[] getLogoData() {
        return mAppLogoData;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public boolean isSystemApp() {
        return mIsSystemApp;
    }

    public void setIconData(byte[] iconData) {
        mAppIconData = iconData;
    }

    public void setIsSystemApp(boolean isSystemApp) {
        mIsSystemApp = isSystemApp;
    }

    public void setLabel(String label) {
        mAppLabel = label;
    }

    public void setLogoData(byte[] logoData) {
        mAppLogoData = logoData;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put(JSON_KEY_APP_PACKAGE_NAME, mPackageName);
            // A null label drops this key; parse then fails on it and returns null.
            jObj.put(JSON_KEY_APP_LABEL, mAppLabel);
            jObj.put(JSON_KEY_IS_SYSTEM_APP, mIsSystemApp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    public static RunningAppInfo parse(JSONObject jObj) {
        // Null input returns null rather than an empty instance.
        if (jObj == null) {
            Log.w(RunningAppInfo.TAG, "jsonobject is null");
            return null;
        }
        try {
            // All three keys are required, unlike RunningActivityInfo, where the flag is optional.
            // Any missing key makes parse return null.
            String packageName = jObj.getString(JSON_KEY_APP_PACKAGE_NAME);
            String appLabel = jObj.getString(JSON_KEY_APP_LABEL);
            boolean isSystemApp = jObj.getBoolean(JSON_KEY_IS_SYSTEM_APP);
            RunningAppInfo runningAppInfo = new RunningAppInfo(packageName);

            runningAppInfo.setLabel(appLabel);
            runningAppInfo.setIsSystemApp(isSystemApp);
            return runningAppInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w(RunningAppInfo.TAG, "parse jsonobject error");
            return null;
        }
    }
}
