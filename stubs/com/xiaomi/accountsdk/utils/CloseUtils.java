package com.xiaomi.accountsdk.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the account SDK's close helper (not part of the app): closes a stream or reader
 * and drops the failure, as its callers in accountsdk.network expect.
 */
public final class CloseUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // closing quietly
            }
        }
    }
}
