/*
 * Turns raw integer event arguments into UdtClient objects and passes each event to the
 * TransmitListener, logging and dropping it when the listener is null. TCP data comes through
 * appendTcpData in chunks, keyed by the three integers joined with colons, and a buffer and write
 * offset are held per key. The data is delivered once the expected length is filled or
 * notifyDataComplete flushes what has arrived. Both paths call onRecvDataByTCP, then onRecvDone,
 * and then clear the key's state.
 */
package com.xiaomi.milink.udt.api;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards transmit callbacks to a TransmitListener
 * and assembles TCP data that arrives in chunks.
 */
public final class UDTTransmitCallback {
    private TransmitListener listener;
    /**
     * One buffer per key, sized by the length given with that key's first chunk; while a buffer is
     * stored here, its offset is stored in recvOffsets too.
     */
    private Map<String, byte[]> recvBuffers = new HashMap<>();
    /**
     * Bytes written so far into the matching buffer, which is also where the next chunk is copied.
     */
    private Map<String, Integer> recvOffsets = new HashMap<>();

    public UDTTransmitCallback(final TransmitListener listener) {
        this.listener = listener;
    }

    public final void notifySendDone(final int a, final int b, final int c) {
        if (this.listener != null) {
            this.listener.onSendDone(new UdtClient(a, b, c));
        }
        else {
            Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
        }
    }

    public final void notifyConnectionCreated(final int a, final int b, final int c, final boolean b2) {
        if (this.listener != null) {
            this.listener.onConnectionCreated(new UdtClient(a, b, c), b2);
        }
        else {
            Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
        }
    }

    public final void notifyCtrlReceived(final int a, final int b, final int c, final byte[] array, final int n) {
        if (this.listener != null) {
            this.listener.onRecvCtrlByTCP(new UdtClient(a, b, c), array, n);
        }
        else {
            Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
        }
    }

    public final void notifyDataReceivedUdp(final int a, final int b, final int c, final byte[] array, final int n) {
        if (this.listener != null) {
            this.listener.onRecvDataByUDP(new UdtClient(a, b, c), array, n);
        }
        else {
            Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
        }
    }

    public final void notifyDataComplete(final int a, final int b, final int c) {
        // Uses the same key format as appendTcpData, so a flush finds the chunks collected for the
        // same three values.
        final String string = a + ":" + b + ":" + c;
        // The buffer is removed even with no listener, so partial data is dropped then. If nothing
        // is pending, for example because appendTcpData already delivered a full buffer, no
        // callback fires.
        final byte[] array = this.recvBuffers.remove(string);
        if (array != null && this.listener != null) {
            // Passes on the bytes received, not the buffer size: a 10-byte buffer holding 4 bytes
            // is delivered with length 4.
            final int intValue = this.recvOffsets.remove(string);
            this.listener.onRecvDataByTCP(new UdtClient(a, b, c), array, intValue);
            this.listener.onRecvDone(new UdtClient(a, b, c));
        }
        else if (this.listener == null) {
            Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
        }
    }

    public final void notifyConnectionRemoved(final int a, final int b, final int c, final boolean b2) {
        if (this.listener != null) {
            this.listener.onConnectionRemoved(new UdtClient(a, b, c), b2);
        }
        else {
            Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
        }
    }

    /**
     * This is a single call for each chunk.
     *
     * <p>The assembled data is delivered once <i>n</i> bytes have arrived;
     * the chunks together are assumed not to exceed <i>n</i>.
     */
    public final void appendTcpData(final int a, final int b, final int c, final byte[] array, final int n) {
        final String string = a + ":" + b + ":" + c;
        byte[] mData = this.recvBuffers.get(string);
        int offset;
        if (mData == null) {
            // Only the first chunk's length sets the buffer size, and a negative one would make
            // the array allocation throw.
            if (n < 0) {
                Log.e("UDTTransmitCallback", "Invalid data length: " + n);
                return;
            }
            mData = new byte[n];
            this.recvBuffers.put(string, mData);
            offset = 0;
        } else {
            // Taken out here and put back at the end if the data is still incomplete.
            offset = this.recvOffsets.remove(string);
        }

        // A null or overrunning chunk drops all that was collected for the key, so the next chunk
        // starts a new buffer.
        if (array == null || array.length > mData.length - offset) {
            Log.e("UDTTransmitCallback", "Chunk exceeds expected data length, discarding");
            this.recvBuffers.remove(string);
            this.recvOffsets.remove(string);
            return;
        }

        System.arraycopy(array, 0, mData, offset, array.length);
        offset += array.length;

        // For n of 10 sent as chunks of 4 and 6, the first call stores offset 4, and the second
        // copies at 4 and reaches 10, so the data is delivered. With no listener, a full buffer
        // stays stored.
        if (n == offset && this.listener != null) {
            this.listener.onRecvDataByTCP(new UdtClient(a, b, c), mData, n);
            this.listener.onRecvDone(new UdtClient(a, b, c));
            this.recvBuffers.remove(string);
            this.recvOffsets.remove(string);
        }
        else {
            this.recvOffsets.put(string, offset);
        }
    }
}
