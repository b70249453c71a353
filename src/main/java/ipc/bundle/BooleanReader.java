/*
 * Reads the boolean stored under leb_ipc_value; Bundle gives false when it is absent.
 */
package ipc.bundle;

import android.os.Bundle;

public class BooleanReader implements BundleReader {
    @Override
    public Object read(Bundle bundle) {
        return bundle.getBoolean("leb_ipc_value");
    }
}
