/*
 * Callback that receives one result as a key string and a value string.
 */
package quasanix.keyguard;

public interface StringPairCallback {
    void onResult(String key, String value);
}
