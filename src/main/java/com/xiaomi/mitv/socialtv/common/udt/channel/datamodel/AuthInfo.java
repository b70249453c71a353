/*
 * Holds an auth token, a security key and the separator that joined them. An instance can be built
 * directly, from a "token<separator>key" string, or from a JSON object with keys token, key and
 * separator. Each failed parse returns an instance whose three fields are null, not a null
 * reference. Equality and hash use only token and key, so instances that differ only in separator
 * are equal. toJSONObject writes all three fields, and toString returns that JSON text.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public final class AuthInfo extends ReturnDataModel {

    public static final String JSON_KEY_AUTH_TOKEN = "token";
    public static final String JSON_KEY_SECURITY = "key";
    public static final String JSON_KEY_SEPARATOR = "separator";
    private final String authToken;
    private final String security;
    private final String separator;

    private AuthInfo(String authToken, String security, String separator) {
        this.authToken = authToken;
        this.security = security;
        this.separator = separator;
    }

    public static AuthInfo build(String authToken, String security, String separator) {
        return new AuthInfo(authToken, security, separator);
    }

    /**
     * Shared result of every failed parse; callers test the fields, not the reference.
     */
    private static AuthInfo newEmptyAuth() {
        return new AuthInfo(null, null, null);
    }

    public static AuthInfo parse(String auth, String separator) {
        if (TextUtils.isEmpty(auth) || TextUtils.isEmpty(separator)) {
            return newEmptyAuth();
        }

        // The separator is quoted so it matches literally, but String.split still drops trailing
        // empty parts. So "abc|" split on "|" does not give two parts.
        String[] tokens = auth.split(Pattern.quote(separator));
        // Exactly two parts are needed: "abc|def" on "|" gives token abc and key def, while
        // "a|b|c" or "abc" gives the empty instance.
        if (tokens.length != 2) {
            return newEmptyAuth();
        }

        return new AuthInfo(tokens[0], tokens[1], separator);
    }

    public static AuthInfo parse(JSONObject object) {

        if (object == null) {
            return newEmptyAuth();
        }

        String authToken = null;
        String security = null;
        String separator = null;

        try {
            // getString throws when a key is missing, so lacking any one of the three keys yields
            // the empty instance.
            authToken = object.getString(JSON_KEY_AUTH_TOKEN);
            security = object.getString(JSON_KEY_SECURITY);
            separator = object.getString(JSON_KEY_SEPARATOR);
        } catch (JSONException e) {
            e.printStackTrace();
            return newEmptyAuth();
        }

        return new AuthInfo(authToken, security, separator);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuthInfo)) return false;

        AuthInfo authInfo = (AuthInfo) o;

        // Separator is not compared, matching hashCode.
        if (authToken != null ? !authToken.equals(authInfo.authToken) : authInfo.authToken != null)
            return false;
        if (security != null ? !security.equals(authInfo.security) : authInfo.security != null)
            return false;

        return true;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getSecurity() {
        return security;
    }

    public String getSeparator() {
        return separator;
    }

    @Override
    public int hashCode() {
        int result = authToken != null ? authToken.hashCode() : 0;
        result = 31 * result + (security != null ? security.hashCode() : 0);
        return result;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonAuth = new JSONObject();
        try {
            // org.json drops a key whose value is null, so the empty instance serializes to {}.
            jsonAuth.put(JSON_KEY_AUTH_TOKEN, this.authToken);
            jsonAuth.put(JSON_KEY_SECURITY, this.security);
            jsonAuth.put(JSON_KEY_SEPARATOR, this.separator);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonAuth;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
