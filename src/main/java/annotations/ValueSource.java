/*
 * Looks up a value by string key, typed by the caller, possibly throwing.
 */
package annotations;

public interface ValueSource {
    <T> T lookup(String key) throws Exception;
}
