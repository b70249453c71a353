/*
 * Older app-store part of the HTTP stand-in (see HttpStandIn): answers app.store.AppStoreClient's
 * search, hot-search, category, album, metro and chart requests from the apps and tags of
 * stubs/server/data/market.json, in the shape that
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
    private final List<JSONObject> tags = new ArrayList<>();
    /** The tag that holds the games; the charts and categories put games in their own group. */
    private int gameTag = -1;

    StoreData(File dataDir) throws IOException {
        JSONObject market = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "market.json").toPath()),
                StandardCharsets.UTF_8));
        for (Object o : market.getJSONArray("apps")) {
            apps.add((JSONObject) o);
        }
        for (Object o : market.getJSONArray("tags")) {
            JSONObject tag = (JSONObject) o;
            tags.add(tag);
            if ("游戏".equals(tag.getString("name"))) {
                gameTag = tag.getIntValue("id");
            }
        }
    }

    /** Two category groups, the games and the other apps; each column is a tag. */
    JSONObject category() {
        JSONArray games = new JSONArray();
        JSONArray others = new JSONArray();
        for (JSONObject tag : tags) {
            JSONObject column = new JSONObject().fluentPut("id", tag.getIntValue("id")).fluentPut("name", tag.getString("name"))
                    .fluentPut("banner", tag.getString("icon"));
            (tag.getIntValue("id") == gameTag ? games : others).add(column);
        }
        return ok(new JSONArray().fluentAdd(new JSONObject().fluentPut("name", "游戏").fluentPut("column", games))
                .fluentAdd(new JSONObject().fluentPut("name", "应用").fluentPut("column", others)));
    }

    /** The apps of the tag "id", most downloaded first. */
    JSONObject album(Map<String, String> q) {
        return ok(new JSONObject().fluentPut("apps", list(ofTag(intOf(q, "id", -1)), true)));
    }

    /** The apps of the tag "id", newest (highest id) first. */
    JSONObject metro(Map<String, String> q) {
        return ok(new JSONObject().fluentPut("apps", list(ofTag(intOf(q, "id", -1)), false)));
    }

    /** The apps, then the games, newest first or, with byDownloads, most downloaded first. */
    JSONObject charts(boolean byDownloads) {
        List<JSONObject> others = new ArrayList<>();
        List<JSONObject> games = new ArrayList<>();
        for (JSONObject app : apps) {
            (app.getIntValue("tag") == gameTag ? games : others).add(app);
        }
        return ok(new JSONArray().fluentAdd(new JSONObject().fluentPut("apps", list(others, byDownloads)))
                .fluentAdd(new JSONObject().fluentPut("apps", list(games, byDownloads))));
    }

    /** The app home page's recommended groups: the games, then the other apps, most downloaded first. */
    JSONObject filter() {
        JSONArray groups = charts(true).getJSONArray("data");
        return ok(new JSONArray().fluentAdd(groups.get(1)).fluentAdd(groups.get(0)));
    }

    /** One banner a tag, opening its category (type 1); the poster is the tag's icon. */
    JSONObject banner() {
        JSONArray banners = new JSONArray();
        for (JSONObject tag : tags) {
            JSONArray poster = new JSONArray().fluentAdd(new JSONObject().fluentPut("cdn", tag.getString("icon"))
                    .fluentPut("md5", ""));
            banners.add(new JSONObject().fluentPut("type", 1).fluentPut("id", tag.getIntValue("id"))
                    .fluentPut("name", tag.getString("name")).fluentPut("title", tag.getString("name"))
                    .fluentPut("content", "").fluentPut("poster", poster));
        }
        return ok(banners);
    }

    private List<JSONObject> ofTag(int tag) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject app : apps) {
            if (app.getIntValue("tag") == tag) {
                found.add(app);
            }
        }
        return found;
    }

    private static JSONArray list(List<JSONObject> chosen, boolean byDownloads) {
        List<JSONObject> sorted = new ArrayList<>(chosen);
        sorted.sort((a, b) -> byDownloads ? b.getIntValue("downloadCount") - a.getIntValue("downloadCount")
                : b.getIntValue("id") - a.getIntValue("id"));
        JSONArray list = new JSONArray();
        for (JSONObject app : sorted) {
            list.add(overview(app));
        }
        return list;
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
