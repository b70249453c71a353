package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screenshot community's storage and shares, held in memory. "/fds/bucket/object": a PUT with
 * an Authorization header stores the object's bytes, a GET reads them back (the object storage the
 * upload client is pointed at). A share (form fields url, text, md5) is kept, newest first, with an
 * id, when its url names a stored object; otherwise it is refused. The feed starts from the shares
 * of data/screenshot_shares.json, each with its comments; it is read in pages, newest first or
 * most appraised first, filtered by topic (a "#topic#" in the text) or media, and each share's
 * comments are read in pages too, as are the comments on one user's shares since a time.
 */
final class ScreenshotShares {
    /** Comments each feed entry carries; the rest are read with comments(). */
    static final int FEED_COMMENTS = 5;
    private final Map<String, byte[]> objects = new HashMap<>();
    private final JSONArray shares = new JSONArray();

    ScreenshotShares(File dataDir) throws IOException {
        shares.addAll(JSONArray.parseArray(new String(Files.readAllBytes(new File(dataDir, "screenshot_shares.json")
                .toPath()), StandardCharsets.UTF_8)));
    }

    synchronized void object(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] answer = new byte[0];
        int status = 200;
        if ("PUT".equals(ex.getRequestMethod())) {
            if (ex.getRequestHeaders().getFirst("Authorization") == null) {
                status = 403;
            } else {
                objects.put(path, read(ex.getRequestBody()));
            }
        } else if (objects.containsKey(path)) {
            answer = objects.get(path);
        } else {
            status = 404;
        }
        System.out.println("[http stand-in] " + ex.getRequestMethod() + " " + path + " -> " + status);
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The share's id, or null when its url names no stored object. */
    synchronized Integer share(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String url = fields.getOrDefault("url", "");
        int at = url.indexOf("/fds/");
        if (at < 0 || !objects.containsKey(url.substring(at))) {
            return null;
        }
        JSONObject share = new JSONObject();
        share.put("id", String.valueOf(shares.size() + 1));
        share.put("url", url);
        share.put("text", fields.get("text"));
        share.put("subject", fields.get("text"));
        share.put("md5", fields.get("md5"));
        share.put("create_time", System.currentTimeMillis());
        share.put("appraise", 0);
        share.put("comments", new JSONArray());
        shares.add(0, share);
        return shares.size();
    }

    /**
     * One page (pageNo from 1, pageSize a page) of the feed: shares of a media (mediaId) or with a
     * topic, newest first or, with sortByHot=true, most appraised first. Each carries its first
     * comments and their total.
     */
    synchronized JSONObject list(Map<String, String> q) {
        String topic = q.get("topic");
        long mediaId = Long.parseLong(q.getOrDefault("mediaId", "-1"));
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < shares.size(); i++) {
            JSONObject share = shares.getJSONObject(i);
            String subject = share.getString("subject");
            if ((topic == null || (subject != null && subject.contains("#" + topic + "#")))
                    && (mediaId < 0 || share.getLongValue("media_id") == mediaId)) {
                found.add(share);
            }
        }
        boolean hot = "true".equals(q.get("sortByHot"));
        found.sort((a, b) -> hot ? Integer.compare(b.getIntValue("appraise"), a.getIntValue("appraise"))
                : Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
        JSONArray docs = new JSONArray();
        for (JSONObject share : page(found, q)) {
            JSONObject doc = new JSONObject(new HashMap<>(share));
            doc.remove("comments");
            List<JSONObject> comments = comments(share);
            JSONObject comment = new JSONObject();
            comment.put("total", comments.size());
            comment.put("docs", new JSONArray(new ArrayList<>(comments.subList(0, Math.min(FEED_COMMENTS, comments.size())))));
            doc.put("comment", comment);
            docs.add(doc);
        }
        return docs(docs, found.size());
    }

    /** One page of a share's comments, oldest first; null for an unknown share. */
    synchronized JSONObject comments(Map<String, String> q) {
        for (int i = 0; i < shares.size(); i++) {
            JSONObject share = shares.getJSONObject(i);
            if (share.getString("id").equals(q.get("id"))) {
                List<JSONObject> comments = comments(share);
                return docs(new JSONArray(new ArrayList<>(page(comments, q))), comments.size());
            }
        }
        return null;
    }

    /** One page of the comments others made on a user's shares after timeStamp, newest first, each with its share. */
    synchronized JSONObject replies(Map<String, String> q) {
        long userId = Long.parseLong(q.getOrDefault("userId", "0"));
        long since = Long.parseLong(q.getOrDefault("timeStamp", "0"));
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < shares.size(); i++) {
            JSONObject share = shares.getJSONObject(i);
            if (share.getLongValue("user_id") != userId) {
                continue;
            }
            JSONObject photo = new JSONObject(new HashMap<>(share));
            photo.remove("comments");
            for (JSONObject c : comments(share)) {
                if (c.getLongValue("user_id") != userId && c.getLongValue("create_time") > since) {
                    JSONObject reply = new JSONObject(new HashMap<>(c));
                    reply.put("photo", photo);
                    found.add(reply);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
        return docs(new JSONArray(new ArrayList<>(page(found, q))), found.size());
    }

    private static List<JSONObject> comments(JSONObject share) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = share.getJSONArray("comments");
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject c = all.getJSONObject(i);
            c.put("photo_id", share.getString("id"));
            list.add(c);
        }
        return list;
    }

    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> q) {
        int size = Integer.parseInt(q.getOrDefault("pageSize", "10"));
        int from = Math.max(0, (Integer.parseInt(q.getOrDefault("pageNo", "1")) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static JSONObject docs(JSONArray docs, int total) {
        JSONObject data = new JSONObject();
        data.put("docs", docs);
        data.put("total", total);
        return data;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
