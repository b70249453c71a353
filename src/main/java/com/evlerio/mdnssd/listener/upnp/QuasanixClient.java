/*
 * Probes one device endpoint for its service list. verify opens a socket connection; once it
 * connects, QuasanixProtocolListener sends a version packet and passes reply packets back here.
 * parseResponse pulls the info string from a version reply, and handleServiceInfo turns that JSON
 * array into ParcelService objects, reported to the ServiceListener one entry at a time. The
 * endpoint and listener fields are package-visible because the protocol listener reads them
 * directly.
 */
package com.evlerio.mdnssd.listener.upnp;

import com.evlerio.mdnssd.listener.connect.DeviceEndpoint;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelService;
import com.evlerio.quasanix.photo.PacketParser;
import com.evlerio.quasanix.photo.VersionInfo;
import com.evlerio.network.socket.QuasanixConnection;
import com.evlerio.network.socket.SocketEventListener;

import org.json.JSONArray;
import org.json.JSONException;

public class QuasanixClient {

    /**
     * Log tag, also used by QuasanixProtocolListener.
     */
    final String tag = getClass().getSimpleName();

    DeviceEndpoint endpoint;
    ServiceListener serviceListener;

    private QuasanixConnection connection;
    private SocketEventListener protocolListener;
    private final int timeoutMs = 5000;

    public QuasanixClient(DeviceEndpoint endpoint, ServiceListener serviceListener) {
        // The protocol listener is built first because the connection takes it in its constructor.
        this.protocolListener = new QuasanixProtocolListener(this);
        this.serviceListener = serviceListener;
        this.endpoint = endpoint;
        this.connection = new QuasanixConnection(protocolListener);
    }


    String parseResponse(byte[] data) {
        String info = null;
        PacketParser packetParser = new PacketParser();
        // Only a parse result of 2 is handled; any other result leaves info null, which the caller
        // treats as no data.
        switch (packetParser.parse(data)) {
            case 2: {
                VersionInfo versionInfo = packetParser.getVersionInfo();
                Log.d(tag, "version:0x" + Integer.toHexString(versionInfo.getRemoteVersion().getVersion()) + " response:" + (int) versionInfo.getResponseCode());
                // A response code other than 1 only logs a warning; the info string is still
                // returned.
                if (1 != versionInfo.getResponseCode()) {
                    Log.w(tag, "version not supported");
                }
                info = versionInfo.getInfo();
                break;
            }
            default: {
                Log.d(tag, "invalid code");
                break;
            }
        }
        return info;
    }

    void handleServiceInfo(String serviceInfo) {
        Log.i(tag, "service Info " + serviceInfo);
        // Null or empty input reports nothing.
        if (serviceInfo == null || serviceInfo.length() == 0) {
            return;
        }
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(serviceInfo);
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    ParcelService parcelService = new ParcelService();
                    parcelService.name = jsonArray.getJSONObject(i).getString("name");
                    parcelService.type = jsonArray.getJSONObject(i).getString("type");
                    parcelService.port = jsonArray.getJSONObject(i).getInt("port");
                    parcelService.extraText = jsonArray.getJSONObject(i).getString("extraText");
                    parcelService.addresses = new String[1];
                    parcelService.addresses[0] = jsonArray.getJSONObject(i).getString("ip");
                    serviceListener.onServiceResolved(endpoint, parcelService);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void verify() {
        Log.i(tag, String.format("=>Verify %s %d", endpoint.getHost(), endpoint.getPort()));
        // The timeout of 5000 ms goes to the connection. Results arrive through
        // QuasanixProtocolListener, not here.
        connection.connect(endpoint.getHost(), endpoint.getPort(), timeoutMs);
    }

    /**
     * Must stay a compile-time constant because it is a case label in
     * QuasanixProtocolListener.onData. There it is compared with the first packet byte read as 0 to
     * 255.
     */
    static final int QUASANIX_MSG_TYPE_VERSION = (byte) 0x0A;


}
