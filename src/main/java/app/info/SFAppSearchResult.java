package app.info;

import annotations.ValueSource;

import com.xiaomi.mitv.assistantcommon.SysConfig;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import com.xiaomi.mitv.social.json.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a search response with a "status" flag, a "data" array and a total in "extra_data".
 */
public class SFAppSearchResult implements ValueSource {

    private List<AppItem> items;

    private int count;

    public SFAppSearchResult(int count, List<AppItem> items) {
        this.count = count;
        this.items = items;
    }

    @Override
    public SFAppSearchResult lookup(String json) {
        List<AppItem> datas = new ArrayList<AppItem>();
        int count = 0;
        // Any exception ends parsing early. The items collected so far are kept, and count keeps
        // the total minus the exclusions seen so far.
        try {
            JSONObject jRoot = new JsonBuilder(json).build();
            boolean status = jRoot.optBoolean("status", false);
            // When status is false or absent, the result is empty with count 0.
            if (status) {
                JSONArray jArray = jRoot.getJSONArray("data");
                JSONObject extra = jRoot.getJSONObject("extra_data");
                if (jArray != null && extra != null) {
                    count = extra.optInt("total");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        if (jObj != null) {
                            String name = jObj.optString("title");

                            boolean excluded = false;
                            for (String excludeName : SysConfig
                                    .getInstance(AssistantDelegate.getInstance().getContext())
                                    .getAppExcludeList()) {
                                // Title substring match against the exclude list; each excluded
                                // entry lowers the reported total by one.
                                if (name.contains(excludeName)) {
                                    excluded = true;
                                    break;
                                }
                            }
                            if (excluded) {
                                count--;
                                continue;
                            }

                            String appId = jObj.optString("id");
                            String appPkgname = jObj.optString("package_name");
                            String appIcon = jObj.optString("icon");
                            // Read as an int byte count and held as a float, so the divisions keep
                            // their fractions.
                            float fileSize = jObj.optInt("file_size");
                            // Scale the byte count up to the largest fitting unit, at most GB
                            String size = "B";
                            // Strict comparison: exactly 1024 bytes stays "1024.00B". For 1536000,
                            // dividing by 1024 gives 1500 KB and again gives about 1.46, so the
                            // text is "1.46MB".
                            while (fileSize > 1024) {
                                fileSize = fileSize / 1024;
                                if (size.equals("B")) {
                                    size = "KB";
                                } else if (size.equals("KB")) {
                                    size = "MB";
                                } else if (size.equals("MB")) {
                                    size = "GB";
                                    // The loop stops at GB, so larger sizes show as many GB.
                                    break;
                                }
                            }
                            String sizeStr = String.format("%.2f%s", fileSize, size);
                            String downloadPkgName = jObj.optString("download_url");
                            String versionName = jObj.optString("version_name");
                            String url = jObj.optString("url");
                            int versionCode = jObj.optInt("version_code");
                            // "url" is passed as the detail URL and "download_url" as the download
                            // URL.
                            AppItem itemData = new AppItem(appId, name, appPkgname, appIcon, url, downloadPkgName, sizeStr, versionName, versionCode);
                            datas.add(itemData);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SFAppSearchResult(count, datas);
    }

    public List<AppItem> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public SFAppSearchResult() {}
}
