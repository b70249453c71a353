package app.events;

/**
 * The pending request handed to an EventCallback, e.g. a permission request awaiting a rationale.
 */
public interface EventPayload {
}
