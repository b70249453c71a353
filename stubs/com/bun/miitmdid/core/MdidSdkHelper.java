/*
 * Stand-in for the MSA OAID SDK (vendor SDK, not served by any registry). The identifiers come
 * from a system service of the phone maker; this device has none, so the SDK answers as on an
 * unsupported device and never calls the listener.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    /** The device offers no identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
