/*
 * Callback interface notified with a URL once it has been resolved.
 */
package com.xiaomi.accountsdk.network;

import java.net.URL;

public interface UrlListener {
    void onUrlResolved(URL url);
}
