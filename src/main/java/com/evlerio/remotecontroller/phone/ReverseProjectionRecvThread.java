/*
 * Runs once per accepted projection connection. It reads length-prefixed encoded images from the
 * channel, decodes each into a Bitmap and hands it to the manager's frame listener. Reading
 * continues only while the manager's projecting flag is set. When that flag is cleared, a length
 * is invalid or the socket fails, the task removes its channel from the manager's client list and
 * closes the socket.
 */
package com.evlerio.remotecontroller.phone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class ReverseProjectionRecvThread implements Runnable {
    final ReverseProjectionManager manager;
    private SocketChannel channel;
    private Socket socket;
    private ByteBuffer buffer;

    public ReverseProjectionRecvThread(ReverseProjectionManager manager,SocketChannel channel) {
        this.manager =manager;
        this.channel = null;
        this.socket = null;
        // One 256 KiB buffer is reused for both the length prefix and the image, so a frame can be
        // at most 262144 bytes.
        buffer = ByteBuffer.allocateDirect(262144);
        this.channel = channel;
        socket = this.channel.socket();
    }

    @Override
    public void run() {
        try{
            Log.d("RPServerRecvThread", "OOBInline:" + socket.getOOBInline());
            while (!channel.finishConnect()) {
                Log.d("RPServerRecvThread", "Waiting for connection finished.");
                Thread.sleep(1);
            }

            try{
                for(;;){
                    // each frame: 4-byte length followed by the encoded image
                    buffer.clear();
                    // A limit of 4 makes the read stop after exactly the length prefix. Each read
                    // loop ends when read stops returning a positive count, which happens once the
                    // limit is reached or at end of stream, or when projecting is cleared.
                    buffer.limit(4);
                    while (manager.projecting.get() && channel.read(buffer) > 0);

                    if (!manager.projecting.get()) {
                        Log.i("RPServerRecvThread", "RPServerRecvThread exit!");
                        break;
                    }
                    buffer.flip();
                    // getInt reads big-endian by default, so prefix bytes 00 00 10 00 give 4096.
                    final int imageLength = buffer.getInt();
                    Log.i("RPServerRecvThread", "Image data length = " + imageLength + " bytes.");
                    // A length above the capacity cannot be set as a limit, so such a frame ends
                    // the connection; 262144 passes and 262145 does not.
                    if (imageLength < 0 || imageLength > buffer.capacity()) {
                        Log.e("RPServerRecvThread", "Image data length invalid: " + imageLength);
                        break;
                    }

                    buffer.clear();
                    buffer.limit(imageLength);
                    while (manager.projecting.get() && channel.read(buffer) > 0);

                    if (!manager.projecting.get()) {
                        Log.i("RPServerRecvThread", "RPServerRecvThread exit!");
                        break;
                    }
                    buffer.flip();
                    // Projecting is checked again because it may have been cleared while the image
                    // was being read.
                    if (manager.projecting.get() && manager.frameListener != null) {
                        final byte[] imageData = buffer.array();
                        Bitmap frame = BitmapFactory.decodeByteArray(imageData, buffer.arrayOffset(), imageLength);
                        manager.frameListener.onFrameReceived(frame);
                    }
                }
            }catch (SocketException e){
                // A broken pipe is treated as an ordinary close and logged at info level.
                if (e.toString().contains("EPIPE")) {
                    Log.i("RPServerRecvThread", "Socket closed");
                } else {
                    Log.e("RPServerRecvThread", "Socket error:" + e.toString());
                }
            }catch (Exception e){
                Log.e("RPServerRecvThread", "RPRecvThreadError: " + e.toString());
            }

        }catch (final Exception e) {
            Log.e("RPServerRecvThread", "RPRecvThreadError: " + e.toString());
        } finally {
            Log.d("RPServerRecvThread", "List size before remove:" + manager.clients.size());
            // Removing the channel frees a slot under the server thread's limit of 10 clients.
            manager.clients.remove(channel);
            Log.d("RPServerRecvThread", "List size after  remove:" + manager.clients.size());
            if (socket != null) {
                Log.d("RPServerRecvThread", "Try to close recvSocketChannel.");

                try{
                    socket.close();
                } catch(Exception e){
                    Log.e("RPServerRecvThread", "Close socket error" + e.toString());
                }
            } else {
                Log.d("RPServerRecvThread", "Socket channel is not valid.");
            }
            Log.d("RPServerRecvThread", "RPServerRecvThread's SocketService done!");
        }
    }
}
