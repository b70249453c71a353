/*
 * Mutable pair of two public strings, both set by the constructor and reassignable directly.
 */
package app.model;

public class StringPair {
    public String first;

    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
