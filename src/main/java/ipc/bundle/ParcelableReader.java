/*
 * Returns the Parcelable stored under leb_ipc_value, or null when there is no such entry.
 */
package ipc.bundle;

import android.os.Bundle;

public class ParcelableReader implements BundleReader {
    @Override
    public Object read(Bundle bundle) {
        return bundle.getParcelable("leb_ipc_value");
    }
}
