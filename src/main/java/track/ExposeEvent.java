package track;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An item or page that came into view; reporting it hands its fields to Analytics.
 */
public class ExposeEvent {
    private final Map<String, String> fields;

    private ExposeEvent(Map<String, String> fields) {
        this.fields = fields;
    }

    public void report() {
        Analytics.getInstance().report("expose", fields);
    }

    public static class ExposeEventBuilder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        public ExposeEventBuilder setPage(String page) {
            fields.put("page", page);
            return this;
        }

        public ExposeEventBuilder setPackageName(String packageName) {
            fields.put("package", packageName);
            return this;
        }

        public ExposeEvent build() {
            return new ExposeEvent(new LinkedHashMap<>(fields));
        }
    }
}
