/*
 * Reads the double stored under leb_ipc_value; Bundle gives 0.0 when it is absent.
 */
package ipc.bundle;

import android.os.Bundle;

public class DoubleReader implements BundleReader {
    @Override
    public Object read(Bundle bundle) {
        return bundle.getDouble("leb_ipc_value");
    }
}
