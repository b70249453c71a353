/*
 * Collects app usage events and sends them as name/value parameter lists through the inherited
 * upload method. One lazily created instance is shared, and its Context can be stored in a static
 * field before that instance exists. Reports that carry data build a small JSON object, and
 * uploadStatistic wraps it with an event type and an active tag before uploading. Several reports
 * also pass a label to the static reportEvent or to reportKeyword.
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AssistantStatisticManagerV2 extends BaseStatisticManager {

    private boolean enabled = true;

    private boolean logging = false;
    String privacyRequestedKey = "privacy_has_requested";

    /**
     * Read only when the singleton is created, so a context set afterwards does not reach the
     * existing instance.
     */
    private static Context appContext;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to other threads.
     */
    private static volatile AssistantStatisticManagerV2 instance;

    public static enum ACTION {
        ADD, DELETE, RENAME, CONNECT;
        /**
         * Uses the default locale, but none of these names contains an I, so the output equals the
         * Locale.ROOT form; e.g. RENAME gives rename.
         */
        String getValue() {
            return name().toLowerCase(Locale.getDefault());
        }
    }

    public static enum MANAGEMENT_TYPE {
        MANUAL, QUICK;
        String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private static enum AppSource {
        DANGBEI, XIAOMI, LOCAL
    }

    private static enum AppAction {
        OPEN, DELETE, UpgradeApp, InstallApp, UninstallApp
    }

    public static enum TOOLACTION {
        MIRACAST, REMOTE_LOGIN, LOCAL_APP, LOCAL_VIDEO, XUNLEI, LOCAL_PICTURE;
        String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static enum VideoEntry {
        HOME, ACTOR, SEARCH, SEARCHRECOMMEND, BANNER,
        TV, MOVIE, VARIETY, CARTOON, DOC, EDU, ESPORTS, SPORTS,
        HISTORY, FAVOURITE, NEW, TOPIC, RECOMMEND;
        String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static enum AppEntry {
        HOME, SEARCH, SEARCHRECOMMEND, DETAIL, DETAILRECOMMEND, BANNER,
        LEISURE, LIFE, EDUCATION, MEDIA, HEALTH, BOOK,
        RECOMMEND, NEW, MYAPP, DANGBEI_MARKET;
        String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static enum CONNECTION_TYPE {
        MANUAL, AUTO, WIFI, QUICK;
        String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static enum XUNLEI_TASK_TYPE {
        OFFLINE, URL, BT;
        String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static enum RESULT {
        SUCC,FAIL,FAIL2;
        String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static enum XUNLEI_DOWNLOAD_RESULT {
        SUCCESS, RET_FAIL, INVALID_URL, INVALID_DEVICE_IP, INVALID_DEVICE_PID, DEVICE_BIND_OTHERS, GET_BIND_INFO_FAIL, GET_BT_FAIL;
        String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static enum OFFLINE_PLAY {
        SUCCESS, INVALID_URL, GET_BT_FAIL, PROJECT_FAIL;
        String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private static enum CATEGORY {
        App

    }

    /**
     * Every upload carries exactly three parameters, active, type and message, where message is a
     * JSON string or empty.
     */
    private void uploadStatistic(String type, String message, String active) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null active is sent as an empty string; type and message are passed as given.
        params.add(new BasicNameValuePair("active", active == null ? "" : active));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("message", message));
        new StringBuilder().append("Upload Active:").append(active).append(" type:").append(type).append(" Msg:").append(message);
        // Goes through the static singleton, the only object the private constructor is ever
        // called for, so it equals this; the empty anonymous callback keeps the no-op defaults.
        instance.upload(new UploadCallback() {
        }, params);
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Returns null until getInstance has run; it never creates the instance.
     */
    public static AssistantStatisticManagerV2 getCachedInstance(){
        return instance;
    }

    /**
     * Double-checked locking: the context argument matters only on the first, creating call, and a
     * null argument falls back to the one from setContext, which may itself be null.
     */
    public static AssistantStatisticManagerV2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AssistantStatisticManagerV2.class) {
                if (instance == null) {
                    if (context != null) {
                        appContext = context;
                    }
                    instance = new AssistantStatisticManagerV2(appContext);
                }
            }
        }
        return instance;
    }

    private AssistantStatisticManagerV2(Context context) {
        // Passes forceInit as true; the base constructor stores only the context.
        super(context, true);
    }

    public void reportResult(String event, RESULT result, String active) {
    }

    public void reportRcResult(RESULT result, String active) {
        reportResult("RC", result, active);
    }

    /**
     * Uploads type search with a message such as {"keywords":"tv","result":"succ"}, then forwards
     * the keyword.
     */
    public void reportSearch(String keyword, RESULT result, String active) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("keywords", keyword);
            jobj.put("result", result.getValue());
            uploadStatistic("search", jobj.toString(), active);
            reportKeyword(keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportUseMouse() {
        reportEvent("RC", "UseMouse");
    }


    /**
     * Copies every map entry and then writes result last, so a map key named result is overwritten
     * by the enum value.
     */
    public void reportVideoCategory(Map<String,String> params, RESULT result, String active) {
        try {
            JSONObject jobj = new JSONObject();
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                jobj.put(entry.getKey(), entry.getValue());
            }
            jobj.put("result", result.getValue());
            uploadStatistic("video_category", jobj.toString(), active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportDetail(String type, String title, String category) {
    }

    public void reportSource(String source) {
    }

    /**
     * Page and active are dropped; only the source is forwarded.
     */
    public void reportSource(String source, String page, String active) {
        reportSource(source);
    }

    public void reportPosition(int floor, int position) {
    }

    /**
     * Sends type video_column; e.g. SEARCHRECOMMEND becomes {"column":"searchrecommend"}.
     */
    public void reportVideoColumn(VideoEntry column, String active) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("column", column.getValue());
            uploadStatistic("video_column", jobj.toString(), active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message holds video_id, result and loc_cast, e.g.
     * {"video_id":42,"result":"fail","loc_cast":true}.
     */
    public void reportVideoPlay(long videoId, RESULT result, String active, boolean isCastPlay) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("video_id", videoId);
            jobj.put("result", result.getValue());
            jobj.put("loc_cast", isCastPlay);
            uploadStatistic("video_play", jobj.toString(), active);
            // PlayOnlineVideo is counted on every call; remote_cast is counted only when
            // isCastPlay is false.
            reportEvent("Video", "PlayOnlineVideo");
            if (!isCastPlay) {
                reportEvent("Video", "remote_cast");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAppColumn(AppEntry column, String active) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("column", column.getValue());
            uploadStatistic("app_column", jobj.toString(), active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void reportCount(int summary, RESULT result, String active) {
    }

    public void reportMilinkResult(int count, RESULT result, String active) {
    }

    public void reportStatus(RESULT result, String active) {
    }

    public void reportModule(String eventID, String label) {
    }

    public void reportPage(String eventID) {
    }

    public void onPageStart(Context context, String page) {
    }

    public void onPageEnd() {
    }

    public void reportFunction(String eventID, String label) {
    }

    /**
     * Reported as a function event with id PadMode and the mode as its label.
     */
    public void reportPadMode(String mode) {
        reportFunction("PadMode", mode);
    }

    public void reportToolAction(TOOLACTION action, RESULT result, String active) {
    }

    public void reportClick(String keyword) {
        reportEvent("Click", keyword);
    }

    public void reportPair(String type, String name) {
    }

    public void reportLabel(String event, String label) {
    }

    public void reportMessage(String event, String message) {
    }

    public void reportText(String value) {
    }

    public void reportOperation(String event, String label) {
    }

    /**
     * Uploads type ctrl with an empty message; the label is Open plus the module, so Mouse gives
     * OpenMouse and a null module gives Opennull.
     */
    public void reportRemoteOpen(String active, String module) {
        uploadStatistic("ctrl", "", active);
        reportEvent("RemoteControl", "Open" + module);
    }

    private void reportAppAction(AppAction action, String active, AppSource appSource) {
    }

    /**
     * Both install and upgrade reports use DANGBEI as the app source.
     */
    public void reportInstallApp(String active) {
        reportAppAction(AppAction.InstallApp, active, AppSource.DANGBEI);
    }

    public void reportUpgradeApp(String active) {
        reportAppAction(AppAction.UpgradeApp, active, AppSource.DANGBEI);
    }

    /**
     * Sends type milink_gallery with a message such as {"count":12}.
     */
    public void reportGalleryCount(int count, String active) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("count", count);
            uploadStatistic("milink_gallery", jobj.toString(), active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Favorite and history reports send only the type, with an empty message.
     */
    public void reportMyFavorite(String active) {
        uploadStatistic("my_favorite", "", active);
    }

    public void reportMyHistory(String active) {
        uploadStatistic("my_history", "", active);
    }


    public void reportRecord(RESULT result, String mac) {
    }

    public void reportManagement(ACTION action, MANAGEMENT_TYPE type, String mac) {
    }

    public void reportOutcome(RESULT result, String mac) {
    }

    public void reportSize(int size, String active) {
    }

    public void reportIndex(int index, String value) {
    }

    public void reportAction(RESULT result, String active) {
    }

    public void reportFinish(RESULT result, String active) {
    }

    /**
     * Static, so it can be called without an instance, as the instance methods above do.
     */
    public static void reportEvent(String eventID, String label) {
    }

    public void reportKeyword(String keyword) {
    }
}
