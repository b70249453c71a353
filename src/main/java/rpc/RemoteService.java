package rpc;

/**
 * A typed proxy of the TV's call interface T over one channel.
 */
public interface RemoteService<T> {
    T getService();

    /** Opens the channel to the provider's target. */
    void connect();

    void close();
}
