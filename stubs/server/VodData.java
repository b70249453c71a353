/*
 * Third-party video catalogue part of the HTTP stand-in (see HttpStandIn): answers the catalogue's
 * programme pages and subjects from stubs/server/data/vod.json, computing each answer from the
 * request (programme code, page index and size, subject code). The app reaches these paths through
 * the system property "tvassistant.vod.url" (read by net.ApiClient.requestJson).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class VodData {
    private final JSONObject vod;

    VodData(File dataDir) throws IOException {
        vod = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "vod.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /** One page of a programme code; pages count from 1; an unknown code has no pages. */
    JSONObject programs(Map<String, String> q) {
        JSONArray all = vod.getJSONObject("programs").getJSONArray(q.get("code"));
        JSONObject answer = new JSONObject();
        JSONArray data = new JSONArray();
        answer.put("data", data);
        if (all == null) {
            return answer;
        }
        int size = Integer.parseInt(q.getOrDefault("pageSize", "30"));
        int page = Integer.parseInt(q.getOrDefault("pageIndex", "1"));
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        JSONObject block = new JSONObject();
        block.put("title", q.get("code"));
        block.put("pageCount", Math.max(1, (all.size() + size - 1) / size));
        block.put("items", new JSONArray(all.subList(from, Math.min(all.size(), from + size))));
        data.add(block);
        return answer;
    }

    /** A subject with its items in one group; an unknown code gives no subject. */
    JSONObject subject(Map<String, String> q) {
        JSONObject found = vod.getJSONObject("subjects").getJSONObject(q.get("code"));
        JSONObject answer = new JSONObject();
        if (found != null) {
            JSONObject group = new JSONObject();
            group.put("items", found.getJSONArray("items"));
            JSONObject subject = new JSONObject();
            subject.put("title", found.getString("title"));
            subject.put("subjectItems", new JSONArray(java.util.Collections.singletonList(group)));
            answer.put("subject", subject);
        }
        return answer;
    }
}
