/*
 * Stand-in for the app's HTTP API servers (the backend behind app.data2.ApiClient). A small JDK
 * HttpServer on this machine that answers the app's requests from the plain data files under
 * stubs/server/data/, computing each answer from the request (ids, page numbers, version headers),
 * and the song page of the TV's karaoke app (changba_song.html), whose address the TV stand-in gives.
 * The app reaches it through the system property "tvassistant.api.url" (read by ApiClient.init).
 * Start it with start(port) from tests or with main(port) from the start command.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpStandIn {
    /** Blocks per page of /backend/v1/home/blockPage. */
    static final int PAGE_SIZE = 3;

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, HttpHandler> routes = new LinkedHashMap<>();

    private HttpStandIn(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        routes.put("/backend/v1/home/channels", ex -> reply(ex, channels(query(ex))));
        routes.put("/backend/v1/home/blocks", ex -> reply(ex, blocks(query(ex))));
        routes.put("/backend/v1/home/blockPage", ex -> reply(ex, blockPage(query(ex))));
        routes.put("/backend/v1/settings", ex -> reply(ex, settings(ex.getRequestHeaders().getFirst("APP-VERSION-CODE"),
                "http://" + ex.getRequestHeaders().getFirst("Host") + "/")));
        String apk = JSON.parseObject(read("settings.json")).getJSONObject("upgradeSettings")
                .getString("downloadUrl").replace("{base}", "/");
        routes.put(apk, ex -> sendPackage(ex, apk));
        routes.put("/backend/v1/child/info", ex -> reply(ex, ok(read("child_info.json"))));
        routes.put("/backend/v1/video/home", ex -> reply(ex, ok(read("video_home.json"))));
        MarketData market = new MarketData(dataDir);
        routes.put("/backend/v1/app/home", ex -> reply(ex, ok(market.home())));
        routes.put("/backend/v1/app/tag", ex -> reply(ex, ok(market.tags())));
        routes.put("/backend/v1/app/filter", ex -> reply(ex, ok(market.filter(query(ex)))));
        routes.put("/backend/v1/app/detail", ex -> {
            JSONObject detail = market.detail(query(ex));
            reply(ex, detail == null ? error(404, "unknown package") : ok(detail));
        });
        routes.put("/backend/v1/app/search", ex -> reply(ex, ok(market.search(query(ex)))));
        routes.put("/backend/v1/app/third/search", ex -> reply(ex, ok(market.searchOther(query(ex)))));
        StoreData store = new StoreData(dataDir);
        routes.put("/backend/v1/appstore/search", ex -> reply(ex, store.search(query(ex))));
        routes.put("/backend/v1/appstore/hotsearch", ex -> reply(ex, store.hotSearch()));
        routes.put("/backend/v1/appstore/category", ex -> reply(ex, store.category()));
        routes.put("/backend/v1/appstore/album", ex -> reply(ex, store.album(query(ex))));
        routes.put("/backend/v1/appstore/metro", ex -> reply(ex, store.metro(query(ex))));
        routes.put("/backend/v1/appstore/latestcharts", ex -> reply(ex, store.charts(false)));
        routes.put("/backend/v1/appstore/topcharts", ex -> reply(ex, store.charts(true)));
        routes.put("/backend/v1/appstore/banner", ex -> reply(ex, store.banner()));
        routes.put("/backend/v1/appstore/filter", ex -> reply(ex, store.filter()));
        OtherStoreData otherStores = new OtherStoreData(dataDir);
        routes.put("/openapi/sou.php", ex -> reply(ex, otherStores.searchFirst(query(ex))));
        routes.put("/v1/search.json", ex -> reply(ex, otherStores.searchSecond(query(ex))));
        addMine(dataDir);
        addSearch(dataDir);
        FavorData favor = new FavorData(dataDir);
        routes.put("/backend/v1/media/bookmarks", ex -> reply(ex, ok(favor.bookmarks(query(ex)))));
        routes.put("/backend/v1/media/history", ex -> reply(ex, ok(favor.history(query(ex)))));
        routes.put("/backend/v1/media/hotMedias", ex -> reply(ex, ok(favor.hot())));
        routes.put("/backend/v1/screenshot/hotTopics", ex -> reply(ex, ok(hotTopics(query(ex)))));
        routes.put("/backend/v1/screenshot/topicsBanner", ex -> reply(ex, ok(topicsBanner())));
        ScreenshotShares shares = new ScreenshotShares(dataDir);
        routes.put("/backend/v1/screenshot/list", ex -> reply(ex, ok(shares.list(query(ex)))));
        routes.put("/backend/v1/screenshot/comments", ex -> {
            JSONObject page = shares.comments(query(ex));
            reply(ex, page == null ? error(404, "unknown share") : ok(page));
        });
        routes.put("/backend/v1/screenshot/replies", ex -> reply(ex, ok(shares.replies(query(ex)))));
        routes.put("/backend/v1/screenshot/share", ex -> {
            Integer id = shares.share(body(ex));
            reply(ex, id == null ? error(400, "no such uploaded object") : ok(id));
        });
        // the song page of the TV's karaoke app, whose address the TV stand-in gives the phone
        routes.put("/changba/song", ex -> send(ex, 200, "text/html; charset=utf-8", read("changba_song.html")));
        server.createContext("/fds/", shares::object);
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** The message center, account deletion, purchase history and feedback paths (MineData). */
    private void addMine(File dataDir) throws IOException {
        MineData mine = new MineData(dataDir);
        routes.put("/backend/v1/user/message/increment/march", ex -> reply(ex, ok(mine.increment())));
        routes.put("/backend/v1/user/upload/markread", ex -> reply(ex, ok(mine.markRead(body(ex)))));
        routes.put("/backend/v1/user/message/notice", ex -> reply(ex, ok(mine.notice())));
        routes.put("/backend/v1/user/cancel", ex -> reply(ex, ok(null)));
        routes.put("/backend/v1/user/purchase/history", ex -> {
            Map<String, String> q = query(ex);
            reply(ex, ok(mine.purchases(Integer.parseInt(q.getOrDefault("start", "0")),
                    Integer.parseInt(q.getOrDefault("count", "10")))));
        });
        routes.put("/post_message", ex -> reply(ex, mine.postFeedback(query(ex).get("did"), body(ex))));
        routes.put("/get_message_list", ex -> {
            Map<String, String> q = query(ex);
            reply(ex, mine.feedbackList(q.get("did"), Integer.parseInt(q.getOrDefault("max_id", "0")),
                    Integer.parseInt(q.getOrDefault("page_size", "10"))));
        });
        routes.put("/tvservice/phone/uploadlog", ex -> {
            JSONObject answer = mine.uploadLog(ex.getRequestHeaders().getFirst("deviceid"), body(ex).length());
            send(ex, answer.getIntValue("code") == 0 ? 200 : 400, answer);
        });
    }

    /** The search page's hot words, suggestions and results (SearchData); the video catalogue (VodData). */
    private void addSearch(File dataDir) throws IOException {
        SearchData search = new SearchData(dataDir);
        routes.put("/backend/v1/search/hotSearchMedias", ex -> reply(ex, ok(search.hotWords())));
        routes.put("/backend/v1/search/searchThink", ex -> reply(ex, ok(search.suggest(query(ex)))));
        routes.put("/backend/v1/search/search", ex -> reply(ex, ok(search.results(query(ex)))));
        VodData vod = new VodData(dataDir);
        routes.put("/Service/V2/queryPrograms", ex -> reply(ex, vod.programs(query(ex))));
        routes.put("/Service/V2/container", ex -> reply(ex, vod.programs(query(ex))));
        routes.put("/Service/V2/Subject", ex -> reply(ex, vod.subject(query(ex))));
    }

    private static String body(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 picks a free one) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        String dir = System.getProperty("standin.data", "stubs/server/data");
        HttpStandIn standIn = new HttpStandIn(port, new File(dir));
        return "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("HTTP stand-in listening at " + url);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        HttpHandler handler = routes.get(path);
        System.out.println("[http stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            if (handler == null) {
                send(ex, 404, error(404, "no such path " + path));
            } else {
                handler.handle(ex);
            }
        } catch (RuntimeException e) {
            send(ex, 500, error(500, String.valueOf(e)));
        }
    }

    /** One page (pageNo from 1, 10 a page) of the hot screenshot topics in screenshot_topics.json. */
    JSONObject hotTopics(Map<String, String> q) throws IOException {
        JSONArray all = JSON.parseArray(read("screenshot_topics.json"));
        int from = Math.max(0, (Integer.parseInt(q.getOrDefault("pageNo", "1")) - 1) * 10);
        JSONObject page = new JSONObject();
        page.put("topics", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()))));
        return page;
    }

    /** The topic banners of the community's home page: one per topic of screenshot_topics.json. */
    JSONObject topicsBanner() throws IOException {
        JSONArray banners = new JSONArray();
        for (Object topic : JSON.parseArray(read("screenshot_topics.json"))) {
            JSONObject banner = new JSONObject();
            banner.put("topic", ((JSONObject) topic).getString("title"));
            banners.add(banner);
        }
        JSONObject data = new JSONObject();
        data.put("banners", banners);
        return data;
    }

    /** Channels of a tag: channels.json maps each tagId to its channel list. */
    JSONObject channels(Map<String, String> q) throws IOException {
        JSONArray list = JSON.parseObject(read("channels.json")).getJSONArray(q.get("tagId"));
        return list == null ? error(404, "unknown tagId " + q.get("tagId")) : ok(list);
    }

    /** All blocks of a channel, from blocks/<id>.json. */
    JSONObject blocks(Map<String, String> q) throws IOException {
        JSONArray all = channelBlocks(q.get("id"));
        return all == null ? error(404, "unknown channel " + q.get("id")) : ok(all);
    }

    /** One page of a channel's blocks; pages count from 1. */
    JSONObject blockPage(Map<String, String> q) throws IOException {
        JSONArray all = channelBlocks(q.get("id"));
        if (all == null) {
            return error(404, "unknown channel " + q.get("id"));
        }
        int page = Integer.parseInt(q.getOrDefault("pageNum", "1"));
        int pageCount = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(all.size(), Math.max(0, (page - 1) * PAGE_SIZE));
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JSONObject data = new JSONObject();
        data.put("pageCount", pageCount);
        data.put("pageNow", page);
        data.put("homeResourceBlocks", new JSONArray(all.subList(from, to)));
        return ok(data);
    }

    /**
     * Settings with the upgrade offer worked out from the client's version code: below
     * minVersionCode is a forced upgrade (2), below latestVersionCode an optional one (1), else none
     * (0).
     */
    JSONObject settings(String versionCodeHeader, String base) throws IOException {
        JSONObject settings = JSON.parseObject(read("settings.json").replace("{base}", base));
        JSONObject upgrade = settings.getJSONObject("upgradeSettings");
        int client = versionCodeHeader == null ? 0 : Integer.parseInt(versionCodeHeader.trim());
        int code = client < upgrade.getIntValue("minVersionCode") ? 2
                : client < upgrade.getIntValue("latestVersionCode") ? 1 : 0;
        upgrade.put("upgradeCode", code);
        return ok(settings);
    }

    /** The app package that the upgrade offer links to: a small generated file, not a real app. */
    private static void sendPackage(HttpExchange ex, String path) throws IOException {
        send(ex, 200, "application/vnd.android.package-archive", "stand-in package " + path + "\n");
    }

    private JSONArray channelBlocks(String id) throws IOException {
        File f = new File(dataDir, "blocks/" + Integer.parseInt(id) + ".json");
        return f.isFile() ? JSON.parseArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : null;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static JSONObject ok(Object data) {
        JSONObject o = new JSONObject();
        o.put("code", 200);
        o.put("msg", "ok");
        o.put("data", data instanceof String ? JSON.parse((String) data) : data);
        return o;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void reply(HttpExchange ex, JSONObject body) throws IOException {
        send(ex, 200, body);
    }

    static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toJSONString());
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
