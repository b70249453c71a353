/*
 * Lets a subscriber request items with a long count, or cancel.
 */
package reactive;

public interface Subscription {
    void request(long hi);
    void cancel();
}
