package app.model3;

/**
 * A message item with the request id it answers and the protocol version it came with.
 */
public interface VersionedItem {
    String getId();

    int getVersion();
}
