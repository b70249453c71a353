/*
 * Stand-in for the remote download ("xunlei") cloud service and for the download module of one
 * TV, which the app asks for the TV's peer id, machine code and bind state. A small JDK HttpServer
 * on this machine that starts from stubs/server/data/xunlei.json (the TV's ids, settings and
 * tasks) and changes that state as the requests ask: binding by machine code, making, pausing and
 * starting tasks. Every answer is a JSON object whose "rtn" is 0 on success. The app reaches it
 * through the system properties "tvassistant.host.HOST" (for the service's host and for the TV's
 * address), which start(port) returns the value for.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class XunleiStandIn {
    private final JSONObject device;
    private final JSONArray tasks;
    private int nextId;

    private XunleiStandIn(JSONObject device) {
        this.device = device;
        this.tasks = device.getJSONArray("tasks");
        for (int i = 0; i < tasks.size(); i++) {
            nextId = Math.max(nextId, Integer.parseInt(tasks.getJSONObject(i).getString("id")));
        }
    }

    /** Starts a stand-in with the state of the data file and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        String dir = System.getProperty("standin.data", "stubs/server/data");
        String text = new String(Files.readAllBytes(new File(dir, "xunlei.json").toPath()), StandardCharsets.UTF_8);
        XunleiStandIn standIn = new XunleiStandIn(JSON.parseObject(text));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", standIn::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = HttpStandIn.query(ex);
        System.out.println("[xunlei stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI());
        JSONObject answer;
        if (path.equals("/getsysinfo")) {
            answer = ok();
            answer.put("pid", device.getString("pid"));
            answer.put("code", device.getString("code"));
            answer.put("bound", device.getBooleanValue("bound"));
        } else if (path.equals("/bind")) {
            if (!device.getString("code").equals(q.get("code"))) {
                answer = error(1, "invalid code");
            } else {
                device.put("bound", true);
                answer = ok();
            }
        } else if (path.equals("/urlinfo")) {
            answer = urlInfo(q.get("url"));
        } else if (!device.getString("pid").equals(q.get("pid"))) {
            answer = error(3, "unknown device");
        } else if (!device.getBooleanValue("bound")) {
            answer = error(4, "device not bound");
        } else if (path.equals("/list")) {
            answer = list(q.get("type"), Integer.parseInt(q.getOrDefault("pos", "0")));
        } else if (path.equals("/pause")) {
            answer = setState(q.get("tasks"), "running", "paused");
        } else if (path.equals("/start")) {
            answer = setState(q.get("tasks"), "paused", "running");
        } else if (path.equals("/settings")) {
            answer = ok();
            answer.put("path", device.getString("path"));
            answer.put("maxRunning", device.getIntValue("maxRunning"));
        } else if (path.equals("/createTask")) {
            answer = create(q.get("url"), q.get("name"));
        } else {
            answer = error(404, "no such path " + path);
        }
        HttpStandIn.send(ex, 200, answer);
    }

    /** "downloading" holds the running and paused tasks, "downloaded" the finished ones. */
    private JSONObject list(String type, int pos) {
        JSONArray page = new JSONArray();
        int seen = 0;
        for (int i = 0; i < tasks.size(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            boolean done = "done".equals(task.getString("state"));
            if (done == "downloaded".equals(type) && seen++ >= pos) {
                page.add(task);
            }
        }
        JSONObject answer = ok();
        answer.put("tasks", page);
        return answer;
    }

    /** Every task named must be in state from; none changes otherwise. */
    private JSONObject setState(String ids, String from, String to) {
        if (ids == null || ids.isEmpty()) {
            return error(5, "no tasks");
        }
        String[] names = ids.split(",");
        for (String id : names) {
            JSONObject task = find(id);
            if (task == null || !from.equals(task.getString("state"))) {
                return error(6, "task " + id + " is not " + from);
            }
        }
        for (String id : names) {
            find(id).put("state", to);
        }
        return ok();
    }

    private JSONObject create(String url, String name) {
        if (url == null || name == null) {
            return error(5, "no address");
        }
        JSONObject task = new JSONObject();
        task.put("id", String.valueOf(++nextId));
        task.put("name", name);
        task.put("url", url);
        task.put("state", "running");
        task.put("progress", 0);
        tasks.add(task);
        return ok();
    }

    /** The file name is the last part of the address's path; only http, https and ftp are taken. */
    private static JSONObject urlInfo(String url) {
        if (url == null || !url.matches("(?i)(https?|ftp)://[^/]+/.*[^/]")) {
            return error(7, "unsupported address");
        }
        JSONObject answer = ok();
        answer.put("url", url);
        answer.put("name", url.substring(url.lastIndexOf('/') + 1));
        answer.put("size", -1);
        return answer;
    }

    private JSONObject find(String id) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.getJSONObject(i).getString("id").equals(id)) {
                return tasks.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject ok() {
        JSONObject answer = new JSONObject();
        answer.put("rtn", 0);
        answer.put("msg", "");
        return answer;
    }

    private static JSONObject error(int rtn, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("rtn", rtn);
        answer.put("msg", msg);
        return answer;
    }
}
