/*
 * Declares an empty final class with no fields or methods.
 */
package util.collections;

public final class EmptyHolder {
}
