package app.info;

import android.text.TextUtils;

import annotations.ValueSource;

import com.xiaomi.mitv.assistantcommon.SysConfig;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import com.xiaomi.mitv.social.json.JsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Parses a search response whose entries sit under numeric keys next to an "allnum" total.
 */
public class AppSearchResult implements ValueSource {

    private List<AppInfo3> items;

    private int count;

    public AppSearchResult(int count, List<AppInfo3> items) {
        this.count = count;
        this.items = items;
    }

    @Override
    public AppSearchResult lookup(String json) {
        JsonBuilder jsonBuilder = new JsonBuilder(json);
        JSONObject appsObj = jsonBuilder.build();
        // The total starts at "allnum" and drops by one per excluded entry. With allnum 20 and 10
        // entries of which 2 are excluded, count is 18 and items holds 8.
        int count = appsObj.optInt("allnum");
        List<AppInfo3> items = new ArrayList<>();
        Iterator<String> keys = appsObj.keys();
        // Entries are stored under numeric keys next to the "allnum" total
        while (keys.hasNext()) {
            String key = keys.next();
            // Non-numeric keys such as "allnum" are skipped, as are numeric keys whose value is
            // not an object.
            if (TextUtils.isDigitsOnly(key)) {
                JSONObject entry = appsObj.optJSONObject(key);
                if (entry != null) {
                    String title = entry.optString("apptitle");
                    boolean excluded = false;
                    // An entry is excluded when its title contains any listed name as a substring.
                    // The list is fetched again for each entry.
                    for (String app : SysConfig.getInstance(AssistantDelegate.getInstance().getContext()).getAppExcludeList()) {
                        if (title.contains(app)) {
                            excluded = true;
                            break;
                        }
                    }
                    if (excluded) {
                        count--;
                    } else {
                        String id = entry.optString("appid");
                        // The value of "baoming" is passed as the package name.
                        String name = entry.optString("baoming");
                        String icon = entry.optString("appico");
                        String size = entry.optString("appsize");
                        String url = entry.optString("downurl");
                        String version = entry.optString("appver");
                        String detailUrl = entry.optString("view");
                        String downloadCount = entry.optString("downnum");
                        // A missing "appcode" gives 0; the int widens to the long version code.
                        int verCode = entry.optInt("appcode");
                        AppInfo3 item =
                                new AppInfo3(id, title, name, icon, detailUrl, url, size, version,
                                        downloadCount, verCode);
                        items.add(item);
                    }
                }
            }
        }
        return new AppSearchResult(count, items);
    }

    public List<AppInfo3> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public AppSearchResult() {}
}
