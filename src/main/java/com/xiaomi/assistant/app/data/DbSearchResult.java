/*
 * Turns a search response whose entries sit under all-digit keys into a list of DbAppBriefInfo and
 * a result count. parse hands the raw string to parse2, which builds and returns a new instance
 * rather than filling the receiver, so the no-argument constructor only gives a parser handle.
 * Entries whose title contains any string from the system config's exclusion list are dropped.
 * Each drop lowers the count taken from allnum, so the count is the server total minus the
 * exclusions.
 */
package com.xiaomi.assistant.app.data;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mitv.assistantcommon.SysConfig;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.social.annotation.Parseable;
import com.xiaomi.mitv.social.json.JsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DbSearchResult implements Parseable{
    /**
     * The server total less the excluded entries, so it need not equal items.size().
     */
    private int count;
    private List<DbAppBriefInfo> items;

    @Override
    public Object parse(String data) throws Exception {
        return parse2(data);
    }

    public DbSearchResult(int count, List<DbAppBriefInfo> items) {
        this.count = count;
        this.items = items;
    }

    public DbSearchResult() {
    }

    public List<DbAppBriefInfo> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public DbSearchResult parse2(String data) {
        JSONObject object = new JsonBuilder(data).toJson();
        int returnCount = object.optInt("allnum");
        List<DbAppBriefInfo> ret = new ArrayList<>();
        // Keys are walked in the order keys() yields, and items keep that order; non-digit keys
        // such as allnum are skipped.
        Iterator<String> keyIterator = object.keys();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            if (TextUtils.isDigitsOnly(key)) {
                JSONObject info = object.optJSONObject(key);
                // A digit key whose value is not an object is skipped without lowering the count.
                if (info != null) {
                    String name = info.optString("apptitle");
                    boolean contained = false;
                    Context context = AssistantDelegate.getInstance().getContext();
                    SysConfig config = SysConfig.getInstance(context);
                    // A plain substring test: a title is excluded when any list entry appears
                    // anywhere in it.
                    for(String exclusionApp: config.getAppExcludeList()){
                        if(name.contains(exclusionApp)){
                            contained = true;
                            break;
                        }
                    }
                    if(contained){
                        // Example: allnum 20 with two excluded titles gives a count of 18.
                        returnCount--;
                        continue;
                    }
                    String id = info.optString("appid");
                    String pkgName = info.optString("baoming");
                    String iconUrl = info.optString("appico");
                    String size = info.optString("appsize");
                    String downloadUrl = info.optString("downurl");
                    String versionName = info.optString("appver");
                    String detailUrl = info.optString("view");
                    String downloadCount = info.optString("downnum");
                    // A missing appcode gives 0, which the constructor widens to long.
                    int versionCode = info.optInt("appcode");

                    DbAppBriefInfo item = new DbAppBriefInfo(id, name, pkgName, iconUrl, detailUrl,
                                                    downloadUrl, size, versionName, downloadCount, versionCode);
                    ret.add(item);
                }
            }
        }
        return new DbSearchResult(returnCount, ret);
    }
}
