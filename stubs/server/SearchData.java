/*
 * Video search part of the HTTP stand-in (see HttpStandIn): answers the search page's hot words,
 * suggestions and results from stubs/server/data/search.json, computing each answer from the
 * search word of the request.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class SearchData {
    /** Suggestions per request. */
    static final int SUGGEST_SIZE = 10;

    private final JSONObject search;

    SearchData(File dataDir) throws IOException {
        search = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "search.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /** The hot words, ranked as the file lists them. */
    JSONArray hotWords() {
        JSONArray words = new JSONArray();
        for (Object w : search.getJSONArray("hotWords")) {
            words.add(word((String) w));
        }
        return words;
    }

    /** Titles that contain the search word, at most SUGGEST_SIZE; none for an empty word. */
    JSONArray suggest(Map<String, String> q) {
        String key = key(q);
        JSONArray words = new JSONArray();
        for (Object o : search.getJSONArray("videos")) {
            JSONObject video = (JSONObject) o;
            if (!key.isEmpty() && words.size() < SUGGEST_SIZE && matches(video.getString("title"), key)) {
                words.add(word(video.getString("title")));
            }
        }
        return words;
    }

    /**
     * Videos whose title or actors contain the search word, grouped by type in the order the types
     * first occur; an empty word finds nothing.
     */
    JSONArray results(Map<String, String> q) {
        String key = key(q);
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (Object o : search.getJSONArray("videos")) {
            JSONObject video = (JSONObject) o;
            if (!key.isEmpty() && (matches(video.getString("title"), key) || matches(video.getString("actors"), key))) {
                JSONObject item = new JSONObject();
                item.put("id", video.getString("id"));
                item.put("title", video.getString("title"));
                item.put("images", video.getString("images"));
                groups.computeIfAbsent(video.getString("type"), t -> new JSONArray()).add(item);
            }
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            JSONObject group = new JSONObject();
            group.put("title", e.getKey());
            group.put("items", e.getValue());
            result.add(group);
        }
        return result;
    }

    private static String key(Map<String, String> q) {
        return q.getOrDefault("searchword", "").trim().toLowerCase(Locale.ROOT);
    }

    private static boolean matches(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    private static JSONObject word(String keyword) {
        JSONObject w = new JSONObject();
        w.put("keyword", keyword);
        return w;
    }
}
