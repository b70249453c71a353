/*
 * Callbacks for connection, data and completion events, each naming its peer by a UdtClient;
 * UDTTransmitCallback calls them, reassembling chunked TCP data before onRecvDataByTCP.
 */
package com.xiaomi.milink.udt.api;

public interface TransmitListener {
    void onConnectionCreated(UdtClient client, boolean z);

    void onConnectionRemoved(UdtClient client, boolean z);

    void onRecvCtrlByTCP(UdtClient client, byte[] bArr, int i);

    void onRecvDataByTCP(UdtClient client, byte[] bArr, int i);

    void onRecvDataByUDP(UdtClient client, byte[] bArr, int i);

    void onRecvDone(UdtClient client);

    void onSendDone(UdtClient client);

    void onTransmitManagerReady();
}
