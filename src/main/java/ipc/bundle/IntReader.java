/*
 * Reads the int stored under leb_ipc_value; Bundle gives 0 when it is absent.
 */
package ipc.bundle;

import android.os.Bundle;

public class IntReader implements BundleReader {
    @Override
    public Object read(Bundle bundle) {
        return bundle.getInt("leb_ipc_value");
    }
}
