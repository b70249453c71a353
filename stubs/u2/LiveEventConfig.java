package u2;

/**
 * Stand-in for the LiveEventBus library's settings object.
 */
public class LiveEventConfig {
    private boolean logger = true;

    public LiveEventConfig enableLogger(boolean enable) {
        logger = enable;
        return this;
    }
}
