/*
 * Part of the HTTP stand-in (see HttpStandIn): the user's message center. Messages come from
 * data/messages.json; each one is handed out once by the increment query, feedback replies carry
 * the read marks the client posted, and the notice query tells whether anything is still to fetch.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

class MineData {
    private final JSONObject messages;
    private final Set<String> delivered = new HashSet<>();
    private final Set<Long> readReplies = new HashSet<>();

    MineData(File dataDir) throws IOException {
        messages = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "messages.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /** The messages not handed out yet, in the lists of the message list answer. */
    synchronized JSONObject increment() {
        JSONObject data = new JSONObject();
        for (String list : messages.keySet()) {
            JSONArray fresh = new JSONArray();
            for (Object o : messages.getJSONArray(list)) {
                JSONObject msg = (JSONObject) ((JSONObject) o).clone();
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
}
