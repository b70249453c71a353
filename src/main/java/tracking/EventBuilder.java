package tracking;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import track.Analytics;

/**
 * A page/action event with optional JSON parameters, reported through Analytics.
 */
public class EventBuilder {
    private final Map<String, Object> params;

    private EventBuilder(Map<String, Object> params) {
        this.params = params;
    }

    public void report() {
        Analytics.getInstance().report("event", params);
    }

    public static class Builder {
        private final Map<String, Object> params = new LinkedHashMap<>();

        public Builder page(String page) {
            params.put("page", page);
            return this;
        }

        public Builder action(String action) {
            params.put("action", action);
            return this;
        }

        public Builder setPage(String page) {
            return page(page);
        }

        public Builder setAction(String action) {
            return action(action);
        }

        public Builder setParams(JSONObject json) {
            params.put("params", String.valueOf(json));
            return this;
        }

        public EventBuilder build() {
            return new EventBuilder(params);
        }
    }
}
