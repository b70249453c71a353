/*
 * The two other TV app stores' search servers, part of the HTTP stand-in (see HttpStandIn): answers
 * com.xiaomi.assistant.app.search.SearchApi's /openapi/sou.php and /v1/search.json requests from the
 * apps of stubs/server/data/other_stores.json, each in the shape that its result type reads
 * (app.info.AppSearchResult, SFAppSearchResult), computing the answer from the request's word, page
 * and page size. The app reaches it through the system property "tvassistant.net.url".
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OtherStoreData {
    private final JSONArray apps;

    OtherStoreData(File dataDir) throws IOException {
        apps = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "other_stores.json").toPath()),
                StandardCharsets.UTF_8)).getJSONArray("apps");
    }

    /** The first store: the total under "allnum", the page's apps under "0", "1", ... */
    JSONObject searchFirst(Map<String, String> q) {
        List<JSONObject> found = find(q.get("kw"));
        JSONObject answer = new JSONObject().fluentPut("allnum", found.size());
        int i = 0;
        for (JSONObject app : page(found, q.get("page"), q.get("pagesize"))) {
            answer.put(String.valueOf(i++), new JSONObject().fluentPut("appid", app.getString("id"))
                    .fluentPut("apptitle", app.getString("name")).fluentPut("baoming", app.getString("packageName"))
                    .fluentPut("appsize", app.getString("size")).fluentPut("appver", app.getString("verName"))
                    .fluentPut("appcode", app.getIntValue("verCode")).fluentPut("downnum", app.getString("downloads")));
        }
        return answer;
    }

    /** The second store: the page's apps under "data", the total in "extra_data". */
    JSONObject searchSecond(Map<String, String> q) {
        List<JSONObject> found = find(q.get("kw"));
        JSONArray data = new JSONArray();
        for (JSONObject app : page(found, q.get("page"), q.get("count"))) {
            data.add(new JSONObject().fluentPut("id", app.getString("id")).fluentPut("title", app.getString("name"))
                    .fluentPut("package_name", app.getString("packageName")).fluentPut("file_size", app.getIntValue("bytes"))
                    .fluentPut("version_name", app.getString("verName")).fluentPut("version_code", app.getIntValue("verCode")));
        }
        return new JSONObject().fluentPut("status", true).fluentPut("data", data)
                .fluentPut("extra_data", new JSONObject().fluentPut("total", found.size()));
    }

    private List<JSONObject> find(String word) {
        List<JSONObject> found = new ArrayList<>();
        String w = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        for (Object o : apps) {
            JSONObject app = (JSONObject) o;
            if (!w.isEmpty() && app.getString("name").toLowerCase(Locale.ROOT).contains(w)) {
                found.add(app);
            }
        }
        return found;
    }

    private static List<JSONObject> page(List<JSONObject> all, String page, String size) {
        int n = size == null ? 10 : Integer.parseInt(size);
        int from = Math.min(all.size(), ((page == null ? 1 : Integer.parseInt(page)) - 1) * n);
        return all.subList(Math.max(0, from), Math.min(all.size(), Math.max(0, from) + n));
    }
}
