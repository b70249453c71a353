package com.evlerio.dknet.tcp;

/**
 * Exit arrives on the selector thread, data on the dispatcher thread.
 */
public interface ReaderListener {
    // reader notify thread bound to channel quit
    void onReaderExit(ChannelReader cr);

    // reader notify data received
    void onDataReceived(ChannelReader cr, byte bytes[]);
}
