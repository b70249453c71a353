/*
 * Stand-in for the MSA OAID SDK's native loader (vendor SDK, not served by any registry). The
 * stand-in has no native part to load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
