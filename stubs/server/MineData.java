/*
 * Part of the HTTP stand-in (see HttpStandIn): the user's message center and feedback. Messages come
 * from data/messages.json; each one is handed out once by the increment query, feedback replies
 * carry the read marks the client posted, and the notice query tells whether anything is still to
 * fetch. Feedback keeps each device's conversation: every message posted gets an id and a reply,
 * and uploaded logs are recorded with their size. Orders come from data/purchases.json, answered
 * as the window of them that the request asks for.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MineData {
    private final JSONObject messages;
    private final Set<String> delivered = new HashSet<>();
    private final Set<Long> readReplies = new HashSet<>();
    private final Map<String, JSONArray> feedback = new HashMap<>();
    private final List<String> logs = new ArrayList<>();
    private final JSONArray purchases;

    MineData(File dataDir) throws IOException {
        messages = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "messages.json").toPath()),
                StandardCharsets.UTF_8));
        purchases = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "purchases.json").toPath()),
                StandardCharsets.UTF_8)).getJSONArray("list");
    }

    /** The orders from start on, at most count of them. */
    synchronized JSONObject purchases(int start, int count) {
        int from = Math.min(Math.max(0, start), purchases.size());
        int to = (int) Math.min(purchases.size(), (long) from + Math.max(0, count));
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(purchases.subList(from, to)));
        return data;
    }

    /** The messages not handed out yet, in the lists of the message list answer. */
    synchronized JSONObject increment() {
        JSONObject data = new JSONObject();
        for (String list : messages.keySet()) {
            JSONArray fresh = new JSONArray();
            for (Object o : messages.getJSONArray(list)) {
                JSONObject msg = ((JSONObject) o).clone();
                if (delivered.add(msg.getString("messageId"))) {
                    if (msg.containsKey("feedbackReplyId")) {
                        msg.put("status", readReplies.contains(msg.getLong("feedbackReplyId")) ? 1 : 0);
                    }
                    fresh.add(msg);
                }
            }
            data.put(list, fresh);
        }
        return data;
    }

    /** Records the feedback replies the client marked read; answers how many were new. */
    synchronized int markRead(String body) {
        JSONArray ids = JSON.parseObject(body).getJSONArray("replyIds");
        int added = 0;
        for (int i = 0; ids != null && i < ids.size(); i++) {
            added += readReplies.add(ids.getLong(i)) ? 1 : 0;
        }
        return added;
    }

    synchronized JSONObject notice() {
        JSONObject notice = new JSONObject();
        boolean remind = false;
        boolean feedback = false;
        for (String list : messages.keySet()) {
            for (Object o : messages.getJSONArray(list)) {
                JSONObject msg = (JSONObject) o;
                if (!delivered.contains(msg.getString("messageId"))) {
                    if (msg.containsKey("feedbackReplyId")) {
                        feedback |= !readReplies.contains(msg.getLong("feedbackReplyId"));
                    } else {
                        remind = true;
                    }
                }
            }
        }
        notice.put("remindMessageNotice", remind);
        notice.put("feedbackNotice", feedback);
        return notice;
    }

    /** Posts a device's feedback message; an empty one is refused as too short (code 100). */
    synchronized JSONObject postFeedback(String did, String body) {
        JSONObject posted = JSON.parseObject(body);
        JSONObject answer = new JSONObject();
        String msg = posted.getString("msg");
        if (msg == null || msg.trim().isEmpty()) {
            answer.put("code", 100);
            return answer;
        }
        JSONArray talk = feedback.computeIfAbsent(String.valueOf(did), k -> new JSONArray());
        int id = talk.size() + 1;
        talk.add(entry(id, msg, posted.getString("user")));
        talk.add(entry(id + 1, "已收到您的反馈：" + msg, "support"));
        answer.put("code", 0);
        answer.put("msg_id", id);
        return answer;
    }

    /** The device's feedback messages after maxId, at most pageSize of them. */
    synchronized JSONObject feedbackList(String did, int maxId, int pageSize) {
        JSONArray talk = feedback.getOrDefault(String.valueOf(did), new JSONArray());
        JSONArray page = new JSONArray();
        for (Object o : talk) {
            if (((JSONObject) o).getIntValue("_id") > maxId && page.size() < pageSize) {
                page.add(o);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("total", talk.size());
        answer.put("data", page.toJSONString());
        return answer;
    }

    synchronized JSONObject uploadLog(String did, int bytes) {
        logs.add(did + " " + bytes);
        JSONObject answer = new JSONObject();
        answer.put("code", bytes > 0 ? 0 : 400);
        return answer;
    }

    private static JSONObject entry(int id, String msg, String user) {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("user", user);
        JSONObject entry = new JSONObject();
        entry.put("_id", id);
        entry.put("data", data.toJSONString());
        return entry;
    }
}
