/*
 * Contract that maps one string to a hashed string form, with interchangeable implementations.
 */
package app.hash;

public interface Hasher {
    String hash(String value);
}
