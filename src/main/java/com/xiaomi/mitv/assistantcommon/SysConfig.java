/*
 * Holds app-wide feature settings fetched from a remote config service and kept in one shared
 * instance. refresh() resets the search flags, requests the config over HTTPS with a retry count
 * of 3, then walks the returned "data" array and applies each entry by its id: search backends,
 * banner count and order, search source, third-party video indexes, excluded apps and the ad link.
 * Getters return whatever the last reply left, or the field defaults before any reply. After
 * parsing ends, whether it succeeded or not, a local broadcast announces the change so listeners
 * can read the values again.
 */
package com.xiaomi.mitv.assistantcommon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import android.support.v4.content.LocalBroadcastManager;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.social.http.NetExecutor;
import com.xiaomi.mitv.social.http.NetRequest;
import com.xiaomi.mitv.social.http.NetResult;
import com.xiaomi.mitv.social.http.ResultCall;
import com.xiaomi.mitv.social.http.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysConfig {
    /**
     * Created lazily by getInstance and reused by every later call.
     */
    private static SysConfig instance = null;
    /**
     * Stays false until a search_allsrc entry sets a nonzero canSearch, and it gates
     * isSearchEnabled.
     */
    private boolean canSearch = false;
    private boolean showInDetail = false;
    private String advLink = "http://mp.weixin.qq.com/s/qklYoR0DkZhg1h4-BVkgLg";

    private boolean searchDbEnabled;
    private boolean searchSfEnabled;
    private boolean sfPreferred;
    /**
     * Set from the mishop_banner entry and read directly; the order list stays null until that
     * entry arrives.
     */
    public int mishopBannerCount;
    public ArrayList<Integer> mishopBannerOrder;
    private String searchSrc;

    private Context appContext;
    private SharedPreferences prefs;
    private HashMap<String, Integer> thirdPartyVideoIndex;
    private ArrayList<String> appExcludeList;

    /**
     * Keeps only the application context, so the shared instance does not hold on to an Activity
     * passed in.
     */
    private SysConfig(Context ctx) {
        appContext = ctx.getApplicationContext();
        prefs = appContext.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        thirdPartyVideoIndex = new HashMap<String, Integer>();
        appExcludeList = new ArrayList<String>();
    }

    /**
     * Builds the request without starting it; requestConfig starts it and delivers the string body
     * to the listener.
     */
    private static final ResultCall<String> fetchConfig(Context context) {
        String host = "config.service.example";
        NetRequest request =  new NetRequest.Builder(host, "/config").setProtocol(NetRequest.Protocol.HTTPS).build();
        return  new NetExecutor(context, request).setRetryCount(3).asString();
    }

    public static final void requestConfig(Context context, ResultCallback<NetResult<String>> listener) {
        fetchConfig(context).start(listener);
    }

    /**
     * Synchronized so two first calls cannot create two instances; only the first caller's context
     * is used, and later contexts are ignored.
     */
    static public synchronized SysConfig getInstance(Context ctx) {
        if (instance == null) {
            instance = new SysConfig(ctx);
        }
        return instance;
    }

    /**
     * Both the remote master switch and at least one backend must be on, so this returns false
     * before any config arrives.
     */
    public boolean isSearchEnabled() {
        if (!canSearch) {
            return false;
        }

        return searchDbEnabled || searchSfEnabled;
    }

    public boolean isDbSearchEnabled() {
        return searchDbEnabled;
    }

    public boolean isSfSearchEnabled() {
        int kanNo = AssistantDelegate.getOrCreate(appContext).getTopicManager().getVersion2();
        // Topic manager versions 1 to 28 force false, while 0 or below and 29 and up fall through
        // to the config flag; for example 28 gives false and 29 gives searchSfEnabled.
        if (kanNo > 0 && kanNo < 29) {
            return false;
        }
        return searchSfEnabled;
    }

    public int getThirdPartyIndex(String pkgName) {
        // Null, empty and unknown package names all yield -1.
        if (pkgName == null || pkgName.length() == 0) {
            return -1;
        }

        if (thirdPartyVideoIndex.containsKey(pkgName)) {
            return thirdPartyVideoIndex.get(pkgName);
        }
        return -1;
    }

    public ArrayList<String> getAppExcludeList() {
        // Returns the live list, which a later refresh clears and refills in place.
        return appExcludeList;
    }

    public String getSearchSrc() {
        return searchSrc;
    }

    public String getAdvLink() {
        return advLink;
    }

    public void refresh() {
        // The flags drop to their off state at once, so until the reply is parsed both backends
        // read disabled and sf reads preferred.
        searchDbEnabled = false;
        searchSfEnabled = false;
        sfPreferred = true;

        requestConfig(appContext, new ResultCallback<NetResult<String>>() {
            @Override
            public void onResult(NetResult<String> result) {
                try {
                    // Any parse error here, or in an entry other than app_search, jumps to the
                    // outer catch and skips every later entry, yet the broadcast below still goes
                    // out.
                    JSONObject root = new JSONObject(result.getData());
                    JSONArray datasJson = root.getJSONArray("data");

                    for (int i = 0; i < datasJson.length(); i++) {
                        JSONObject dataJson = datasJson.getJSONObject(i);
                        String id = dataJson.getString("id");
                        String value = dataJson.getString("value");

                        if (id.equals("app_search")) {
                            // Only app_search has its own catch, so a bad value here is logged and
                            // the loop moves on to the next entry.
                            try {
                                JSONObject config = new JSONObject(value);
                                int db = config.optInt("db", 0);
                                int sf = config.optInt("sf", 0);

                                // Traced: db=2, sf=1 enables both and prefers sf; db=1, sf=2
                                // enables both and prefers db; db=0, sf=3 leaves sfPreferred at
                                // the true that refresh set.
                                if (db > 0) {
                                    searchDbEnabled = true;
                                    sfPreferred = false;
                                } else {
                                    searchDbEnabled = false;
                                }

                                if (sf > 0) {
                                    searchSfEnabled = true;
                                    // With both enabled, prefer sf when its value is lower than db.
                                    if (db > 0 && sf < db) {
                                        sfPreferred = true;
                                    }
                                } else {
                                    searchSfEnabled = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (id.equals("mishop_banner")) {
                            JSONObject count_order = new JSONObject(value);
                            mishopBannerOrder = new ArrayList<Integer>();
                            mishopBannerCount = count_order.optInt("count", 0);
                            JSONArray orderJsons = count_order.optJSONArray("order");
                            // Unless an order array at least count long is given, the order is
                            // 0..count-1; for example count 3 with order [4,1] gives [0,1,2],
                            // count 2 with [5,3,7] gives [5,3], and count 0 leaves the new list
                            // empty.
                            if (mishopBannerCount > 0) {
                                if (orderJsons == null || mishopBannerCount > orderJsons.length()) {
                                    for (int idx = 0; idx < mishopBannerCount; idx++) {
                                        mishopBannerOrder.add(idx);
                                    }
                                } else {
                                    for (int idx = 0; idx < orderJsons.length() && idx < mishopBannerCount; idx++) {
                                        mishopBannerOrder.add(orderJsons.getInt(idx));
                                    }
                                }
                            }
                        }
                        if (id.equals("search_allsrc")) {
                            JSONObject search_config = new JSONObject(value);
                            int allsrc = search_config.optInt("canSearch", 0);
                            // Any nonzero value turns a flag on; a missing key reads as 0 and
                            // turns it off.
                            canSearch = (allsrc != 0);
                            int allsrcDetail = search_config.optInt("showInDetail", 0);
                            showInDetail = (allsrcDetail != 0);
                            searchSrc = search_config.optString("searchSrc");
                        }
                        if (id.equals("video_thirdparty")) {
                            JSONArray packageIndex = new JSONArray(value);
                            // Cleared before parsing, so a failure partway through leaves only the
                            // items read so far.
                            thirdPartyVideoIndex.clear();
                            if (packageIndex.length() > 0) {
                                for (int idx = 0; idx < packageIndex.length(); idx++) {
                                    // Each array element is itself a JSON string that is parsed
                                    // again; an item without a name is skipped, and a missing
                                    // index stores 0.
                                    String jsonObj = packageIndex.getString(idx);
                                    JSONObject item = new JSONObject(jsonObj);
                                    String name = item.optString("name");
                                    int index = item.optInt("index");
                                    if (name != null && name.length() > 0) {
                                        thirdPartyVideoIndex.put(name, index);
                                    }
                                }
                            }
                        }
                        if (id.equals("app_exc")) {
                            JSONArray exclusions = new JSONArray(value);
                            appExcludeList.clear();
                            if (exclusions.length() > 0) {
                                for (int idx = 0; idx < exclusions.length(); idx++) {
                                    String name = exclusions.getString(idx);
                                    appExcludeList.add(name);
                                }
                            }
                        }

                        if (id.equals("wechat_adv_link")) {
                            JSONObject advObject = new JSONObject(value);
                            String href = advObject.optString("adv_link");
                            // An empty or missing adv_link keeps the previous link.
                            if (href != null && href.length() > 0) {
                                advLink = href;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Send a broadcast to notify that system config has changed remotely.
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("com.xiaomi.mitv.phone.tvassistant.action.SYS_CONFIG_CHANGE"));
            }
        });

    }

    /**
     * False before any refresh; each refresh sets it true until an app_search entry with db above
     * 0 clears it, unless sf is also above 0 and lower than db.
     */
    public boolean isSfPreferred() {
        return sfPreferred;
    }
}
