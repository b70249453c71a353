package track;

import com.evlerio.quasanix.common.Logger;

import java.util.Map;
import java.util.UUID;

/**
 * The analytics session: one id for the life of the process, the page the user saw last (from
 * page-view events), and the log that reported events go to (there is no analytics server in
 * this build).
 */
public class Analytics {

    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    private final String sessionId = UUID.randomUUID().toString();
    private volatile String page;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static String getSessionId() {
        return INSTANCE.sessionId;
    }

    /** The page of the latest page view, or null before the first one. */
    public static String getPage() {
        return INSTANCE.page;
    }

    public static String getCurrentPage() {
        return getPage();
    }

    void onPageView(String newPage) {
        page = newPage;
    }

    /** Reports one event of the given kind with its parameters. */
    public void report(String kind, Map<String, ?> params) {
        Logger.info(TAG, kind + " session=" + sessionId + " " + params);
    }
}
