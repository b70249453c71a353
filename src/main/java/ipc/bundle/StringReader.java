/*
 * Returns the String stored under leb_ipc_value, or null when there is no such entry.
 */
package ipc.bundle;

import android.os.Bundle;

public class StringReader implements BundleReader {
    @Override
    public Object read(Bundle bundle) {
        return bundle.getString("leb_ipc_value");
    }
}
