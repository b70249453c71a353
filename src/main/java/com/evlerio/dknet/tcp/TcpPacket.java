/*
 * Queue item for channel threads: Exit stops the consumer, Normal carries data.
 */
package com.evlerio.dknet.tcp;

public class TcpPacket {

    enum Type {
        Unknown,
        Exit,
        Normal
    }

    public TcpPacket() {
        this.type = Type.Unknown;
        this.data = null;
    }

    public Type type;
    public byte[] data;
}
