/*
 * Parses a search response into a total count and a list of app entities. The response is one JSON
 * object whose all-digit keys hold app objects. Each app object becomes an AppBriefInfoEntity
 * unless its title matches a filter, in which case the total is reduced as well. createFrom is the
 * StringCreatable entry point; it calls parse, which returns a new instance rather than filling
 * this one.
 */
package com.xiaomi.assistant.app.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import com.xiaomi.mitv.core.parse.StringCreatable;
import com.xiaomi.mitv.core.util.json.JsonConverter;

public class AppSearchResult implements StringCreatable {

    private int count;
    private List<AppBriefInfoEntity> apps;

    public AppSearchResult() {
    }

    public AppSearchResult(int count, List<AppBriefInfoEntity> apps) {
        this.count = count;
        this.apps = apps;
    }

    public AppSearchResult parse(String json) {
        JSONObject jsonObject = new JsonConverter(json).toJsonObject();
        // A missing allnum yields 0. The count is the server total minus the filtered apps, not
        // the list size.
        int allAppNum = jsonObject.optInt("allnum");
        List<AppBriefInfoEntity> apps = new ArrayList<AppBriefInfoEntity>();
        Iterator<String> keysItr = jsonObject.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            // Only numeric keys are app entries, so allnum is skipped. Entries come in keys()
            // order, not sorted by number.
            if (TextUtils.isDigitsOnly(key)) {
                JSONObject app = jsonObject.optJSONObject(key);
                // A numeric key whose value is not an object is skipped without changing the
                // count.
                if (app != null) {
                    String appName = app.optString("apptitle");
                    // these apps are left out of the result and the total
                    if (appName.contains("当贝") || appName.contains("悟空遥控器")) {
                        // For example, allnum 10 with two filtered titles gives a count of 8.
                        --allAppNum;
                        continue;
                    }
                    // optString and optInt return an empty string or 0 for a missing field instead
                    // of throwing.
                    String appId = app.optString("appid");
                    String appPkgName = app.optString("baoming");
                    String appIconUrl = app.optString("appico");
                    String appSize = app.optString("appsize");
                    String appDownloadUrl = app.optString("downurl");
                    String appVerName = app.optString("appver");
                    String appDetailUrl = app.optString("view");
                    String appDownloads = app.optString("downnum");
                    int appCode = app.optInt("appcode");
                    AppBriefInfoEntity briefInfoEntity = new AppBriefInfoEntity(appId, appName,
                            appPkgName, appIconUrl, appDetailUrl, appDownloadUrl,
                            appSize, appVerName, appDownloads, appCode);
                    apps.add(briefInfoEntity);
                }
            }
        }

        return new AppSearchResult(allAppNum, apps);
    }

    public List<AppBriefInfoEntity> getApps() {
        return apps;
    }

    public int getCount() {
        return count;
    }

    @Override
    public Object createFrom(String s) {
        return parse(s);
    }
}
