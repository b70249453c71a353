package tv;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TV's side of letting a phone app control it (part of the TV stand-in, a device that is not
 * rebuilt): the "checkAuth" call (app name, package, device name, the app's token). A token that
 * the TV user allowed is answered code 0. An unknown token puts a prompt on the TV (recorded as
 * "auth prompt DEVICE") and is answered 10400, waiting for the user, until the user answers it
 * ({@link #answer}); a refused token is answered 10401 once and then prompts again.
 */
public final class TvAppAuth {
    private static final Map<String, Boolean> answers = new HashMap<>();
    private static String waiting;

    private TvAppAuth() {
    }

    static synchronized void check(JSONArray args, JSONObject result) throws JSONException {
        String device = args != null ? args.optString(2) : "";
        String token = args != null ? args.optString(3) : "";
        Boolean answer = answers.get(token);
        if (Boolean.TRUE.equals(answer)) {
            result.put("code", 0).put("message", "allowed");
        } else if (Boolean.FALSE.equals(answer)) {
            answers.remove(token);
            result.put("code", 10401).put("message", "refused on the TV");
        } else {
            if (!token.equals(waiting)) {
                waiting = token;
                TvStandIn.record("auth prompt " + device);
            }
            result.put("code", 10400).put("message", "waiting for the user on the TV");
        }
    }

    /** The TV user answers the prompt on screen; false when no prompt is shown. */
    public static synchronized boolean answer(boolean allow) {
        if (waiting == null) {
            return false;
        }
        answers.put(waiting, allow);
        TvStandIn.record("auth " + (allow ? "allowed" : "refused"));
        waiting = null;
        return true;
    }
}
