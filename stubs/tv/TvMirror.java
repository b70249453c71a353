package tv;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * The TV's picture sent back to the phone (part of the TV stand-in, a device that is not rebuilt).
 * The phone opens a port and names it in an RP control packet on the RC link (code 7: action 1,
 * the port, 0); the TV then connects to the phone at that port and sends its screen as frames,
 * each a 4-byte big-endian length and a PNG ({@link TvScreenshots#png}, so each frame differs),
 * five a second until action 2 (stop) or the phone closes the link. Touches on the picture come
 * back as RC touch packets (code 6), recorded as "rc touch ACTION X,Y".
 */
final class TvMirror {
    static final long FRAME_MS = 200;
    private static volatile Socket streaming;

    private TvMirror() {
    }

    /** An RP control packet: action, value1, value2 (big-endian ints). */
    static void control(InetAddress phone, byte[] body) {
        ByteBuffer b = ByteBuffer.wrap(body);
        int action = b.getInt();
        int value1 = b.getInt();
        int value2 = b.getInt();
        if (action == 1) {
            TvStandIn.record("rc mirror to port " + value1);
            Thread t = new Thread(() -> stream(phone, value1), "tv-mirror");
            t.setDaemon(true);
            t.start();
        } else if (action == 2) {
            TvStandIn.record("rc mirror stop");
            close();
        } else {
            TvStandIn.record("rc mirror control " + action + " " + value1 + " " + value2);
        }
    }

    private static void stream(InetAddress phone, int port) {
        close();
        int frames = 0;
        try (Socket s = new Socket()) {
            streaming = s;
            s.connect(new InetSocketAddress(phone, port), 5000);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (streaming == s) {
                byte[] png = TvScreenshots.png(++frames);
                out.writeInt(png.length);
                out.write(png);
                out.flush();
                if (frames == 1) {
                    TvStandIn.record("mirror frame 1 sent (" + png.length + " bytes PNG)");
                }
                Thread.sleep(FRAME_MS);
            }
        } catch (IOException | InterruptedException e) {
            // the phone closed the picture
        }
        TvStandIn.record("mirror closed after " + frames + " frames");
    }

    private static void close() {
        Socket s = streaming;
        streaming = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A touch packet: a 7-byte touch header (code, sequence, length), then fields each a code byte
     * and a big-endian value (8 bytes for the times, codes 4 and 5; 4 otherwise): action (2),
     * first pointer's x (27) and y (28).
     */
    static void touch(byte[] body) {
        ByteBuffer b = ByteBuffer.wrap(body, 7, body.length - 7);
        int action = -1;
        float x = Float.NaN;
        float y = Float.NaN;
        while (b.remaining() >= 5) {
            int code = b.get();
            if (code == 4 || code == 5) {
                b.getLong();
            } else if (code == 2) {
                action = b.getInt();
            } else if (code == 27 && Float.isNaN(x)) {
                x = b.getFloat();
            } else if (code == 28 && Float.isNaN(y)) {
                y = b.getFloat();
            } else {
                b.getInt();
            }
        }
        String[] names = {"down", "up", "move"};
        int masked = action & 0xff;
        TvStandIn.record("rc touch " + (masked >= 0 && masked < 3 ? names[masked] : String.valueOf(action)) + " " + x + "," + y);
    }
}
