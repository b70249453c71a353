/*
 * Reads the long stored under leb_ipc_value; Bundle gives 0L when it is absent.
 */
package ipc.bundle;

import android.os.Bundle;

public class LongReader implements BundleReader {
    @Override
    public Object read(Bundle bundle) {
        return bundle.getLong("leb_ipc_value");
    }
}
