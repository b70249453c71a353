/*
 * Declares callbacks for a subscription handle, each item, errors and completion.
 */
package reactive;

public interface Subscriber<T> {
    void onSubscribe(Subscription subscription);
    void onNext(T item);
    void onError(Throwable err);
    void onComplete();
}
