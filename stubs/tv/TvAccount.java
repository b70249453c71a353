package tv;

import com.sun.net.httpserver.HttpExchange;
import com.xiaomi.accountsdk.account.exception.NoSuchUserException;
import com.xiaomi.accountsdk.account.exception.PasswordRequiredException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in TV's account (part of the TV stand-in, a device that is not rebuilt), on its HTTP
 * controller (port 6095). "action=getmitvaccount" answers the account signed in on the TV;
 * "action=loginmitvaccount" (a form POST of user, password and the TV's mac) signs the TV in
 * against the sign-in stand-in (passport.AccountServer). Status 0 is success, 1 an unknown
 * account, 2 a wrong password, 3 a login meant for another TV (mac), 4 a request without
 * credentials, 5 the account service unreachable.
 */
final class TvAccount {
    private static volatile String account;

    private TvAccount() {
    }

    static void clear() {
        account = null;
    }

    /** The account the TV is signed in to, or null. */
    static String account() {
        return account;
    }

    /** Answers an account request; false when the request is none. */
    static boolean answer(HttpExchange ex, Map<String, String> q) throws IOException {
        String action = q.get("action");
        int status;
        if ("getmitvaccount".equals(action)) {
            status = 0;
        } else if ("loginmitvaccount".equals(action)) {
            status = login(form(ex.getRequestBody()));
        } else {
            return false;
        }
        String held = account;
        JSONObject body;
        try {
            JSONObject data = new JSONObject();
            if (held != null) {
                data.put("account", held);
            }
            body = new JSONObject().put("status", status).put("msg", status == 0 ? "success" : "failed")
                    .put("data", data.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }

    private static int login(Map<String, String> form) {
        String user = form.get("user");
        String password = form.get("password");
        String mac = form.get("mac");
        if (user == null || password == null) {
            TvStandIn.record("account login without credentials");
            return 4;
        }
        if (mac != null && !mac.isEmpty() && !mac.equalsIgnoreCase(TvStandIn.MAC)) {
            TvStandIn.record("account login " + user + " for " + mac + ": not this TV");
            return 3;
        }
        try {
            passport.AccountServer.login(user, password);
        } catch (NoSuchUserException e) {
            TvStandIn.record("account login " + user + ": no such user");
            return 1;
        } catch (PasswordRequiredException e) {
            TvStandIn.record("account login " + user + ": wrong password");
            return 2;
        } catch (IOException e) {
            TvStandIn.record("account login " + user + ": " + e.getMessage());
            return 5;
        }
        account = user;
        TvStandIn.record("account login " + user);
        return 0;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        Map<String, String> map = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
