package tv;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The TV's media link (TCP 6088), part of the TV stand-in: RC frames (a type byte, a two-byte
 * length, the body). A version request (type 10) is answered as supported; play control (type
 * 3: code, request id, length, then fields) is recorded: on play (code 1) the TV answers success
 * for that request id, fetches the URL (field 3) from the phone's HTTP server and records how
 * many bytes it got ({@link #lastCast()} holds them); pause, resume, seek (field 2 position) and
 * stop are recorded and change what the TV holds, which answers queries (code 7); a release
 * (type 4) is recorded. Other bytes are recorded as they come.
 */
final class TvMedia {
    /** Length in ms the TV reports for whatever it plays. */
    static final int DURATION = 60000;
    private static volatile byte[] lastCast;
    private static volatile boolean playing;
    private static volatile boolean paused;
    private static volatile int position;

    private TvMedia() {
    }

    /** The bytes the TV fetched for the last cast, or null. */
    static byte[] lastCast() {
        return lastCast;
    }

    static void clear() {
        lastCast = null;
        playing = false;
        paused = false;
        position = 0;
    }

    static void read(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        while (true) {
            int type;
            byte[] body;
            try {
                type = in.readUnsignedByte();
                body = new byte[in.readUnsignedShort()];
                in.readFully(body);
            } catch (IOException eof) {
                return;
            }
            if (type == 10 && body.length > 0 && body[0] == 1) {
                TvStandIn.record("media version");
                // code 2 (response), supported (1), the TV's version, no extra
                send(out, 10, ByteBuffer.allocate(6).put((byte) 2).put((byte) 1).putInt(TvStandIn.RC_VERSION).array());
            } else if (type == 3 && body.length >= 7) {
                play(out, body);
            } else if (type == 4 && body.length >= 1) {
                TvStandIn.record("media release " + body[0]);
            } else if (type != 2) {
                TvStandIn.record("tcp 6088: " + type + " " + body.length + " bytes");
            }
        }
    }

    /**
     * A query result (code 8) with what the TV holds, whatever was asked: 1 duration, 2 position,
     * 7 playing and paused, 12 volume.
     */
    private static byte[] answer(int id) {
        byte[] fields = ByteBuffer.allocate(15).put((byte) 1).putInt(DURATION).put((byte) 2).putInt(position)
                .put((byte) 7).put((byte) (playing ? 1 : 0)).put((byte) (paused ? 1 : 0)).put((byte) 12).put((byte) 10)
                .array();
        return ByteBuffer.allocate(7 + fields.length).put((byte) 8).putInt(id).putShort((short) fields.length)
                .put(fields).array();
    }

    private static void play(OutputStream out, byte[] body) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(body);
        int code = b.get();
        int id = b.getInt();
        int length = b.getShort() & 0xffff;
        byte[] fields = new byte[Math.min(length, b.remaining())];
        b.get(fields);
        switch (code) {
            case 1: {
                String url = field(fields, 3);
                TvStandIn.record("media play " + url + " title=" + field(fields, 4));
                playing = true;
                paused = false;
                position = fields.length >= 10 ? ByteBuffer.wrap(fields, 6, 4).getInt() : 0;
                // response (code 6) to this request: flag 0, success
                send(out, 3, ByteBuffer.allocate(8).put((byte) 6).putInt(id).putShort((short) 1).put((byte) 0).array());
                if (url != null) {
                    fetch(url);
                }
                break;
            }
            case 2:
                TvStandIn.record("media stop");
                playing = false;
                break;
            case 3:
                TvStandIn.record("media pause");
                paused = true;
                break;
            case 4:
                TvStandIn.record("media resume");
                paused = false;
                break;
            case 5:
                position = fields.length >= 5 ? ByteBuffer.wrap(fields, 1, 4).getInt() : -1;
                TvStandIn.record("media seek " + position);
                break;
            case 7:
                send(out, 3, answer(id));
                break;
            default:
                break;
        }
    }

    /** The text of a string field (code, two-byte length, bytes); null when absent. */
    private static String field(byte[] f, int wanted) {
        int i = 0;
        while (i < f.length) {
            int code = f[i];
            if (code == 1 || code == 2) {
                i += 5;
            } else if (i + 3 <= f.length) {
                int len = ((f[i + 1] & 0xff) << 8) | (f[i + 2] & 0xff);
                if (code == wanted) {
                    return new String(f, i + 3, Math.min(len, f.length - i - 3), StandardCharsets.UTF_8);
                }
                i += 3 + len;
            } else {
                break;
            }
        }
        return null;
    }

    private static void fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            int status = c.getResponseCode();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            if (status == 200) {
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        got.write(buf, 0, n);
                    }
                }
                lastCast = got.toByteArray();
            }
            TvStandIn.record("media fetched " + url + " " + status + " " + got.size() + " bytes");
        } catch (IOException e) {
            TvStandIn.record("media fetch failed " + url + ": " + e.getMessage());
        }
    }

    private static void send(OutputStream out, int type, byte[] body) throws IOException {
        synchronized (out) {
            out.write(ByteBuffer.allocate(3 + body.length).put((byte) type).putShort((short) body.length).put(body).array());
            out.flush();
        }
    }
}
