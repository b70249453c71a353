package track;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A page view reported by a web page: the page, where the user came from and the source;
 * sending it makes the page Analytics' current page.
 */
public class PageViewEvent {

    private final Map<String, String> fields;

    private PageViewEvent(Map<String, String> fields) {
        this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
    }

    public void send() {
        Analytics.getInstance().onPageView(fields.get("page"));
        Analytics.getInstance().report("pageView", fields);
    }

    public static class Builder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        public Builder setPage(String page) {
            fields.put("page", page);
            return this;
        }

        public Builder setReferrer(String referrer) {
            fields.put("referrer", referrer);
            return this;
        }

        public Builder setSource(String source) {
            fields.put("source", source);
            return this;
        }

        public PageViewEvent build() {
            return new PageViewEvent(fields);
        }
    }
}
