package app.mirror2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import com.evlerio.quasanix.common.Logger;

public abstract class UdpEndpoint {

    protected String host;
    protected int port;
    protected int bufferSize;
    protected DatagramSocket socket;
    protected Thread thread;
    protected DatagramPacket packet;

    public UdpEndpoint(int port, int bufferSize) {
        // An empty host means no destination is given.
        this("", port, bufferSize);
    }

    public UdpEndpoint(String host, int port, int bufferSize) {
        this.host = host;
        this.port = port;
        this.bufferSize = bufferSize;
    }

    /**
     * Stopped means no worker thread is recorded.
     */
    public boolean isStopped() {
        return thread == null;
    }

    /**
     * Binds the local port for a receiver (no host); a sender sends from any free port, so both
     * can run in one process. If the socket cannot be created, no worker is started.
     */
    public void open() {
        try {
            socket = "".equals(host) ? new DatagramSocket(port) : new DatagramSocket();
            packet = new DatagramPacket(new byte[bufferSize], bufferSize);
        } catch (SocketException e) {
            Logger.error("AbsUdpClient", "create socket error: " + e.getMessage());
            return;
        }

        // Calling open again while a worker is running returns without starting a second one.
        if (thread != null) {
            Logger.error("AbsUdpClient", "the server has been started!");
            return;
        }

        startWorker();
    }

    protected abstract void startWorker();
}
