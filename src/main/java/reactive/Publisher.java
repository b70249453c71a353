/*
 * Declares a source that accepts subscribers for items of T.
 */
package reactive;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> sub);
}
