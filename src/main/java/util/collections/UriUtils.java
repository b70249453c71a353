/*
 * Static helpers for URL strings and Uri objects: adding or testing a leading slash, extracting a
 * path, scheme or scheme-plus-host key, lower-casing, and turning a query string into a map whose
 * values can be typed by a prefix. Some helpers defer to WelviLio for hosts and base URLs, or to
 * RouteExtrasReader for readiness. LowerCaseMap relies on normalizeCase for its keys.
 */
package util.collections;

import android.net.Uri;
import android.text.TextUtils;

import app.util2.StringUtils;
import router.core.RouteExtrasReader;
import app.welvilio.WelviLio;

import java.util.HashMap;
import java.util.Map;

public class UriUtils {
    public static String withLeadingSlash(String path) {
        // Null passes through unchanged; "a/b" becomes "/a/b".
        return path == null || path.startsWith("/") ? path : ("/" + path);
    }

    public static String normalizeHost(String host) {
        return WelviLio.buildUrl(host);
    }

    public static boolean hasLeadingSlash(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith("/");
    }

    public static boolean isReady(RouteExtrasReader routeExtrasReader) {
        if (routeExtrasReader == null) return false;
        return routeExtrasReader.isReady();
    }

    public static String toPath(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        if (input.startsWith("/")) {
            return input;
        }

        // Only input with "://" after at least one character is parsed. Input starting with "/"
        // was returned above, and anything else, such as "host/x", yields "".
        if (input.indexOf("://") > 0) {
            Uri uri = Uri.parse(input);
            String path = uri.getPath();
            String fragment = uri.getFragment();
            if (!StringUtils.isEmptyOrNullString(fragment)) {
                path = path + "#" + fragment;
            }
            return withLeadingSlash(path);
        }

        return "";
    }

    public static String getScheme(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        // Empty input gives "", but a non-empty input without a scheme separator gives null, so
        // callers see two different "no scheme" results.
        int index = input.indexOf("://");
        if (index > 0) {
            return input.substring(0, index);
        }

        return null;
    }

    public static String getSchemeHostKey(Uri uri) {
        return uri == null ? null : buildBaseUrl(uri.getScheme(), uri.getHost());
    }

    public static String extractSchemeHost(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        if (input.indexOf("://") > 0) {
            Uri uri = Uri.parse(input);
            // Unlike buildBaseUrl, this keeps the original case of scheme and host.
            return uri.getScheme() + "://" + uri.getHost();
        }

        // Non-empty input without "://" falls back to the base URL from WelviLio.
        return WelviLio.getBaseUrl();
    }

    public static String buildBaseUrl(String scheme, String host) {
        // A null scheme or host becomes empty, so buildBaseUrl(null, null) is "://".
        return nullToEmpty(normalizeCase(scheme)) + "://" + nullToEmpty(normalizeCase(host));
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String normalizeCase(String str) {
        // Null and "" are returned as they are.
        return TextUtils.isEmpty(str) ? str : str.toLowerCase();
    }

    // Values prefixed with $I, $L, $F, $D or $B are converted to Integer, Long, Float, Double or Boolean.
    public static Object parseTypedValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        if (value.startsWith("$I")) {
            // Only the two-character prefix is stripped: "$I42" gives Integer 42, and malformed
            // text such as "$Iabc" throws NumberFormatException. For "$B", only "true" in any case
            // gives true, and any other text gives false.
            return Integer.valueOf(value.substring(2));
        } else if (value.startsWith("$L")) {
            return Long.valueOf(value.substring(2));
        } else if (value.startsWith("$F")) {
            return Float.valueOf(value.substring(2));
        } else if (value.startsWith("$D")) {
            return Double.valueOf(value.substring(2));
        } else if (value.startsWith("$B")) {
            return Boolean.valueOf(value.substring(2));
        }
        return value;
    }

    public static Map<String, Object> parseQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            // An empty query gives null rather than an empty map.
            return null;
        }

        Map<String, Object> queryMap = new HashMap<>();
        String[] components = query.split("&");
        if (components != null && components.length > 0) {
            for (String component : components) {
                int index = component.indexOf("=");
                // index > 0 skips components with no "=" and those with an empty key, such as
                // "=v".
                if (index > 0) {
                    String key = component.substring(0, index);
                    String value = null;
                    // "a=" stores a null value, since parseTypedValue returns null for it. A value
                    // is decoded, so an encoded web_url comes back whole.
                    if (index < component.length() - 1) {
                        value = Uri.decode(component.substring(index + 1));
                    }
                    // A repeated key keeps its last value.
                    queryMap.put(key, parseTypedValue(value));
                }
            }
        }
        return queryMap;
    }
}
