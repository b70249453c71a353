/*
 * Favourites part of the HTTP stand-in (see HttpStandIn): the video server's bookmarks, play
 * history and hot media of a user, answered from stubs/server/data/favor.json and the request
 * (page number and size, bookmark type). A history entry's "date" is worked out from its
 * "daysAgo" at the time of the request.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class FavorData {
    private final JSONObject favor;

    FavorData(File dataDir) throws IOException {
        favor = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "favor.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /** One page of the bookmarks; type 0 takes every kind, another type only media of that type. */
    JSONArray bookmarks(Map<String, String> q) {
        int type = Integer.parseInt(q.getOrDefault("type", "0"));
        JSONArray all = new JSONArray();
        for (Object o : favor.getJSONArray("bookmarks")) {
            if (type == 0 || ((JSONObject) o).getIntValue("type") == type) {
                all.add(o);
            }
        }
        return page(all, q);
    }

    /** One page of the play history, each entry dated its "daysAgo" before now. */
    JSONArray history(Map<String, String> q) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray all = new JSONArray();
        for (Object o : favor.getJSONArray("history")) {
            JSONObject item = ((JSONObject) o).clone();
            Calendar when = Calendar.getInstance();
            when.add(Calendar.DAY_OF_MONTH, -item.getIntValue("daysAgo"));
            item.put("date", format.format(when.getTime()));
            all.add(item);
        }
        return page(all, q);
    }

    JSONArray hot() {
        return favor.getJSONArray("hot");
    }

    private static JSONArray page(JSONArray all, Map<String, String> q) {
        int size = Integer.parseInt(q.getOrDefault("pageSize", "30"));
        int from = Math.min(all.size(), Math.max(0, (Integer.parseInt(q.getOrDefault("pageNo", "1")) - 1) * size));
        return new JSONArray(all.subList(from, Math.min(all.size(), from + size)));
    }
}
