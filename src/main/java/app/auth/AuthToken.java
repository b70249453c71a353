package app.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account token kept with a TV identity: the token and its security key, stored as JSON inside the
 * identity's JSON.
 */
public class AuthToken {

    private final String token;
    private final String security;

    public AuthToken(String token, String security) {
        this.token = token;
        this.security = security;
    }

    public String getToken() {
        return token;
    }

    public static AuthToken fromJson(Context context, JSONObject json) {
        return new AuthToken(json.optString("token", null), json.optString("security", null));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", token);
        json.put("security", security);
        return json;
    }
}
