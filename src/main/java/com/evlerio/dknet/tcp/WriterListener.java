package com.evlerio.dknet.tcp;

/**
 * Called on the writer thread, once for every Normal packet it dequeues.
 */
public interface WriterListener {
    // writer notify a packet of the given length was handled
    void onPacketWritten(ChannelWriter writer, int length);
}
