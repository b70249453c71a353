/*
 * Callback for a received message held in a byte buffer as count bytes starting at start.
 */
package app.mirror2;

public interface ByteMessageListener {

    void onMessage(byte[] buffer, int start, int count);
}
