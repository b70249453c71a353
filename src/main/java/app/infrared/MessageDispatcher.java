package app.infrared;

/**
 * A code that an IR key sends.
 */
public interface MessageDispatcher {
}
