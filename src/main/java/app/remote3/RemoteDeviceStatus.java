/*
 * Holds a snapshot of what a remote device is showing, built from a JSON object by parse. parse
 * copies the required fields into a new instance through its setters and derives extraInfo from
 * the optional raw extraInfo in a way that depends on the status code, returning null when the
 * input is null or any required read fails. RemoteAccessUtils reads the status code, top package
 * and extraInfo to build status text.
 */
package app.remote3;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDeviceStatus {
    /**
     * Status codes read from deviceStatus; parse stores any integer as given, so a code outside 0
     * to 6 is kept and matches no case in the callers' switches.
     */
    public static final int DEVICE_STATUS_DESKTOP = 0;
    public static final int DEVICE_STATUS_ONLINEVIDEO = 1;
    public static final int DEVICE_STATUS_LOCALVIDEO = 2;
    public static final int DEVICE_STATUS_APP = 3;
    public static final int DEVICE_STATUS_SCREENSAVER = 4;
    public static final int DEVICE_STATUS_SLEEP = 5;
    public static final int DEVICE_STATUS_ACTIVITY = 6;

    // current status of device
    private int deviceStatus = DEVICE_STATUS_ACTIVITY;


    // title of top application
    private String topPackageTitle = null;
    // top package of top application
    private String topPackageName = null;
    // class of top activity
    private String className = null;
    // short class of top activity
    private String shortClassName = null;
    // operator
    private int operator = 0;
    // is top application system app
    private boolean systemApp = false;
    // is screen on
    private boolean screenOn = true;
    // extra information, such as media name, file name or channel name
    private String extraInfo = null;


    // online media id
    private int mediaId = 0;
    // online media chapter
    private int mediaCi = 0;
    // online media name
    private String mediaName = null;

    /**
     * Required keys are deviceStatus, topPackageTitle, topPackageName, className, shortClassName,
     * operator, isSystemApp and isScreenOn; a missing key or wrong type throws JSONException,
     * caught below, which makes the whole result null.
     */
    public static RemoteDeviceStatus parse(JSONObject obj) {
        if (obj == null) {
            Log.w("RemoteDeviceStatus", "jsonobject is null");
            return null;
        }
        new StringBuilder().append("Content ").append(obj.toString());

        RemoteDeviceStatus status = null;
        try {
            status = new RemoteDeviceStatus();
            int deviceStatus = -1;
            String topPackageTitle = null;
            String topPackageName = null;
            String className = null;
            String shortClassName = null;
            int operator = 0;
            boolean systemApp = false;
            boolean screenOn = true;

            JSONObject jsonObject = obj;
            deviceStatus = jsonObject.getInt("deviceStatus");
            topPackageTitle = jsonObject.getString("topPackageTitle");
            topPackageName = jsonObject.getString("topPackageName");
            className = jsonObject.getString("className");
            shortClassName = jsonObject.getString("shortClassName");
            operator = jsonObject.getInt("operator");
            systemApp = jsonObject.getBoolean("isSystemApp");
            screenOn = jsonObject.getBoolean("isScreenOn");

            status.setClassName(className);
            status.setDeviceStatus(deviceStatus);
            status.setScreenOn(screenOn);
            status.setSystemApp(systemApp);
            status.setOperator(operator);
            status.setShortClassName(shortClassName);
            status.setTopPackageName(topPackageName);
            status.setTopPackageTitle(topPackageTitle);

            // When present, extraInfo is replaced by a derived value; for a status matching none
            // of the branches below, the stored value becomes null.
            if (jsonObject.has("extraInfo")) {
                String extraInfo_row = jsonObject.getString("extraInfo");

                String extraInfo = null;
                // For local video only the file name is kept: /sdcard/Movies/a.mp4 gives a.mp4,
                // and a value without a slash stays whole because lastIndexOf returns -1 and the
                // substring starts at 0.
                if (deviceStatus == DEVICE_STATUS_LOCALVIDEO) {
                    // 本地视频，返回文件名
                    extraInfo = extraInfo_row.substring(extraInfo_row.lastIndexOf("/") + 1);
                } else if (deviceStatus == DEVICE_STATUS_ONLINEVIDEO) {
                    // 在线视频，返回以下信息
                    JSONObject videoinfo = new JSONObject(extraInfo_row);

                    // For online video the raw value is JSON text; its mediaName becomes both
                    // extraInfo and mediaName, and mediaId and mediaCi are copied when present,
                    // otherwise staying 0.
                    if (videoinfo.has("mediaName")){
                        extraInfo = videoinfo.getString("mediaName");
                        status.setMediaName(extraInfo);
                    }

                    if  (videoinfo.has("mediaId")){
                        status.setMediaId(videoinfo.getInt("mediaId"));
                    }

                    if  (videoinfo.has("mediaCi")){
                        status.setMediaCi(videoinfo.getInt("mediaCi"));
                    }
                }
                else if ("com.xiaomi.mitv.tvplayer".equals(topPackageName)) {
                    // For the TV player package with any other status, the raw value is JSON whose
                    // tv_current_channel is itself JSON text; its name becomes extraInfo, or null
                    // if either key is absent.
                    JSONObject videoinfo = new JSONObject(extraInfo_row);
                    if (videoinfo.has("tv_current_channel")) {
                        String tvChannelInfo = videoinfo.getString("tv_current_channel");
                        JSONObject channelInfo = new JSONObject(tvChannelInfo);
                        if (channelInfo.has("name")) {
                            extraInfo = channelInfo.getString("name");
                        }
                    }
                }
                status.setExtraInfo(extraInfo);
            }

        } catch (JSONException e) {
            // Any failure, including malformed nested extraInfo text, discards the partly filled
            // instance.
            status = null;
            e.printStackTrace();
        }
        return status;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getMediaCi()
    {
        return mediaCi;
    }

    public int getMediaId()
    {
        return mediaId;
    }

    public int getDeviceStatus()
    {
        return deviceStatus;
    }

    public String getTopPackageName()
    {
        return topPackageName;
    }

    public String getTopPackageTitle()
    {
        return topPackageTitle;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMediaCi(int mediaCi) {
        this.mediaCi = mediaCi;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setShortClassName(String shortClassName) {
        this.shortClassName = shortClassName;
    }

    public void setTopPackageName(String topPackageName) {
        this.topPackageName = topPackageName;
    }

    public void setTopPackageTitle(String topPackageTitle) {
        this.topPackageTitle = topPackageTitle;
    }
}
