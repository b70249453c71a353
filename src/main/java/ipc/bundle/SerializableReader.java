/*
 * Returns the Serializable stored under leb_ipc_value, or null when there is no such entry.
 */
package ipc.bundle;

import android.os.Bundle;

public class SerializableReader implements BundleReader {
    @Override
    public Object read(Bundle bundle) {
        return bundle.getSerializable("leb_ipc_value");
    }
}
