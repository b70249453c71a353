/*
 * Turns usage events from across the app into reports and sends most of them through up to two
 * paths: a JSON message passed to the inherited upload method with an EmptyUploadCallback, and
 * direct calls to b_2.a with a category, a key and an optional string map, string or number. A
 * single instance is built lazily by getInstance, which also fills the static context that
 * isUploadAllowed reads, so setContext or getInstance(Context) must run with a non-null context
 * before the first getInstance() and before any JSON event. The JSON path passes through
 * uploadEvent, which drops the upload when uploadSuspended is set or isUploadAllowed returns
 * false. The b_2.a calls in the report methods run regardless of that check. Enum arguments reach
 * both paths as lowercase strings from their toLowerName methods.
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.xiaomi.f.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticManager extends BaseStatisticManager {

    /**
     * When true, isUploadAllowed consults the secure setting; when false it returns true without
     * reading anything.
     */
    private boolean uploadLogEnabled = true;
    /**
     * Checked first in uploadEvent; while true, JSON events are still logged but not uploaded.
     */
    private boolean uploadSuspended = false;
    private static final String TAG = "AssistantStatisticManager";
    /**
     * Static so that the no-argument getInstance and isUploadAllowed can reach it; it is set by
     * setContext or by the first getInstance(Context) given a non-null context, and
     * isUploadAllowed dereferences it without a null check.
     */
    private static Context appContext = null;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile StatisticManager instance = null;

    /**
     * Private, so getInstance is the only way to obtain an object and uploadEvent can rely on
     * instance being this object.
     */
    private StatisticManager(Context context) {
        super(context, true);

        // getChannel is evaluated before this call as its fourth argument; with a null context its
        // lookup throws inside its own try, and the hard-coded default channel is passed.
        b_2.a(
                context,
                "YOUR_APP_ID",
                "YOUR_APP_KEY",
                getChannel(context));

        b_2.a(0, 0L);
        b_2.a(false);
    }

    /**
     * Changes only the static context: an instance that already exists keeps its setup, but later
     * isUploadAllowed calls read the new value.
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    // 使用之前设置的Context获取单例
    @Deprecated
    public static StatisticManager getInstance() {
        // Passes null, so on first use creation depends entirely on a context stored earlier by
        // setContext or getInstance(Context).
        return getInstance((Context) null);
    }

    /**
     * The first null check avoids locking once the object exists; the second, under the class
     * lock, stops two threads that both saw null from building two objects. The context argument
     * is used only when the object is still being created; on later calls it is ignored and
     * appContext is left as it was.
     */
    public static StatisticManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticManager.class) {
                if (instance == null) {
                    // A null argument keeps any context stored earlier by setContext instead of
                    // overwriting it.
                    if (null != context) {
                        appContext = context;
                    }

                    instance = new StatisticManager(appContext);
                }
            }
        }

        return instance;
    }

    /**
     * Sends one JSON-path event as three name-value pairs: active, type and message, where message
     * is usually a JSONObject serialized by the caller or an empty string.
     */
    private void uploadEvent(String type, String message, String active) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // A null active is sent as "", while type and message are passed through unchanged.
        values.add(new BasicNameValuePair("active", active != null ? active : ""));
        values.add(new BasicNameValuePair("type", type));
        values.add(new BasicNameValuePair("message", message));

        // Logging comes before the check below, so every event reaches the log even when the
        // upload is dropped.
        Log.i(TAG, "Upload Active:" + active + " type:" + type + " Msg:" + message);
        // Returning here stops only the JSON upload; callers make their b_2.a calls after
        // uploadEvent returns, so those still run.
        if (uploadSuspended || !isUploadAllowed()) {
            Log.w(TAG, "Don\'t upload staticstic");
            return;
        }
        // A new EmptyUploadCallback is created per event, and it ignores both success and failure.
        instance.upload(new EmptyUploadCallback(this), values);
    }


    /**
     * Reads the CHANNEL entry from the application's manifest meta-data. Any exception, such as
     * NameNotFoundException or a NullPointerException when there is no meta-data bundle, leaves
     * the hard-coded default in place. If meta-data exists but has no CHANNEL entry,
     * Bundle.getString returns null and null is returned.
     */
    private String getChannel(Context context) {
        String channel = "Xiaomiappstore";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Uses only the b_2.a path; the id is sent as its decimal string, for example 3 as "3".
     */
    public void reportBindInfoFailed(int platformId) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("platformId", String.valueOf(platformId));
        b_2.a("XunLei", "GetBindInfoFailed", values);
    }

    public void reportConnectedDevice(int platform, int ott) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("platform", Integer.toString(platform));
        // Only ott 0 maps to the first label; any other value, such as 1 or -1, maps to the
        // second.
        values.put("ott", ott == 0 ? "CNTV" : "GITV");
        b_2.a("Device", "ConnectedDevice", values);

        // The same platform and ott values are also sent as two separate single-value calls after
        // the combined map.
        b_2.a("Device", "Platform", Integer.toString(platform));

        b_2.a("Device", "Ott", ott == 0 ? "CNTV" : "GITV");
    }

    /**
     * Sends JSON type "sharepic", for example count 3 with SUCC as {"count":3,"result":"succ"},
     * then passes the count as a number to b_2.a. Because the b_2.a call sits after uploadEvent
     * inside the try, a JSONException from a put skips both paths; the report methods below share
     * this ordering.
     */
    public void reportScreenShare(int count, ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("count", count);
            values.put("result", action.toLowerName());
            uploadEvent("sharepic", values.toString(), active);

            b_2.a("Tools", "ShareScreenShort", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the JSON path only, with type "milink_gallery"; no b_2.a call is made.
     */
    public void reportGalleryCount(int count, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("count", count);
            uploadEvent("milink_gallery", values.toString(), active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON event carries the id and the result; the b_2.a call carries neither, only its
     * category and key.
     */
    public void reportVideoPlay(long videoId, ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("video_id", videoId);
            values.put("result", action.toLowerName());
            uploadEvent("video_play", values.toString(), active);

            b_2.a("Video", "PlayOnlineVideo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like reportVideoPlay but without a result field.
     */
    public void reportVideoFavorite(long videoId, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("video_id", videoId);
            uploadEvent("video_favorite", values.toString(), active);

            b_2.a("Video", "AddFav");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the activity and the active string straight to b_2.a; this path skips isUploadAllowed.
     */
    public void recordActivity(Activity activity, String active) {
        b_2.a(activity, active);
    }


    /**
     * The result is always "succ" whatever happened, and the phone object nests four Build fields.
     * For example DELETE with QUICK yields action "delete" and menagementype "quick".
     */
    public void reportDeviceAction(DeviceAction action, ManagementType menagementType,
                                   String active) {
        try {
            JSONObject phone = new JSONObject();
            phone.put("model", android.os.Build.MODEL);
            phone.put("android_version", android.os.Build.VERSION.RELEASE);
            phone.put("device", android.os.Build.DEVICE);
            phone.put("miui", android.os.Build.VERSION.INCREMENTAL);

            JSONObject values = new JSONObject();
            values.put("action", action.toLowerName());
            values.put("result", ResultCode.SUCC.toLowerName());
            values.put("menagementype", menagementType.toLowerName());
            values.put("phone", phone);

            uploadEvent("device", values.toString(), active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the JSON path only, with type "app_detail".
     */
    public void reportAppDetail(AppEntry entry, long appId, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("entry", entry.toLowerName());
            values.put("app_id", appId);
            uploadEvent("app_detail", values.toString(), active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * appId is a boxed Long: a null value makes JSONObject.put drop the "app_id" key rather than
     * fail. The name goes only to the b_2.a map under "Name" and is not part of the JSON message.
     */
    public void reportAppInstall(AppEntry entry, Long appId, String name, String active,
                                 boolean succ) {
        try {
            JSONObject values = new JSONObject();
            values.put("entry", entry.toLowerName());
            values.put("app_id", appId);
            if (succ) {
                values.put("result", "succ");
            } else {
                values.put("result", "fail");
            }
            uploadEvent("app_install", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("Name", name);
            b_2.a("App", "InstallApp", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same JSON layout as reportAppInstall under type "app_uninstall"; the b_2.a call sends no
     * map.
     */
    public void reportAppUninstall(AppEntry entry, Long appId, String active, boolean succ) {
        try {
            JSONObject values = new JSONObject();
            values.put("entry", entry.toLowerName());
            values.put("app_id", appId);
            if (succ) {
                values.put("result", "succ");
            } else {
                values.put("result", "fail");
            }
            uploadEvent("app_uninstall", values.toString(), active);

            b_2.a("App", "UninstallApp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the JSON path only; the entry is sent under "column", not "entry".
     */
    public void reportAppColumn(AppEntry entry, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("column", entry.toLowerName());
            uploadEvent("app_column", values.toString(), active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses only the b_2.a path, so it is sent even when isUploadAllowed is false.
     */
    public void reportDeviceBind(ResultCode action) {
        Map<String, String> value = new HashMap<String, String>();
        value.put("result", action.toLowerName());

        b_2.a("XunLei", "DeviceBind", value);
    }

    public void reportOfflineEntry(ResultCode action, ResultCode pay) {
        Map<String, String> value = new HashMap<String, String>();
        value.put("result", action.toLowerName());
        // pay is optional: when it is null the "pay" key is left out and only "result" is sent.
        if (null != pay) {
            value.put("pay", pay.toLowerName());
        }

        b_2.a("XunLei", "OfflineEntry", value);
    }

    /**
     * Delegates to reportScreenCapture, so it is sent as a "prtscn" JSON event and as a
     * ScreenCapture b_2.a call with src "RC".
     */
    public void reportRemoteControl(ResultCode action, String active) {
        reportScreenCapture("RC", action, active);
    }

    /**
     * The lowercased tool name serves twice, as the JSON action and as the b_2.a key, so
     * REMOTE_LOGIN yields "remote_login" in both.
     */
    public void reportTool(ToolType tooltype, ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("result", action.toLowerName());
            values.put("action", tooltype.toLowerName());
            uploadEvent("tool", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("result", action.toLowerName());

            b_2.a("Tools", tooltype.toLowerName(), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry name becomes the b_2.a key, for example MOVIE as "movie", and the category goes
     * only into that map, not into the JSON message.
     */
    public void reportVideoDetail(VideoEntry entry, long videoId, String category, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("entry", entry.toLowerName());
            values.put("video_id", videoId);
            uploadEvent("video_detail", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("Category", category);

            b_2.a("VideoDetail", entry.toLowerName(), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the JSON path only; the entry is sent under "column".
     */
    public void reportVideoColumn(VideoEntry entry, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("column", entry.toLowerName());
            uploadEvent("video_column", values.toString(), active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults the task type to OFFLINE; reportBtDownloadTask and reportUrlDownloadTask pass BT
     * and URL instead.
     */
    public void reportDownloadTask(DownloadResult action, String url) {
        reportDownloadTask(action, url, DownloadType.OFFLINE);
    }

    /**
     * Uses only the b_2.a path; the url is sent under "name", and the type is lowercased, for
     * example BT as "bt".
     */
    public void reportDownloadTask(DownloadResult action, String url, DownloadType taskType) {
        Map<String, String> value = new HashMap<String, String>();
        value.put("result", action.toLowerName());
        value.put("name", url);
        value.put("type", taskType.toLowerName());

        b_2.a("XunLei", "DownloadTask", value);
    }

    /**
     * Uses only the b_2.a path, with the url under "name".
     */
    public void reportOfflinePlay(String url, OfflinePlayResult action) {
        Map<String, String> value = new HashMap<String, String>();
        value.put("name", url);
        value.put("result", action.toLowerName());

        b_2.a("XunLei", "OfflinePlay", value);
    }

    /**
     * The JSON key is "keywords" but the map key is "keyword". A null keyword is dropped from the
     * JSON by put, while the HashMap stores it as a null value.
     */
    public void reportSearch(String keyword, ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("keywords", keyword);
            values.put("result", action.toLowerName());
            uploadEvent("search", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("keyword", keyword);
            b_2.a("Common", "Search", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty JSON message of type "ctrl"; the b_2.a key is "Open" joined to page, so page
     * "X" gives "OpenX" and a null page gives "Opennull".
     */
    public void reportRemoteControlOpen(String active, String page) {
        uploadEvent("ctrl", "", active);

        b_2.a("RemoteControl", "Open" + page);
    }

    /**
     * Nests the same four Build fields as reportDeviceAction under "phone", and sends src and dst
     * both in the JSON and in the b_2.a map.
     */
    public void reportStart(String src, String dst, String active) {
        try {
            JSONObject phone = new JSONObject();
            phone.put("model", android.os.Build.MODEL);
            phone.put("android_version", android.os.Build.VERSION.RELEASE);
            phone.put("device", android.os.Build.DEVICE);
            phone.put("miui", android.os.Build.VERSION.INCREMENTAL);

            JSONObject values = new JSONObject();
            values.put("src", src);
            values.put("dst", dst);
            values.put("phone", phone);

            uploadEvent("start", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("src", src);
            value.put("dst", dst);
            b_2.a("Common", "Start", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Identifies the app by package name rather than id; the b_2.a call sends no map.
     */
    public void reportAppRemoteInstall(String packageName, String active, boolean succ) {
        try {
            JSONObject values = new JSONObject();
            values.put("package_name", packageName);
            if (succ) {
                values.put("result", "succ");
            } else {
                values.put("result", "fail");
            }
            uploadEvent("app_remote_install", values.toString(), active);

            b_2.a("App", "InstallLocalApp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportVideoCategory(Map<String, String> categories,
                                    ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            // Each map entry is copied as a top-level JSON field; a null map throws
            // NullPointerException, which is not caught here.
            for (Map.Entry<String, String> entry : categories.entrySet()) {
                values.put(entry.getKey(), entry.getValue());
            }
            // Put after the loop, so a caller entry keyed "result" is overwritten by the result
            // code.
            values.put("result", action.toLowerName());
            uploadEvent("video_category", values.toString(), active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户是否绑定手机号
     */
    public void reportPhoneAccount(boolean hasPhoneAccount) {
        // The boolean is sent as a "Yes" or "No" string value, without a JSON event.
        b_2.a("User", "hasPhoneAccount", hasPhoneAccount ? "Yes" : "No");
    }

    /**
     * The count goes into the JSON message and is also passed as a number to b_2.a.
     */
    public void reportLocalPhoto(int localPhotoCount, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("count", localPhotoCount);
            uploadEvent("milink_photo", values.toString(), active);

            b_2.a("MiLink", "LocalPhoto", localPhotoCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike reportAppInstall, the JSON carries the name as "app_name"; the b_2.a call sends no
     * map.
     */
    public void reportAppUpgrade(AppEntry entry, Long appId, String name,
                                 String active, boolean succ) {
        try {
            JSONObject values = new JSONObject();
            values.put("entry", entry.toLowerName());
            values.put("app_id", appId);
            values.put("app_name", name);
            if (succ) {
                values.put("result", "succ");
            } else {
                values.put("result", "fail");
            }
            uploadEvent("app_upgrade", values.toString(), active);

            b_2.a("App", "UpgradeApp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is sent in both paths, under "result" each time.
     */
    public void reportCleanMaster(ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("result", action.toLowerName());
            uploadEvent("cleanmaster", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("result", action.toLowerName());
            b_2.a("Tools", "CleanMaster", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reportDownloadTask with type BT, so the map's type is "bt".
     */
    public void reportBtDownloadTask(DownloadResult action, String url) {
        reportDownloadTask(action, url, DownloadType.BT);
    }

    /**
     * Uses the JSON path only, with an empty message.
     */
    public void reportMyHistory(String active) {
        uploadEvent("my_history", "", active);
    }

    /**
     * where goes only into the b_2.a map under "src"; the JSON message carries just the result.
     */
    public void reportScreenCapture(String where, ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("result", action.toLowerName());
            uploadEvent("prtscn", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("src", where);
            b_2.a("Tools", "ScreenCapture", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * where becomes the b_2.a key under category "Click", with extra in the map under "Extra".
     */
    public void reportClick(String where, String extra) {
        Map<String, String> value = new HashMap<String, String>();
        value.put("Extra", extra);

        b_2.a("Click", where, value);
    }

    /**
     * Mirrors reportLocalPhoto with type "milink_video" and key "LocalVideo".
     */
    public void reportLocalVideo(int count, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("count", count);
            uploadEvent("milink_video", values.toString(), active);

            b_2.a("MiLink", "LocalVideo", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is sent in both paths, under "result" each time.
     */
    public void reportSpeedTest(ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("result", action.toLowerName());
            uploadEvent("speedtest", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("result", action.toLowerName());
            b_2.a("Tools", "SpeedTest", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reportDownloadTask with type URL, so the map's type is "url".
     */
    public void reportUrlDownloadTask(DownloadResult action, String url) {
        reportDownloadTask(action, url, DownloadType.URL);
    }

    /**
     * Uses the JSON path only, with an empty message.
     */
    public void reportMyFavorite(String active) {
        uploadEvent("my_favorite", "", active);
    }

    /**
     * Same shape as reportClick but under category "Status".
     */
    public void reportStatus(String where, String extra) {
        Map<String, String> value = new HashMap<String, String>();
        value.put("Extra", extra);

        b_2.a("Status", where, value);
    }

    /**
     * Returns false only when uploadLogEnabled is true and the secure setting reads 0; any other
     * value, for example 1 or 2, allows uploads. It dereferences appContext without a check, so a
     * null context throws here. The fallback read passes 1 as the default, so an unset key counts
     * as allowed.
     */
    public boolean isUploadAllowed() {
        boolean uploadLog = true;
        if (this.uploadLogEnabled) {
            int pref;
            try {
                // 读取全局设置
                pref = Settings.Secure.getInt(appContext.getContentResolver(),
                        "upload_log_pref");
            } catch (Settings.SettingNotFoundException e) {
                // 未设置过，默认打开
                pref = Settings.Secure.getInt(appContext.getContentResolver(),
                        "upload_log_pref", 1);
            }
            if (pref == 0) {
                uploadLog = false;
            }
        }
        return uploadLog;
    }

    /**
     * Sends only a category and key through b_2.a, with no JSON event.
     */
    public void reportVolume() {
        b_2.a("RemoteControl", "Volume");
    }

    /**
     * Sends JSON type "wol" and the same result to b_2.a under category "RC".
     */
    public void reportWol(ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("result", action.toLowerName());
            uploadEvent("wol", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("result", action.toLowerName());
            b_2.a("RC", "WOL", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reportClick but with no map.
     */
    public void reportClickEvent(String where) {
        b_2.a("Click", where);
    }

    /**
     * Passes extra as a single string value instead of wrapping it in a map as reportStatus does.
     */
    public void reportStatusSimple(String where, String extra) {
        b_2.a("Status", where, extra);
    }

    /**
     * Passes no data; it only calls b_2.a with no arguments.
     */
    public void flushStatistics() {
        b_2.a();
    }

    /**
     * The result is sent in both paths, under "result" each time.
     */
    public void reportCleanNotification(ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("result", action.toLowerName());
            uploadEvent("clean_notification", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("result", action.toLowerName());
            b_2.a("Tools", "CleanNotification", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only the b_2.a path, with the app name under "src".
     */
    public void reportPlay3rdVideo(String appName, String videoName) {
        Map<String, String> value = new HashMap<String, String>();
        value.put("src", appName);
        value.put("videoName", videoName);

        b_2.a("Video", "Play3rdVideo", value);
    }

    /**
     * Sends only a category and key through b_2.a.
     */
    public void reportUseMouse() {
        b_2.a("RC", "UseMouse");
    }

    /**
     * Sends JSON type "ipinput" and the same result to b_2.a under category "RC".
     */
    public void reportIpInput(ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("result", action.toLowerName());
            uploadEvent("ipinput", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("result", action.toLowerName());
            b_2.a("RC", "IPInput", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only a category and key through b_2.a, with no JSON event and no isUploadAllowed
     * check.
     */
    public void reportBindAccount() {
        b_2.a("XunLei", "BindAccount");
    }

    /**
     * The result is sent in both paths, under "result" each time.
     */
    public void reportReceivedPush(ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("result", action.toLowerName());
            uploadEvent("receivedpush", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("result", action.toLowerName());
            b_2.a("PUSH", "ReceivedPush", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportUnbindAccount() {
        b_2.a("XunLei", "UnbindAccount");
    }

    /**
     * The result is sent in both paths, under "result" each time.
     */
    public void reportRemoteLogin(ResultCode action, String active) {
        try {
            JSONObject values = new JSONObject();
            values.put("result", action.toLowerName());
            uploadEvent("remotelogin", values.toString(), active);

            Map<String, String> value = new HashMap<String, String>();
            value.put("result", action.toLowerName());
            b_2.a("Tools", "RemoteLogin", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method and the six after it each send only the "XunLei" category and a fixed key
     * through b_2.a, with no JSON event.
     */
    public void reportUnbindDevice() {
        b_2.a("XunLei", "UnbindDevice");
    }

    public void reportDeleteCompleteTask() {
        b_2.a("XunLei", "DeleteCompleteTask");
    }

    public void reportShareTaskUrl() {
        b_2.a("XunLei", "ShareTaskUrl");
    }

    public void reportCheckTaskDetail() {
        b_2.a("XunLei", "CheckTaskDetail");
    }

    public void reportSettingDevice() {
        b_2.a("XunLei", "SettingDevice");
    }

    public void reportPauseTask() {
        b_2.a("XunLei", "PauseTask");
    }

    public void reportStartTask() {
        b_2.a("XunLei", "StartTask");
    }
}
