/*
 * Contract for turning a Bundle into a value; BundleDispatcher turns any thrown exception into
 * null.
 */
package ipc.bundle;

import android.os.Bundle;

public interface BundleReader {
    Object read(Bundle bundle) throws Exception;
}
