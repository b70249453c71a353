/*
 * Contract for producing an HttpURLConnection for a given URL; implementations may throw
 * IOException.
 */
package com.xiaomi.accountsdk.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public interface ConnectionOpener {

    HttpURLConnection openConnection(URL url) throws IOException;
}
