package com.xiaomi.mitv.social.util.json;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Decodes message text into its JSON value (object, array, string, number, boolean).
 */
public final class MessageDecoder {
    private MessageDecoder() {
    }

    /** Null when the text is not JSON. */
    public static Object decode(Object data) {
        if (!(data instanceof String)) {
            return data;
        }
        try {
            return new JSONTokener((String) data).nextValue();
        } catch (JSONException e) {
            return null;
        }
    }
}
