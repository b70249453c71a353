/*
 * App market part of the HTTP stand-in (see HttpStandIn): answers the market's home, tag, filter,
 * detail and search requests from stubs/server/data/market.json, computing each answer from the
 * request (tag ids, page numbers and sizes, package names, search words).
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

public class MarketData {
    /** Apps per home section. */
    static final int SECTION_SIZE = 4;
    /** Results per search page. */
    static final int SEARCH_PAGE_SIZE = 10;
    /** Recommendations on a detail page. */
    static final int RECOMMEND_SIZE = 6;

    private final JSONObject market;

    MarketData(File dataDir) throws IOException {
        market = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "market.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /** Banner first, then one section per home tag holding its first apps. */
    JSONObject home() {
        JSONArray items = new JSONArray();
        JSONArray banner = new JSONArray();
        for (Object id : market.getJSONArray("banner")) {
            banner.add(brief(app((Integer) id)));
        }
        items.add(new JSONObject().fluentPut("type", 1).fluentPut("id", -1).fluentPut("tagName", "banner")
                .fluentPut("appList", banner));
        for (Object tagId : market.getJSONArray("home")) {
            JSONObject tag = tag((Integer) tagId);
            JSONArray list = new JSONArray();
            for (JSONObject app : appsOfTag(tag.getIntValue("id"))) {
                if (list.size() < SECTION_SIZE) {
                    list.add(brief(app));
                }
            }
            items.add(new JSONObject().fluentPut("type", 0).fluentPut("id", tag.getIntValue("id"))
                    .fluentPut("tagName", tag.getString("name")).fluentPut("appList", list));
        }
        return new JSONObject().fluentPut("items", items);
    }

    JSONObject tags() {
        JSONArray tags = market.getJSONArray("tags");
        return new JSONObject().fluentPut("total", tags.size()).fluentPut("tags", tags);
    }

    /** One page (from 1) of the apps of tag "ids". */
    JSONObject filter(Map<String, String> q) {
        int tagId = intOf(q, "ids", 0);
        List<JSONObject> all = appsOfTag(tagId);
        return new JSONObject().fluentPut("id", tagId).fluentPut("total", all.size())
                .fluentPut("apps", page(all, intOf(q, "page", 1), intOf(q, "size", 10)));
    }

    /** The detail of one package, or null when the market has no such package. */
    JSONObject detail(Map<String, String> q) {
        String pkg = q.get("package");
        for (Object o : market.getJSONArray("apps")) {
            JSONObject app = (JSONObject) o;
            if (app.getString("packageName").equals(pkg)) {
                JSONObject detail = full(app);
                detail.put("desc", app.getString("desc"));
                JSONArray shots = new JSONArray();
                for (int i = 0; i < app.getIntValue("screenshots"); i++) {
                    shots.add(new JSONObject().fluentPut("pic", new JSONObject().fluentPut("url", ""))
                            .fluentPut("thumbnail", new JSONObject().fluentPut("url", "")));
                }
                detail.put("screenshots", shots);
                JSONArray recommend = new JSONArray();
                for (JSONObject other : appsOfTag(app.getIntValue("tag"))) {
                    if (other != app && recommend.size() < RECOMMEND_SIZE) {
                        recommend.add(full(other));
                    }
                }
                detail.put("recommend", recommend);
                return detail;
            }
        }
        return null;
    }

    /** Market apps whose name or package holds the keyword; page "pageno" from 1. */
    JSONObject search(Map<String, String> q) {
        return searchIn(market.getJSONArray("apps"), q.get("keyword"), intOf(q, "pageno", 1));
    }

    /** The same search over the apps of other stores. */
    JSONObject searchOther(Map<String, String> q) {
        return searchIn(market.getJSONArray("third"), q.get("keyword"), intOf(q, "page", 1));
    }

    /** The market's id, package and label of an app id, for the TV stand-in's installs. */
    public static JSONObject findApp(File dataDir, String appId) throws IOException {
        for (Object o : new MarketData(dataDir).market.getJSONArray("apps")) {
            JSONObject app = (JSONObject) o;
            if (app.getString("id").equals(appId)) {
                return app;
            }
        }
        return null;
    }

    private JSONObject searchIn(JSONArray apps, String keyword, int page) {
        List<JSONObject> found = new ArrayList<>();
        String word = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        for (Object o : apps) {
            JSONObject app = (JSONObject) o;
            if (!word.isEmpty() && (app.getString("name").toLowerCase(Locale.ROOT).contains(word)
                    || app.getString("packageName").contains(word))) {
                found.add(app);
            }
        }
        return new JSONObject().fluentPut("total", found.size()).fluentPut("dbTotal", found.size())
                .fluentPut("sfTotal", 0).fluentPut("apps", page(found, page, SEARCH_PAGE_SIZE));
    }

    private JSONArray page(List<JSONObject> all, int page, int size) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(brief(all.get(i)));
        }
        return out;
    }

    /** An app as the market's lists carry it (camel-case keys). */
    private JSONObject brief(JSONObject app) {
        JSONObject tag = app.containsKey("tag") ? tag(app.getIntValue("tag")) : null;
        return new JSONObject().fluentPut("id", app.getString("id")).fluentPut("packageName", app.getString("packageName"))
                .fluentPut("name", app.getString("name")).fluentPut("title", app.getString("name"))
                .fluentPut("icon", "").fluentPut("verName", app.getString("verName"))
                .fluentPut("verCode", app.getLongValue("verCode")).fluentPut("score", app.getIntValue("score"))
                .fluentPut("size", megabytes(app.getIntValue("size"))).fluentPut("space", app.getIntValue("size") / 1024)
                .fluentPut("downloadCount", app.getIntValue("downloadCount")).fluentPut("vendor", app.getString("vendor"))
                .fluentPut("appCategory", tag == null ? "" : tag.getString("name"))
                .fluentPut("sourceId", app.getIntValue("sourceId") == 0 ? 2 : app.getIntValue("sourceId"));
    }

    /** An app as the detail request carries it (snake-case keys). */
    private JSONObject full(JSONObject app) {
        JSONObject tag = tag(app.getIntValue("tag"));
        return new JSONObject().fluentPut("id", app.getIntValue("id")).fluentPut("package", app.getString("packageName"))
                .fluentPut("packageName", app.getString("packageName")).fluentPut("name", app.getString("name"))
                .fluentPut("icon", "").fluentPut("ver_name", app.getString("verName"))
                .fluentPut("ver_code", app.getIntValue("verCode")).fluentPut("score", app.getIntValue("score"))
                .fluentPut("size", app.getIntValue("size")).fluentPut("space", app.getIntValue("size") / 1024)
                .fluentPut("download_count", String.valueOf(app.getIntValue("downloadCount")))
                .fluentPut("vendor", app.getString("vendor")).fluentPut("appCategory", tag.getString("name"))
                .fluentPut("category", new JSONArray().fluentAdd(new JSONObject().fluentPut("id", tag.getIntValue("id"))
                        .fluentPut("name", tag.getString("name"))));
    }

    private static String megabytes(int bytes) {
        return String.format(Locale.ROOT, "%.1fMB", bytes / (1024.0 * 1024.0));
    }

    private JSONObject app(int id) {
        for (Object o : market.getJSONArray("apps")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw new IllegalStateException("market.json: no app " + id);
    }

    private JSONObject tag(int id) {
        for (Object o : market.getJSONArray("tags")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return new JSONObject().fluentPut("id", id).fluentPut("name", "");
    }

    private List<JSONObject> appsOfTag(int tagId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : market.getJSONArray("apps")) {
            if (((JSONObject) o).getIntValue("tag") == tagId) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private static int intOf(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(q.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
