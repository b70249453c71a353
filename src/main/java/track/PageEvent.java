package track;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A page shown to the user; sending it makes it Analytics' current page.
 */
public class PageEvent {

    private PageEvent() {
    }

    public static class PageEventBuilder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        public PageEventBuilder setPage(String page) {
            fields.put("page", page);
            return this;
        }

        /** Marks the page view as carrying no extra data. */
        public PageEventBuilder setExtra() {
            fields.put("extra", "");
            return this;
        }

        public void send() {
            Analytics.getInstance().onPageView(fields.get("page"));
            Analytics.getInstance().report("page", fields);
        }
    }
}
