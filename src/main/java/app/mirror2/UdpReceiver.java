/*
 * Receives datagrams on a bound port on a background thread and passes each payload to the current
 * listener. The same packet and buffer are reused for every receive, so a listener must copy any
 * bytes it needs after onMessage returns.
 */
package app.mirror2;

import java.io.IOException;

import com.evlerio.quasanix.common.Logger;

public class UdpReceiver extends UdpEndpoint {

    protected ByteMessageListener listener;

    public UdpReceiver(int port, int bufferSize) {
        super(port, bufferSize);
    }

    @Override
    protected void startWorker() {
        thread = new Thread(() -> receiveLoop());
        thread.start();
    }

    private void receiveLoop() {
        // The loop usually ends through the catch below: close() closes the socket, which makes
        // the blocked receive throw.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                socket.receive(packet);
                dispatch(packet.getData(), packet.getOffset(), packet.getLength());
            } catch (IOException e) {
                Logger.error("AbsUdpClient", "socket closed!");
                break;
            }
        }
    }

    public void close() {
        if (thread != null) {
            // Closing the socket unblocks receive in the worker thread; clearing thread makes
            // isStopped report true.
            socket.close();
            thread = null;
        }
    }

    protected void dispatch(byte[] buffer, int start, int count) {
        // A local copy keeps a concurrent setListener(null) from causing a null call between the
        // check and the call.
        ByteMessageListener listener = this.listener;
        if (listener != null) {
            listener.onMessage(buffer, start, count);
        }
    }

    public void setListener(ByteMessageListener listener) {
        this.listener = listener;
    }
}
