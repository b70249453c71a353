/*
 * Validates certificate chains by delegating to the platform's default X.509 trust manager, built
 * once when the class initialises. Client and server checks share that delegate, and a rejected
 * chain surfaces as an unchecked IllegalArgumentException wrapping the CertificateException, since
 * these overrides declare no checked exceptions.
 */
package com.evlerio.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllTrustManager implements X509TrustManager {

    private static final X509TrustManager PLATFORM_TRUST_MANAGER = loadPlatformTrustManager();

    /**
     * A null KeyStore selects the system's default trust anchors, and the first X509TrustManager
     * returned is used. Any failure throws IllegalStateException during class initialisation, so
     * the first use of this class fails.
     */
    private static X509TrustManager loadPlatformTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            PLATFORM_TRUST_MANAGER.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        try {
            PLATFORM_TRUST_MANAGER.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return PLATFORM_TRUST_MANAGER.getAcceptedIssuers();
    }
}
