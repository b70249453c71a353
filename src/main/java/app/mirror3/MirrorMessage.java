/*
 * Common contract for messages that serialise themselves to JSON text.
 */
package app.mirror3;

public interface MirrorMessage {
    String toJson();
}
