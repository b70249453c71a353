package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts every client and server certificate chain without checking it, and reports no accepted
 * issuers.
 */
public class TrustAllTrustManager implements X509TrustManager
{

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType)
    {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType)
    {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return new X509Certificate[0];
    }

    public TrustAllTrustManager()
    {

    }


}
