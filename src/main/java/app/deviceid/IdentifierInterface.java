/*
 * Binder-backed contract that yields a single identifier string.
 */
package app.deviceid;

import android.os.IInterface;

public interface IdentifierInterface extends IInterface {
    String getIdentifier();
}
