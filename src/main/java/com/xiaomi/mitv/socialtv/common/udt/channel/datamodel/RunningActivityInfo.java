/*
 * Describes a running activity by package name, class name, short class name and a system-app
 * flag. Only the package name is set at construction; the rest come from setters or parse.
 * toJSONObject writes the same four keys that parse reads.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningActivityInfo extends ReturnDataModel {

    private static final String TAG = "RunningActivityInfo";

    public static final String JSON_KEY_RUNNING_ACTIVITY_PACKAGENAME = "packageName";
    public static final String JSON_KEY_RUNNING_ACTIVITY_CLASSNAME = "className";
    public static final String JSON_KEY_RUNNING_ACTIVITY_SHORTCLASSNAME = "shortClassName";
    public static final String JSON_KEY_RUNNING_ACTIVITY_IS_SYSTEM_APP = "isSystemApp";

    private String mPackageName;
    private String mClassName;
    private String mShortClassName;
    /**
     * Starts false for a constructed instance, whereas parse defaults it to true when the key is
     * absent.
     */
    private boolean mIsSystemApp;

    public RunningActivityInfo(String packageName) {
        mPackageName = packageName;
    }

    public String getClassName() {
        return mClassName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getShortClassName() {
        return mShortClassName;
    }
    
    public boolean isSystemApp() {
        return mIsSystemApp;
    }

    public static RunningActivityInfo parse(JSONObject jObj) {
        if (jObj == null) {
            Log.w(TAG, "jsonobject is null");
            return null;
        }
        try {
            // All three name keys are required; a missing one throws and parse returns null.
            // toJSONObject omits null class names, so output from an instance whose class names
            // were never set parses to null.
            String packageName = jObj.getString(JSON_KEY_RUNNING_ACTIVITY_PACKAGENAME);
            String className = jObj.getString(JSON_KEY_RUNNING_ACTIVITY_CLASSNAME);
            String shortClassName = jObj.getString(JSON_KEY_RUNNING_ACTIVITY_SHORTCLASSNAME);
            // A missing isSystemApp key falls back to true.
            boolean isSystemApp = true;
            if(jObj.has(JSON_KEY_RUNNING_ACTIVITY_IS_SYSTEM_APP)){
            	isSystemApp = jObj.getBoolean(JSON_KEY_RUNNING_ACTIVITY_IS_SYSTEM_APP);
            }
            RunningActivityInfo activityInfo = new RunningActivityInfo(packageName);
            activityInfo.setClassName(className);
            activityInfo.setShortClassName(shortClassName);
            activityInfo.setIsSystemApp(isSystemApp); 
            return activityInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w(TAG, "parse jsonobject error");
            return null;
        }
    }

    public void setClassName(String mClassName) {
        this.mClassName = mClassName;
    }
    
    public void setIsSystemApp(boolean isSystemApp) {
        this.mIsSystemApp = isSystemApp;
    }
    
    public void setShortClassName(String mShortClassName) {
        this.mShortClassName = mShortClassName;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put(JSON_KEY_RUNNING_ACTIVITY_PACKAGENAME, mPackageName);
            if (mClassName != null) {
                jObj.put(JSON_KEY_RUNNING_ACTIVITY_CLASSNAME, mClassName);
            }
            if (mShortClassName != null) {
                jObj.put(JSON_KEY_RUNNING_ACTIVITY_SHORTCLASSNAME, mShortClassName);
            }
            // The flag is always written, so parse never uses its default on this output.
            jObj.put(JSON_KEY_RUNNING_ACTIVITY_IS_SYSTEM_APP, mIsSystemApp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }
}
