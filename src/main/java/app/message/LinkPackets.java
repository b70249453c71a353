package app.message;

import rcc.socket.Packet;

/**
 * Fixed RC link packets: a bare code-2 frame (3-byte header, no body) is the heartbeat; one is
 * sent as soon as the link is up so the TV sees the client at once.
 */
public final class LinkPackets {
    public static final Packet HEARTBEAT = new Packet(new byte[]{2, 0, 0});
    public static final Packet CONNECTED = new Packet(new byte[]{2, 0, 0});

    private LinkPackets() {
    }
}
