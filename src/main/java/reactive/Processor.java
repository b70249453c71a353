/*
 * Joins Subscriber of T and Publisher of R into one processing stage.
 */
package reactive;

public interface Processor<T,R> extends Subscriber<T>, Publisher<R> {
}
