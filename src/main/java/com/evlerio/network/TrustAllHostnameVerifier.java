/*
 * Checks host names by delegating each call to the default HttpsURLConnection verifier, captured
 * once when the class loads, so later default changes are not seen.
 */
package com.evlerio.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {

    private static final HostnameVerifier PLATFORM_VERIFIER =
            HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession ssl) {
        return PLATFORM_VERIFIER.verify(hostname, ssl);
    }
}
