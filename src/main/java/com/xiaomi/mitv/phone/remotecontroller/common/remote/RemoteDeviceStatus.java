/*
 * Value object for a TV's reported state, built from a status JSON by parseDeviceStatus and read
 * through its getters. Parsing requires eight keys. An optional "extraInfo" string is read
 * according to the device status to derive a readable media title; for status 1 it also supplies
 * mediaName, mediaId and mediaCi. If any step of parsing fails, the whole object is discarded and
 * null is returned.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDeviceStatus
{
    /**
     * Numeric state code; parsing gives 1 and 2 special meaning only for extraInfo.
     */
    private int deviceStatus;
    private String topPackageTitle;
    private String topPackageName;
    private String className;
    private String shortClassName;
    private int operator;
    private boolean systemApp;
    private boolean screenOn;

    private String mediaTitle; //可读性好的
    private int mediaId;
    private int mediaCi;
    private String mediaName;

    /**
     * Defaults before parsing: status 6, screen on, operator 0, not a system app. Media fields
     * stay null or 0 until parsing sets them.
     */
    public RemoteDeviceStatus()
    {

        deviceStatus = 6;
        topPackageTitle = null;
        topPackageName = null;
        className = null;
        shortClassName = null;
        operator = 0;
        systemApp = false;
        screenOn = true;
    }

    /**
     * Returns null for null input, or when any required key is missing or has the wrong type,
     * because the JSONException drops the partly filled object. Integer keys accept numeric
     * strings, following org.json's getInt conversion.
     */
    public static RemoteDeviceStatus parseDeviceStatus(JSONObject jsonObject)
    {
        RemoteDeviceStatus deviceStatus = null;
        if(jsonObject == null)
            Log.w("RemoteDeviceStatus", "jsonobject is null");
        else
        try {
            String mediaTitle = null;

            Log.i("RemoteDeviceStatus", (new StringBuilder()).append("Content ").append(jsonObject.toString()).toString());
            deviceStatus = new RemoteDeviceStatus();
            int status = jsonObject.getInt("deviceStatus");
            String title = jsonObject.getString("topPackageTitle");
            String packageName = jsonObject.getString("topPackageName");
            String className = jsonObject.getString("className");
            String shortClassName = jsonObject.getString("shortClassName");
            int operator = jsonObject.getInt("operator");
            boolean isSystemApp = jsonObject.getBoolean("isSystemApp");
            boolean isScreenOn = jsonObject.getBoolean("isScreenOn");
            deviceStatus.setClassName(className);
            deviceStatus.setDeviceStatus(status);
            deviceStatus.setScreenOn(isScreenOn);
            deviceStatus.setSystemApp(isSystemApp);
            deviceStatus.setOperator(operator);
            deviceStatus.setShortClassName(shortClassName);
            deviceStatus.setTopPackageName(packageName);
            deviceStatus.setTopPackageTitle(title);

            if(jsonObject.has("extraInfo"))
            {
                String extraInfo = jsonObject.getString("extraInfo");
                // Keeps the text after the last '/': "/sdcard/movies/a.mp4" gives "a.mp4". With no
                // '/', lastIndexOf returns -1, so +1 gives 0 and the whole string is kept.
                if(status == 2)
                    mediaTitle = extraInfo.substring(extraInfo.lastIndexOf("/") + 1);
                else if(status == 1)
                {
                    // For status 1, extraInfo must be JSON text; otherwise the whole parse returns
                    // null. mediaName is also used as the readable title.
                    JSONObject mediaInfo = new JSONObject(extraInfo);
                    if(mediaInfo.has("mediaName"))
                    {
                        mediaTitle = mediaInfo.getString("mediaName");
                        deviceStatus.setMediaName(mediaTitle);
                    }
                    if(mediaInfo.has("mediaId")) {
                            deviceStatus.setMediaId(mediaInfo.getInt("mediaId"));
                    }
                    if(mediaInfo.has("mediaCi")) {
                        deviceStatus.setMediaCi(mediaInfo.getInt("mediaCi"));
                    }

                }
                else if("com.xiaomi.mitv.tvplayer".equals(packageName))
                {
                    JSONObject jsonExtra = new JSONObject(extraInfo);
                    if(jsonExtra.has("tv_current_channel"))
                    {
                        String tvCurChannel = jsonExtra.getString("tv_current_channel");
                        JSONObject jsTvCurChannel = new JSONObject(tvCurChannel);
                        if(jsTvCurChannel.has("name"))
                        {
                            mediaTitle = jsTvCurChannel.getString("name");
                        }
                    }
                }
                // mediaTitle is null when no branch found a title, for example status 3 in any
                // other package. It is set only when extraInfo exists.
                deviceStatus.setMediaTitle(mediaTitle);
            }
        } catch (JSONException e) {
            deviceStatus = null;
            e.printStackTrace();
        }
        return deviceStatus;
    }

    public int getDeviceStatus()
    {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus)
    {
        this.deviceStatus = deviceStatus;
    }

    public void setTopPackageTitle(String topPackageTitle)
    {
        this.topPackageTitle = topPackageTitle;
    }

    public void setSystemApp(boolean systemApp)
    {
        this.systemApp = systemApp;
    }

    public int getOperator()
    {
        return operator;
    }

    public void setOperator(int operator)
    {
        this.operator = operator;
    }

    public void setTopPackageName(String topPackageName)
    {
        this.topPackageName = topPackageName;
    }

    public void setScreenOn(boolean screenOn)
    {
        this.screenOn = screenOn;
    }

    public String getTopPackageTitle()
    {
        return topPackageTitle;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getTopPackageName()
    {
        return topPackageName;
    }

    public void setShortClassName(String shortClassName)
    {
        this.shortClassName = shortClassName;
    }

    public void setMediaCi(int mediaCi) {
        this.mediaCi = mediaCi;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    /**
     * Writes mediaTitle; setMediaName below writes the separate mediaName field.
     */
    public void setMediaTitle(String mediaName) {
        this.mediaTitle = mediaName;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public int getMediaCi() {
        return mediaCi;
    }
}
