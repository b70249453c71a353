/*
 * Older app-store part of the HTTP stand-in (see HttpStandIn): answers app.store.AppStoreClient's
 * search and hot-search requests from the apps of stubs/server/data/market.json, in the shape that
 * app.io.AppJsonParser reads ({"status":0,"data":...} with snake-case app fields), computing each
 * answer from the request's words, page and page size.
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

public class StoreData {
    /** Apps in the hot-search answer. */
    static final int HOT_SIZE = 9;

    private final List<JSONObject> apps = new ArrayList<>();

    StoreData(File dataDir) throws IOException {
        JSONObject market = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "market.json").toPath()),
                StandardCharsets.UTF_8));
        for (Object o : market.getJSONArray("apps")) {
            apps.add((JSONObject) o);
        }
    }

    /** Page "page" (from 1, "size" a page) of the apps whose name or package holds every word of "key". */
    JSONObject search(Map<String, String> q) {
        String[] words = q.getOrDefault("key", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject app : apps) {
            String text = (app.getString("name") + " " + app.getString("packageName")).toLowerCase(Locale.ROOT);
            boolean all = !words[0].isEmpty();
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(app);
            }
        }
        int size = Math.max(1, intOf(q, "size", 10));
        int from = Math.max(0, (intOf(q, "page", 1) - 1) * size);
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            page.add(overview(found.get(i)));
        }
        JSONObject result = new JSONObject().fluentPut("total", found.size()).fluentPut("apps", page);
        return ok(new JSONArray().fluentAdd(result));
    }

    /** The most downloaded apps. */
    JSONObject hotSearch() {
        List<JSONObject> sorted = new ArrayList<>(apps);
        sorted.sort((a, b) -> b.getIntValue("downloadCount") - a.getIntValue("downloadCount"));
        JSONArray list = new JSONArray();
        for (JSONObject app : sorted.subList(0, Math.min(HOT_SIZE, sorted.size()))) {
            list.add(overview(app));
        }
        return ok(new JSONObject().fluentPut("apps", list));
    }

    private static JSONObject overview(JSONObject app) {
        return new JSONObject().fluentPut("id", app.getIntValue("id")).fluentPut("name", app.getString("name"))
                .fluentPut("package", app.getString("packageName")).fluentPut("icon", "")
                .fluentPut("vendor", app.getString("vendor")).fluentPut("ver_code", app.getIntValue("verCode"))
                .fluentPut("ver_name", app.getString("verName")).fluentPut("score", app.getIntValue("score"))
                .fluentPut("size", app.getIntValue("size")).fluentPut("space", app.getIntValue("size") / 1024)
                .fluentPut("download_count", app.getIntValue("downloadCount"));
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("status", 0).fluentPut("data", data);
    }

    private static int intOf(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(q.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
