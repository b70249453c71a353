package u2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the event bus core of the LiveEventBus library (support-library build, which no
 * registry serves): one stream per key, created on first use.
 */
public class LiveEventCore {

    private static final LiveEventCore INSTANCE = new LiveEventCore();

    private final LiveEventConfig config = new LiveEventConfig();
    private final Map<String, LiveEventStream<Object>> streams = new HashMap<>();

    public static LiveEventCore getInstance() {
        return INSTANCE;
    }

    public LiveEventConfig getConfig() {
        return config;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> LiveEventStream<T> getStream(String key, Class<T> type) {
        LiveEventStream<Object> stream = streams.get(key);
        if (stream == null) {
            stream = new LiveEventStream<>();
            streams.put(key, stream);
        }
        return (LiveEventStream<T>) stream;
    }
}
