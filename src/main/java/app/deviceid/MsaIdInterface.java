/*
 * Binder-backed contract exposing one identifier lookup, implemented by MsaIdProxy.
 */
package app.deviceid;

import android.os.IInterface;

public interface MsaIdInterface extends IInterface {
    String getIdentifier();
}
