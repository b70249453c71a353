/*
 * Receives each payload read from a connection, with the sender and the sequence number.
 */
package com.xiaomi.mitv.social.transmit.udt;

public interface DataListener {
    public void onData(UdtClient client, byte[] payload, int seqNum);
}
