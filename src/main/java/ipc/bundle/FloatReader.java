/*
 * Reads the float stored under leb_ipc_value; Bundle gives 0.0f when it is absent.
 */
package ipc.bundle;

import android.os.Bundle;

public class FloatReader implements BundleReader {
    @Override
    public Object read(Bundle bundle) {
        return bundle.getFloat("leb_ipc_value");
    }
}
