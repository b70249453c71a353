/*
 * Static shortcuts to the LiveEventCore singleton, returning its config or a typed event stream
 * looked up by string key.
 */
package app.bus;

import com.jeremyliao.liveeventbus.core.LiveEvent;

import u2.LiveEventConfig;
import u2.LiveEventCore;
import u2.LiveEventStream;

public final class LiveEventHelper {

    public static LiveEventConfig getConfig() {
        return LiveEventCore.getInstance().getConfig();
    }

    /**
     * Class-based lookups use the fully qualified class name as the key.
     */
    public static <T extends LiveEvent> LiveEventStream<T> observe(Class<T> clazz) {
        return observe(clazz.getName(), clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> LiveEventStream<T> observe(String key) {
        // Untyped lookups use Object as the type and are cast unchecked.
        return (LiveEventStream<T>) observe(key, Object.class);
    }

    public static <T> LiveEventStream<T> observe(String key, Class<T> type) {
        return LiveEventCore.getInstance().getStream(key, type);
    }
}
