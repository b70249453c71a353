/*
 * Drains the shared RCClientThread send queue on its own thread and writes each message's bytes to
 * the socket channel, retrying partial writes. It raises the static running and readerActive flags
 * while working, and when it stops it lowers them after clearing the owner's queue. An empty poll
 * is the only point where the exit state and the disconnecting and socketClosed flags are checked,
 * so messages already queued are sent before those take effect. A closed channel or any other
 * error reports a connect failure to the owner.
 */
package com.evlerio.remotecontroller.phone;

import com.evlerio.quasanix.common.ChannelWriter;
import com.evlerio.quasanix.common.Logger;

import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;

public class SocketSender implements Runnable {
    private static final String TAG = "RCCliThd-SEND";

    final RCClientThread owner;
    private SocketChannel channel = null;

    public SocketSender(RCClientThread parent, SocketChannel c) {
        owner = parent;
        channel = c;
        Logger.debug(TAG, "SocketSend");
    }

    @Override
    public void run() {
        ChannelWriter msg;
        ByteBuffer command;
        int time;
        int success;

        try {
            Logger.debug(TAG, "SocketSend start");
            RCClientThread.running = true;
            RCClientThread.readerActive.set(true);
            // The loop ends only through a break in the empty-poll checks or an uncaught
            // exception; a closed channel ends the current message but polling continues.
            while (true) {

                msg = RCClientThread.sendQueue.poll(100);
                if (msg != null) {
                    // Only message types 2 through 9 are written, all in the same way; any other
                    // type is logged and dropped.
                    switch (msg.type) {
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            command = ByteBuffer.wrap(msg.data);
                            // Resets position to zero and limit to capacity, so the whole array is
                            // sent and progress can be read from position.
                            command.clear();

                            Logger.debug(TAG, "total " + command.capacity() + " bytes. positon:"
                                    + command.position() + ", remaing " + command.remaining()+" bytes.");
                            time = 0;
                            success = 0;
                            try {
                                do {
                                    // The first write runs at once, writes 2 to 100 each wait 20
                                    // ms first, write 101 goes without waiting, and the next pass
                                    // gives up, so a message gets at most 101 writes.
                                    if(time >0 && 100>time){
                                        try {
                                            Thread.sleep(20);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }else if(100<time){
                                        Logger.warn(TAG, "can not write to socket");
                                        break;
                                    }
                                    time++;
                                    success = channel.write(command);
                                    Logger.debug(TAG, "send "+success+" bytes to server");
                                } while (command.position() < command.capacity());
                            } catch (ClosedChannelException ce) {
                                // Marks the socket closed, so the next empty poll stops the loop.
                                RCClientThread.socketClosed.set(true);
                                owner.notifyConnectFailed();
                                Logger.error(TAG, "Socket error: " + ce.toString());
                            }
                            break;
                        default:
                            Logger.warn(TAG, "type [" + msg.type + "] not handled");
                            break;
                    } // switch
                } else {
                    if (1 == RCClientThread.getState(owner, 2)) {
                        Logger.debug(TAG, "exit flag is set, prepare to exit.");
                        break;
                    } else if (RCClientThread.disconnecting.get()) {
                        Logger.debug(TAG, "disconnect flag is set, prepare to disconnect.");
                        break;
                    } else if (RCClientThread.socketClosed.get()) {
                        Logger.debug(TAG, "disconnected by peer. to stop.");
                        break;
                    }
                }
            }

        } catch (Exception e) {
            owner.notifyConnectFailed();
            Logger.error(TAG, "Error:" + e.toString());
            e.printStackTrace();
        } finally {

            // Runs on every exit path and clears the owner's queue before running drops to false.
            RCClientThread.readerActive.set(false);
            owner.clearQueue();
            RCClientThread.running = false;
        }// try

        return;
    }
}
