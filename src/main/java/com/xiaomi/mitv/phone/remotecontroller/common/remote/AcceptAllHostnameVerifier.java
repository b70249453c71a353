/*
 * Hostname verifier that logs each hostname it is asked about and then accepts it, returning true
 * whatever the session holds.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier
{

    @Override
    public boolean verify(String hostName, SSLSession session)
    {
        Log.i("RemoteClientManager",
                (new StringBuilder("HostnameVerifier, MyHostnameVerifier::verify, hostname = ")).append(
                        hostName).toString());
        return true;
    }

    AcceptAllHostnameVerifier()
    {

    }
}
