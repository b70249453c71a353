package u2;

/**
 * Stand-in for the LiveEventBus library's settings object.
 */
public class LiveEventConfig {
}
