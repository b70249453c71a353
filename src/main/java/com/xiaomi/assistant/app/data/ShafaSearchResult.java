/*
 * Parses a search response into ShafaAppBriefInfo items and a count; the response holds a status
 * flag, a data array of app entries and an extra_data object with the total. parse hands the
 * string to parse3, which returns a new instance instead of filling the receiver. Titles that
 * match the system config's exclusion list are dropped and lower the count. Byte sizes become
 * short strings with a unit. Any exception is printed and stops parsing, and parse3 then returns
 * whatever it had collected.
 */
package com.xiaomi.assistant.app.data;

import android.content.Context;

import com.xiaomi.mitv.assistantcommon.SysConfig;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.social.annotation.Parseable;
import com.xiaomi.mitv.social.json.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShafaSearchResult implements Parseable {
    private int count;
    private List<ShafaAppBriefInfo> items;

    @Override
    public Object parse(String data) throws Exception {
        return parse3(data);
    }

    public ShafaSearchResult(int count, List<ShafaAppBriefInfo> items) {
        this.count = count;
        this.items = items;
    }

    public ShafaSearchResult() {
    }

    public List<ShafaAppBriefInfo> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public ShafaSearchResult parse3(String data) {
        List<ShafaAppBriefInfo> ret = new ArrayList<>();
        int returnCount = 0;
        try{
            JSONObject object = new JsonBuilder(data).toJson();
            boolean status = object.optBoolean("status", false);
            // A false or missing status gives an empty result with count 0.
            if(status == false){
                return new ShafaSearchResult(returnCount, ret);
            }
            // With org.json, getJSONArray and getJSONObject throw when the key is missing or has
            // the wrong type. The catch below then returns count 0 and no items.
            JSONArray array = object.getJSONArray("data");
            JSONObject extra = object.getJSONObject("extra_data");
            if((array == null) || (extra == null)){
                return new ShafaSearchResult(returnCount, ret);
            }
            // The count comes from extra_data, not from the array length, so it reflects the
            // server total rather than this page.
            returnCount = extra.optInt("total");
            for (int i = 0;i < array.length(); i++){
                JSONObject info = array.getJSONObject(i);
                if (info != null) {
                    String name = info.optString("title");
                    boolean contained = false;
                    Context context = AssistantDelegate.getInstance().getContext();
                    SysConfig config = SysConfig.getInstance(context);
                    for(String exclusionApp: config.getAppExcludeList()){
                        if(name.contains(exclusionApp)){
                            contained = true;
                            break;
                        }
                    }
                    if(contained){
                        // Example: a total of 50 with one excluded title gives 49.
                        returnCount--;
                        continue;
                    }
                    String id = info.optString("id");
                    String pkgName = info.optString("package_name");
                    String iconUrl = info.optString("icon");
                    // convert the byte count into a readable size, up to GB
                    float size = info.optInt("file_size");
                    String sizeUnit = "B";
                    // The test is strictly greater, so exactly 1024 bytes stays 1024.00B. Example:
                    // 5242880 becomes 5120 in KB, then 5 in MB, giving 5.00MB. The break stops at
                    // GB, so larger values stay in GB.
                    while(size > 1024){
                        size = size / 1024;
                        if(sizeUnit.equals("B")){
                            sizeUnit = "KB";
                        }else if(sizeUnit.equals("KB")){
                            sizeUnit = "MB";
                        }else if(sizeUnit.equals("MB")){
                            sizeUnit = "GB";
                            break;
                        }
                    }
                    // String.format uses the default locale, so the decimal separator follows the
                    // device setting.
                    String sizeStr = String.format("%.2f%s", size, sizeUnit);

                    String downloadUrl = info.optString("download_url");
                    String versionName = info.optString("version_name");
                    String detailUrl = info.optString("url");
                    int versionCode = info.optInt("version_code");

                    ShafaAppBriefInfo item = new ShafaAppBriefInfo(id, name, pkgName, iconUrl,
                                              detailUrl, downloadUrl, sizeStr, versionName, versionCode);
                    ret.add(item);
                }
            }
        }catch (Exception ex){
            // Items parsed before the failure are kept, and the count holds the total less the
            // exclusions seen up to that point.
            ex.printStackTrace();
        }
        return new ShafaSearchResult(returnCount, ret);
    }
}
