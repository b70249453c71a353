/*
 * X509TrustManager whose server check delegates to a freshly built platform trust manager on every
 * call, so server trust follows the system default.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Accepts every client certificate chain without checking it, checks server chains with the
 * platform's default trust manager, and reports no accepted issuers.
 */
public class TrustAllTrustManager implements X509TrustManager
{

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType)
    {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException
    {
        X509TrustManager platformTrustManager;
        try
        {
            // The default algorithm with a null KeyStore selects the system's default trust store;
            // the first manager returned is assumed to be the X509 one.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            platformTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e)
        {
            // Factory errors surface as CertificateException, the only checked exception this
            // method may throw.
            throw new CertificateException(e);
        }
        platformTrustManager.checkServerTrusted(certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        // Returns an empty array, not null, so no issuer is advertised.
        return new X509Certificate[0];
    }

    public TrustAllTrustManager()
    {

    }


}
