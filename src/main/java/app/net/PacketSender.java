package app.net;

import android.os.SystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Builds a 28-byte RTCP sender report. It sends the report by UDP, or interleaved on a stream,
 * each time the accumulated interval elapses.
 */
public class PacketSender
{
    // Fields
    private MulticastSocket  socket;
    private DatagramPacket   packet;
    private long             intervalMillis;

    private OutputStream outputStream = null;

    // Buffer containing data in real-time protocol format.
    private byte[]           buffer;

    // Current Source ID (SSRC) value.
    private int              sourceId;

    // Current Port
    private int              port;

    // Current number of bytes sent.
    private int              byteCount;

    // Current number of packets sent.
    private int              packetCount;

    private long lastTimestamp;

    private long lastElapsedMillis;

    private long accumulatedMillis;

    private int mode;
    private byte header[];

    public PacketSender() {
        this.outputStream = null;
        this.buffer = new byte[1500];
        this.port = -1;

        this.byteCount = 0;
        this.packetCount = 0;

        this.mode = 0;
        // Interleaved frame prefix: '$', then the channel set in setStream, then a 16-bit length
        // of 28.
        this.header = new byte[]{'$',0,0,28};

        // Version
        byte b0 = (byte) Integer.parseInt("10000000", 2);

        // Packet type.
        byte b1 = (byte) 200;

        // Store bytes into buffer at indices 0 and 1, respectively.
        buffer[0] = b0;
        // 0x80 holds version 2 in the top two bits, with no padding and no report blocks. 200
        // marks a sender report. The length field counts 32-bit words minus one: 28 / 4 - 1 = 6.
        buffer[1] = b1;

        // Store the length field into buffer at indices 2 and 3.
        writeField(6, 2, 4);

        // Open new multicast socket.
        try {
            socket = new MulticastSocket();
        } catch (IOException e) {
            String message = e.getMessage();
            throw new RuntimeException(message);
        }

        // Create new packet with no specified destination address and port.
        packet = new DatagramPacket(buffer, 1);

        // Set the interval between packets, in milliseconds.
        intervalMillis = 3000;
    }

    // Send an RTCP packet.
    private void sendPacket(long timeStamp, long millisPlayed) throws IOException {
        // Split the timestamp into whole seconds and a 32-bit fraction.
        long timeStampSeconds = timeStamp / 1000000000L;
        // The remainder is below 1e9, so multiplying by 2^32 stays under Long.MAX_VALUE. For
        // example, 0.5 s gives a fraction of 2^31.
        long timeStampFraction = ((timeStamp - (timeStampSeconds * 1000000000L)) * 4294967296L) /  1000000000L;

        // Store timestamp seconds into buffer at indices 8 through 11, inclusive.
        writeField(timeStampSeconds, 8, 12);

        // Write timestamp fraction into buffer at indices 12 through 15.
        writeField(timeStampFraction, 12, 16);

        // Store timestamp input into buffer at indices 16 through 19, inclusive.
        writeField(millisPlayed, 16, 20);

        // Mode 0 : UDP Stream
        // Mode 1 : TCP stream
        if (mode == 0) {
            // The packet was created with length 1, so the length is set to 28 before every send.
            packet.setLength(28);
            socket.send(packet);
        } else {
            // Locks the stream's monitor, so the header and body are not interleaved with other
            // writers that lock it too. Write errors here are dropped, while a UDP send throws.
            synchronized(this.outputStream) {
                try {
                    this.outputStream.write(this.header);
                    this.outputStream.write(this.buffer, 0, 28);
                } catch (Exception ex) {}
            }
        }
    }

    // Write a value big-endian into buffer[leftIndex, rightIndex).
    private void writeField(long value, int leftIndex, int rightIndex)
    {
        while (--rightIndex >= leftIndex)
        {
            long tempValue = value;

            // This keeps the low byte even for negative values: -1 % 256 is -1, stored as 0xFF.
            // Wider values keep only their low bytes, so an int byteCount that wraps still writes
            // its low 32 bits.
            buffer[rightIndex] = (byte) (tempValue % 256);
            value >>= 8;
        }
    }

    public int getLocalPort()
    {
        return socket.getLocalPort();
    }

    public void reset()
    {
        packetCount = 0;
        byteCount = 0;

        writeField(packetCount, 20, 24);
        writeField(byteCount, 24, 28);

        lastTimestamp = 0;
        lastElapsedMillis = 0;
        accumulatedMillis = 0;
    }

    public void setDestination(InetAddress address, int port)
    {
        this.mode = 0;
        this.port = port;
        packet.setPort(port);
        packet.setAddress(address);
    }

    public void setStream(OutputStream stream, byte channel)
    {
        this.mode = 1;
        this.outputStream = stream;
        this.header[1] = channel;
    }

    public void setSourceId(int ssrc)
    {
        this.sourceId = ssrc;
        // The SSRC goes in bytes 4–7. A new source restarts both counters.
        writeField(ssrc, 4, 8);

        packetCount = 0;
        byteCount = 0;

        writeField(packetCount, 20, 24);
        writeField(byteCount, 24, 28);
    }

    public void recordSend(int bytes, long millisPlayed) throws IOException
    {
        packetCount += 1;
        byteCount += bytes;

        writeField(packetCount, 20, 24);
        writeField(byteCount, 24, 28);

        lastElapsedMillis = SystemClock.elapsedRealtime();
        // The first call after construction or reset adds nothing. Later calls add the elapsed gap
        // since the previous call.
        accumulatedMillis += (lastTimestamp != 0) ? (lastElapsedMillis - lastTimestamp) : 0;
        lastTimestamp = lastElapsedMillis;

        // With a 3000 ms interval and a call every 20 ms, a report goes out about every 150 calls.
        // An interval of 0 or less disables reports.
        if ((intervalMillis > 0) && (accumulatedMillis >= intervalMillis))
        {
            // millisPlayed fills bytes 16–19, next to the packet count (20–23) and byte count
            // (24–27) already written.
            sendPacket(System.nanoTime(), millisPlayed);
            accumulatedMillis = 0;
        }
    }
}
