/*
 * App part of the TV stand-in (see TvStandIn): holds the apps "installed" on the TV and answers
 * the phone's app method calls from them: getInstalledPackages (the list as a data block, with an
 * empty result),
 * installApp (by market app id, resolved through stubs/server/data/market.json),
 * installAppByPkgName, uninstallApp and openApp. Installs and removals change the held list.
 */
package tv;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.MarketData;

public class TvApps {
    /** Status of an install reply: installed. */
    static final int INSTALLED = 8;
    /** Status of an install reply: failed (with "code"). */
    static final int FAILED = 7;

    private static final Map<String, JSONObject> apps = new LinkedHashMap<>();

    static {
        reset();
    }

    /** Puts the TV back to the apps it ships with. */
    public static synchronized void reset() {
        apps.clear();
        add("com.standin.tv.launcher", "Launcher", "1.0", 1);
        add("com.standin.tv.player", "Player", "2.3", 23);
        add("com.standin.tv.settings", "Settings", "1.2", 12);
    }

    public static synchronized List<String> installedPackages() {
        return new ArrayList<>(apps.keySet());
    }

    /**
     * Fills result (and ret for block data) for an app method; returns the reply's body bytes, or
     * null when name is no app method.
     */
    static synchronized byte[] answer(String name, JSONArray args, JSONObject result, JSONObject ret) throws JSONException {
        String first = args != null && args.length() > 0 ? args.optString(0) : "";
        switch (name) {
            case "getInstalledPackages": {
                byte[] list = new JSONArray(apps.values()).toString().getBytes(StandardCharsets.UTF_8);
                // block data: the list in the body, an empty result beside "finish" and "dataInfo"
                ret.put("finish", true).put("dataInfo", new JSONObject().put("type", 1).put("offset", 0).put("divider", list.length));
                return list;
            }
            case "installApp": {
                JSONObject app = marketApp(first);
                if (app == null) {
                    result.put("status", FAILED).put("code", 10);
                } else {
                    add(app.optString("packageName"), app.optString("name"), app.optString("verName"), app.optInt("verCode"));
                    result.put("status", INSTALLED);
                }
                return new byte[0];
            }
            case "installAppByPkgName":
                add(first, first, "1.0", 1);
                result.put("status", INSTALLED);
                return new byte[0];
            case "uninstallApp":
                if (apps.remove(first) == null) {
                    ret.put("status", 1).put("error_msg", "not installed: " + first);
                }
                return new byte[0];
            case "openApp":
                if (!apps.containsKey(first)) {
                    ret.put("status", 1).put("error_msg", "not installed: " + first);
                }
                return new byte[0];
            default:
                return null;
        }
    }

    private static void add(String pkg, String label, String verName, int verCode) {
        try {
            apps.put(pkg, new JSONObject().put("package", pkg).put("label", label).put("verName", verName)
                    .put("verCode", verCode).put("totalSize", "1048576").put("flag", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject marketApp(String appId) {
        try {
            com.alibaba.fastjson.JSONObject app = MarketData.findApp(new File(System.getProperty("standin.data", "stubs/server/data")), appId);
            return app == null ? null : new JSONObject(app.toJSONString());
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
