/*
 * Static string checks and a simple query-string parser. isEmptyOrNullString also treats the
 * literal text null, in any letter case and with surrounding spaces, as empty. parseQuery relies
 * on it, so such input yields null instead of an empty map.
 */
package app.util2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.evlerio.quasanix.common.Logger;

public class StringUtils {

    public static String toNonBlankString(String value) {
        // Blank or null input becomes the four-character string "null"; any other input is
        // returned unchanged, untrimmed.
        return value != null && value.trim().length() != 0?value:"null";
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyOrNullString(String value) {
        // For example, " NULL " trims and lowercases to null and counts as empty, while a string
        // of spaces does not.
        return value == null || value.length() == 0 || "null".equals(value.trim().toLowerCase());
    }

    public static boolean isUrl(String url) {
        try {
            // Only URL syntax and a known protocol are checked; nothing is fetched.
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            Logger.logError(url + " is not a url");
            return false;
        }
    }


    public static boolean isHttpUrl(String str) {
        if(isEmptyOrNullString(str)) {
            return false;
        } else {
            return str.startsWith("http://") || str.startsWith("https://");
        }
    }

    public static Map<String, String> parseQuery(String query) {
        return parseQuery(query, "&");
    }

    public static Map<String, String> parseQuery(String query, String regex) {
        if (isEmptyOrNullString(query)) {
            return null;
        } else {
            Map<String, String> result = new HashMap(3);
            // regex goes to String.split as a regular expression, so separators such as | or .
            // must be escaped.
            String[] pairs = query.split(regex);
            if (pairs != null && pairs.length > 0) {
                String[] items = pairs;
                int count = pairs.length;

                for(int i = 0; i < count; ++i) {
                    String pair = items[i];
                    int separatorIndex = pair.indexOf("=");
                    // Pairs with no = or starting with = are skipped, and a duplicate key keeps
                    // its last value; nothing is URL-decoded. Example: a=1&b=&=x&c=3=4&a=5 gives
                    // a=5, b="", c="3=4".
                    if (separatorIndex > 0) {
                        String key = pair.substring(0, separatorIndex);
                        String value = "";
                        if (separatorIndex < pair.length() - 1) {
                            value = pair.substring(separatorIndex + 1);
                        }

                        result.put(key, value);
                    }
                }
            }

            return result;
        }
    }
}
