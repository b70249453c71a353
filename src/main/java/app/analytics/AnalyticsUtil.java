/*
 * Static hooks for recording an analytics event, with or without one parameter; both bodies are
 * empty.
 */
package app.analytics;

import android.content.Context;

public class AnalyticsUtil {

    public static void recordEventWithParam(String eventId, String param) {
    }

    public static void recordEvent(Context context, String eventId) {
    }
}
