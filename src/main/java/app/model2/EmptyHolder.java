/*
 * Declares a public class with no fields or methods beyond the default constructor.
 */
package app.model2;

public class EmptyHolder {
}
