/*
 * Hashes a string to the decimal text of its Java hashCode, which may be negative.
 */
package app.hash;

public class HashCodeHasher implements Hasher{
    @Override
    public String hash(String value) {
        return String.valueOf(value.hashCode());
    }
}
