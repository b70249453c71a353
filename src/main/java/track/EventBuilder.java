package track;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A custom analytics event: its names (category, event, action, ...) and a JSON parameter object,
 * reported through Analytics.
 */
public class EventBuilder {

    private final Analytics analytics;
    private final Map<String, Object> fields;

    private EventBuilder(Builder builder) {
        this.analytics = builder.analytics;
        this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(builder.fields));
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    public void report() {
        analytics.report("event", fields);
    }

    public void send() {
        report();
    }

    public static class Builder {
        private Analytics analytics = Analytics.getInstance();
        private final Map<String, Object> fields = new LinkedHashMap<>();

        private Builder put(String key, Object value) {
            fields.put(key, value);
            return this;
        }

        public Builder setAnalytics(Analytics analytics) {
            this.analytics = analytics;
            return this;
        }

        public Builder setCategory(String value) {
            return put("category", value);
        }

        public Builder setAction(String value) {
            return put("action", value);
        }

        public Builder action(String value) {
            return setAction(value);
        }

        public Builder setEvent(String value) {
            return put("event", value);
        }

        public Builder event(String value) {
            return setEvent(value);
        }

        public Builder setEventName(String value) {
            return put("eventName", value);
        }

        public Builder setModule(String value) {
            return put("module", value);
        }

        public Builder setName(String value) {
            return put("name", value);
        }

        public Builder setPage(String value) {
            return put("page", value);
        }

        public Builder page(String value) {
            return setPage(value);
        }

        public Builder setSource(String value) {
            return put("source", value);
        }

        public Builder setParams(Map<String, Object> params) {
            return put("params", params);
        }

        public Builder params(Map<String, Object> params) {
            return setParams(params);
        }

        public EventBuilder build() {
            return new EventBuilder(this);
        }
    }
}
