/*
 * Declares an empty generic class whose type parameter T is not used in its body.
 */
package app.model2;

public class TypeHolder<T> {
}
