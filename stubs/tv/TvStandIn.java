package tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Stand-in for the TV (a device, not rebuilt): a plain program on 127.0.0.1 that takes the
 * connections the phone app makes to a TV, completes the UDT channel handshake the app's udt
 * package performs, and records and prints what it receives.
 * <ul>
 * <li>TCP 6093: UDT channels. Each frame is a 16-byte header (0x55, version, header length in
 * byte 7, length in bytes 8-11, ids in bytes 12-15) and a payload; the first frame of a channel
 * carries the 10-byte control header (type 0, length 5, status 0 control / 1 data, source and
 * target app ids). Method calls on them are answered as on 9093, other messages recorded.</li>
 * <li>TCP 9093: the same UDT frames carrying the phone's method calls; each call is recorded and
 * answered (getVersion with {@link #VERSION}, getVolume and setVolume from the held volume,
 * getBluetoothMac, queryRemoteControlInfo with the code the TV shows for adding it
 * ({@link RelayStandIn#TV_CODE}), getChangbaUrl with the song page of the karaoke app (served by
 * the HTTP stand-in, {@link #KARAOKE_PAGE_BASE}), the app calls from {@link TvApps}, the app
 * authorisation check from {@link TvAppAuth}, the bullet comment calls from {@link TvBullet},
 * others with an empty result).</li>
 * <li>HTTP 6095 and 9095: the TV's HTTP controller; volume is held and answered, system info
 * (name, MAC) is answered, a system upgrade is offered until it is started, every request is
 * recorded.</li>
 * <li>TCP 30612 and 6091: RC packets; the version handshake and heartbeats are answered (and the TV
 * sends its own every 4 s, which keeps the phone's link alive while it only writes), key
 * packets recorded as "rc key down|up CODE", touches and the TV's picture sent back to the phone
 * by {@link TvMirror}, the rest recorded.</li>
 * <li>HTTP 6095: screen capture ({@link TvScreenshots}): a shot's URL, then a PNG drawn here.</li>
 * <li>HTTP 6095: the account signed in on the TV, and signing it in ({@link TvAccount}).</li>
 * <li>HTTP 6095 and 9095: the assistant version and the APKs the phone posts ({@link TvApks}).</li>
 * <li>TCP 6088: the media link ({@link TvMedia}): version, play (the TV fetches the URL it is
 * told), pause, resume, seek, stop and release are recorded.</li>
 * <li>UDP 40000: wake-on-LAN magic packets (the MAC is recorded); in {@link #standby()} it is the one
 * port that listens, and a magic packet brings the rest back.</li>
 * <li>UDP 8706: karaoke microphone commands ({@link #karaoke}); "364-ip" is answered with
 * "460-{@value #MIC_AUDIO_PORT}" to the phone's port 8707, the audio sent to that port is counted
 * ({@link #micAudioBytes()}).</li>
 * <li>{@link #announce()}: registers "_rc._tcp.local." on the loopback interface.</li>
 * </ul>
 */
public final class TvStandIn {
    public static final int UDT_PORT = 6093;
    /** UDT channel of the phone's method calls (version, volume, apps, heartbeat). */
    public static final int RPC_PORT = 9093;
    /** Platform version the TV reports to getVersion: 100, or the system property tv.version. */
    public static final int VERSION = Integer.getInteger("tv.version", 100);
    public static final int WOL_PORT = 40000;
    /** Name and wired MAC the TV reports in its system info. */
    public static final String NAME = "StandIn TV";
    public static final String MAC = "AA:BB:CC:DD:EE:01";
    /** The TV's Bluetooth MAC, answered to getBluetoothMac. */
    public static final String BLUETOOTH_MAC = "AA:BB:CC:DD:EE:02";
    /** RC link: the version handshake is answered, everything else recorded. */
    public static final int RC_PORT = 30612;
    /** RC protocol version the TV answers with. */
    public static final int RC_VERSION = 0x01000300;
    /** The link port the connect service dials; it speaks the RC packets of {@link #RC_PORT}. */
    public static final int LINK_PORT = 6091;
    /** Media link: play control of what is cast ({@link TvMedia}). */
    public static final int MEDIA_PORT = 6088;
    static final int[] RAW_PORTS = {MEDIA_PORT};
    static final int[] HTTP_PORTS = {6095, 9095};

    private static final List<String> received = new ArrayList<>();
    private static final List<AutoCloseable> open = new ArrayList<>();
    /** The phone's connections the TV holds now. */
    private static final List<Socket> links = java.util.Collections.synchronizedList(new ArrayList<>());
    private static DatagramSocket wakeOnLan;
    private static volatile boolean standby;
    private static boolean announceOnWake;
    private static volatile int volume = 10;
    /** The system version the TV offers to upgrade to, and its release note. */
    public static final String UPGRADE_VERSION = "1.5.0";
    public static final String UPGRADE_NOTE = "修复已知问题";
    private static volatile boolean upgraded;
    private static JmDNS jmdns;

    private TvStandIn() {
    }

    public static void main(String[] args) throws Exception {
        start();
        if (args.length > 0 && "mdns".equals(args[0])) {
            announce();
        }
        System.out.println("[tv] stand-in TV listening on 127.0.0.1 (Ctrl-C stops)");
        Thread.currentThread().join();
    }

    /** How long {@link #start()} waits for ports that another process's stand-in holds. */
    static final long BIND_WAIT_MS = 180000;

    /**
     * Starts every listener once; later calls do nothing. While another process (a parallel test
     * run) holds one of the fixed ports, it closes what it bound and tries again, up to
     * {@link #BIND_WAIT_MS}.
     */
    public static synchronized void start() throws IOException {
        if (!open.isEmpty()) {
            return;
        }
        long until = System.currentTimeMillis() + BIND_WAIT_MS;
        while (true) {
            try {
                listen();
                return;
            } catch (BindException e) {
                stop();
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    private static void listen() throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        serve(lo);
        DatagramSocket wol = udp(lo, WOL_PORT);
        wakeOnLan = wol;
        daemon(() -> readWol(wol));
    }

    /** Every listener but the wake-on-LAN one. */
    private static void serve(InetAddress lo) throws IOException {
        accept(bind(lo, UDT_PORT), s -> readUdt(s, false));
        accept(bind(lo, RPC_PORT), s -> readUdt(s, true));
        for (int port : RAW_PORTS) {
            accept(bind(lo, port), port == MEDIA_PORT ? TvMedia::read : TvStandIn::readRaw);
        }
        accept(bind(lo, RC_PORT), TvStandIn::readRc);
        accept(bind(lo, LINK_PORT), TvStandIn::readRc);
        for (int port : HTTP_PORTS) {
            HttpServer http = HttpServer.create();
            open.add(() -> http.stop(0));
            http.bind(new InetSocketAddress(lo, port), 0);
            http.createContext("/", TvStandIn::http);
            http.start();
        }
        karaoke(lo);
    }

    /**
     * Standby, as a TV switched off: its links close and nothing answers but the wake-on-LAN
     * listener, until a magic packet wakes the TV.
     */
    public static synchronized void standby() {
        if (!open.remove(wakeOnLan)) {
            return; // not started
        }
        announceOnWake = jmdns != null;
        stop();
        open.add(wakeOnLan);
        synchronized (links) {
            for (Socket s : links) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
        standby = true;
        record("standby: links closed, wake-on-LAN listening");
    }

    private static synchronized void wake() {
        try {
            serve(InetAddress.getLoopbackAddress());
            if (announceOnWake) {
                announce();
            }
            standby = false;
            record("awake: listening again");
        } catch (IOException e) {
            record("wake failed: " + e);
        }
    }

    public static synchronized void stop() {
        for (AutoCloseable c : open) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
        open.clear();
        standby = false;
        if (jmdns != null) {
            try {
                jmdns.close();
            } catch (IOException ignored) {
            }
            jmdns = null;
        }
    }

    /** Announces the TV as "_rc._tcp.local." on the loopback interface. */
    public static synchronized void announce() throws IOException {
        if (jmdns == null) {
            jmdns = JmDNS.create(InetAddress.getLoopbackAddress(), "standin-tv");
            Map<String, String> txt = new HashMap<>();
            txt.put("tcp", String.valueOf(UDT_PORT));
            txt.put("milink", "16777494"); // the link version this TV runs
            txt.put("width", String.valueOf(TvScreenshots.WIDTH)); // its screen, as sent back by TvMirror
            txt.put("height", String.valueOf(TvScreenshots.HEIGHT));
            txt.put("mac", MAC);
            txt.put("apmac", MAC); // the interface it wakes on
            txt.put("platform", "602"); // as its system info reports: the remote's voice goes by it
            jmdns.registerService(ServiceInfo.create("_rc._tcp.local.", "StandIn TV", 6091, 0, 0, txt));
        }
    }

    /** What the TV received so far, in order. */
    public static List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The bytes the TV fetched from the phone for the last cast, or null. */
    public static byte[] lastCast() {
        return TvMedia.lastCast();
    }

    public static void clear() {
        upgraded = false;
        TvMedia.clear();
        TvAccount.clear();
        TvBullet.clear();
        micAudio.set(0);
        synchronized (received) {
            received.clear();
        }
    }

    /** Waits up to timeoutMs for a record that starts with prefix; returns it or null. */
    public static String await(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (String r : received) {
                    if (r.startsWith(prefix)) {
                        return r;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    static void record(String what) {
        System.out.println("[tv] " + what);
        synchronized (received) {
            received.add(what);
            received.notifyAll();
        }
    }

    private interface Session {
        void run(Socket s) throws IOException;
    }

    private static ServerSocket bind(InetAddress lo, int port) throws IOException {
        ServerSocket server = new ServerSocket();
        open.add(server);
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(lo, port));
        return server;
    }

    private static DatagramSocket udp(InetAddress lo, int port) throws IOException {
        try {
            DatagramSocket socket = new DatagramSocket(new InetSocketAddress(lo, port));
            open.add(socket);
            return socket;
        } catch (SocketException e) {
            throw e instanceof BindException ? e : new BindException(port + ": " + e.getMessage());
        }
    }

    private static void accept(ServerSocket server, Session session) {
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    links.add(s);
                    daemon(() -> {
                        try (Socket c = s) {
                            session.run(c);
                        } catch (IOException ignored) {
                        } finally {
                            links.remove(s);
                        }
                    });
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "tv-standin");
        t.setDaemon(true);
        t.start();
    }

    /** Reads UDT frames; records the channel header, then each whole message. */
    static void readUdt(Socket s, boolean rpc) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        byte[] fixed = new byte[16];
        String channel = null;
        byte[] message = null;
        int filled = 0;
        while (true) {
            try {
                in.readFully(fixed);
            } catch (IOException eof) {
                record("udt closed " + (channel == null ? "before handshake" : channel));
                return;
            }
            int headerLen = fixed[7] & 0x1f;
            if ((fixed[0] & 0xff) != 0x55 || headerLen < 16) {
                record("udt bad header");
                return;
            }
            in.skipBytes(headerLen - 16);
            boolean continuation = (fixed[1] & 0x8) != 0;
            int length = ((fixed[8] & 0xff) << 24) | ((fixed[9] & 0xff) << 16) | ((fixed[10] & 0xff) << 8) | (fixed[11] & 0xff);
            int first = ((fixed[12] & 0xff) << 8) | (fixed[13] & 0xff);
            int second = ((fixed[14] & 0xff) << 8) | (fixed[15] & 0xff);
            if (!continuation) {
                message = new byte[length];
                filled = 0;
            }
            if (message == null || length < 0) {
                record("udt bad chunk");
                return;
            }
            int chunk = Math.min(continuation ? length : Math.min(length, 102400), message.length - filled);
            in.readFully(message, filled, chunk);
            filled += chunk;
            if (filled < message.length) {
                continue;
            }
            if (channel == null) {
                channel = udtChannel(message, first, second);
                if (channel == null) {
                    record("udt bad control header");
                    return;
                }
                record("udt open " + channel);
            } else if (rpc || isCall(message)) {
                answer(out, message, first, second);
            } else {
                record("udt " + channel + " from " + first + " to " + second + ": " + text(message));
            }
            message = null;
        }
    }

    /**
     * Answers one method call: the message is three big-endian lengths (control, body, meta), the
     * control JSON, the body and the meta JSON. The reply goes back with the ids swapped.
     */
    private static void answer(OutputStream out, byte[] m, int phoneApp, int tvApp) throws IOException {
        JSONObject control;
        try {
            int ctrlLen = ByteBuffer.wrap(m, 0, 4).getInt();
            control = new JSONObject(new String(m, 12, ctrlLen, StandardCharsets.UTF_8));
            JSONObject method = control.getJSONObject("control").getJSONObject("method");
            String name = method.getString("methodName");
            JSONArray args = method.has("methodCall") ? method.getJSONObject("methodCall").optJSONArray("args") : null;
            record("rpc " + name + (args != null ? args.toString() : "[]"));
            JSONObject result = new JSONObject();
            if ("getVersion".equals(name)) {
                result.put("version", VERSION);
            } else if ("getVolume".equals(name)) {
                result.put("volum", volume).put("maxVolum", 50);
            } else if ("checkAuth".equals(name)) {
                TvAppAuth.check(args, result);
            } else if ("setVolume".equals(name) && args != null && args.length() > 0) {
                volume = args.getInt(0);
                result.put("volum", volume);
            } else if ("getBluetoothMac".equals(name)) {
                result.put("bluetooth_mac", BLUETOOTH_MAC);
            } else if ("queryRemoteControlInfo".equals(name)) {
                result.put("tvAssistRcInfo", new JSONObject().put("deviceCode", RelayStandIn.TV_CODE));
            } else if ("getChangbaUrl".equals(name) && System.getProperty(KARAOKE_PAGE_BASE) != null) {
                // the song page of the TV's karaoke app, URL-encoded as the phone reads it
                result.put("data", java.net.URLEncoder.encode(System.getProperty(KARAOKE_PAGE_BASE) + "changba/song", "UTF-8"));
            }
            JSONObject ret = new JSONObject().put("status", 0).put("result", result).put("error_msg", "");
            byte[] body = TvApps.answer(name, args, result, ret);
            body = body == null ? TvBullet.answer(name, args, result, ret) : body;
            body = body == null ? new byte[0] : body;
            JSONObject reply = new JSONObject().put("type", 0).put("method", new JSONObject()
                    .put("methodName", name).put("methodCallID", method.getLong("methodCallID")).put("methodReturn", ret));
            String requestId = control.optString("requestId");
            byte[] ctrl = new JSONObject().put("action", control.optInt("action")).put("request", false)
                    .put("requestId", requestId).put("control", reply).toString().getBytes(StandardCharsets.UTF_8);
            byte[] meta = new JSONObject().put("requestId", requestId).put("encrypt", false).toString()
                    .getBytes(StandardCharsets.UTF_8);
            ByteBuffer msg = ByteBuffer.allocate(12 + ctrl.length + body.length + meta.length);
            msg.putInt(ctrl.length).putInt(body.length).putInt(meta.length).put(ctrl).put(body).put(meta);
            ByteBuffer header = ByteBuffer.allocate(16);
            header.put((byte) 0x55).put((byte) 0x20).put((byte) 0x0B).put(new byte[4]).put((byte) 16)
                    .putInt(msg.capacity()).putShort((short) tvApp).putShort((short) phoneApp);
            synchronized (out) {
                out.write(header.array());
                out.write(msg.array());
                out.flush();
            }
        } catch (JSONException | RuntimeException e) {
            record("rpc bad message: " + e.getMessage());
        }
    }

    /** A method call: three lengths that add up to the message, then control JSON naming a method. */
    private static boolean isCall(byte[] m) {
        if (m.length < 12) {
            return false;
        }
        ByteBuffer b = ByteBuffer.wrap(m);
        int ctrl = b.getInt();
        int body = b.getInt();
        int meta = b.getInt();
        if (ctrl <= 0 || body < 0 || meta < 0 || 12L + ctrl + body + meta != m.length) {
            return false;
        }
        try {
            return new JSONObject(new String(m, 12, ctrl, StandardCharsets.UTF_8)).getJSONObject("control").has("method");
        } catch (JSONException e) {
            return false;
        }
    }

    /** Parses the 10-byte control header; null when the handshake is not one. */
    private static String udtChannel(byte[] h, int first, int second) {
        if (first != 0 || second != 0 || h.length < 10 || h[0] != 0 || h[4] != 5) {
            return null;
        }
        int src = ((h[6] & 0xff) << 8) | (h[7] & 0xff);
        int dst = ((h[8] & 0xff) << 8) | (h[9] & 0xff);
        return (h[5] == 0 ? "ctrl" : "data") + " " + src + "->" + dst;
    }

    /** How often the TV sends its own RC heartbeat: the phone drops a link it read nothing from for 10 s. */
    static final long RC_HEARTBEAT_MS = 4000;

    /**
     * RC packets: a code byte and a two-byte length, then the body. A version request (code 5,
     * kind 1) is answered with kind 2: supported (1) and {@link #RC_VERSION}. While the link is
     * open the TV sends a heartbeat every {@link #RC_HEARTBEAT_MS}, also while the phone only
     * writes (keys, touches), whose heartbeats come only after 5 s without writes.
     */
    static void readRc(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        daemon(() -> {
            try {
                while (!s.isClosed()) {
                    Thread.sleep(RC_HEARTBEAT_MS);
                    beat(out);
                }
            } catch (IOException | InterruptedException closed) {
                // the link is gone
            }
        });
        while (true) {
            int code;
            byte[] body;
            try {
                code = in.readUnsignedByte();
                body = new byte[in.readUnsignedShort()];
                in.readFully(body);
            } catch (IOException eof) {
                record("rc closed");
                return;
            }
            if (code == 2) {
                heartbeat(out);
            } else if (code == 5 && body.length > 4 && body[0] == 1) {
                int version = ByteBuffer.wrap(body, 1, 4).getInt();
                record("rc version 0x" + Integer.toHexString(version));
                synchronized (out) {
                    out.write(ByteBuffer.allocate(9).put((byte) 5).putShort((short) 6).put((byte) 2).put((byte) 1)
                            .putInt(RC_VERSION).array());
                    out.flush();
                }
            } else if (code == 7 && body.length == 12) {
                TvMirror.control(s.getInetAddress(), body);
            } else if (code == 6 && body.length > 7) {
                TvMirror.touch(body);
            } else if (code == 4 && body.length >= 22 && body[0] == 1 && body[12] == 2 && body[17] == 3) {
                // a key packet: kind 1, id, length, then the tagged fields meta (1), action (2), key code (3)
                int action = ByteBuffer.wrap(body, 13, 4).getInt();
                record("rc key " + (action == 0 ? "down " : "up ") + ByteBuffer.wrap(body, 18, 4).getInt());
            } else {
                record("rc " + code + ": " + hex(body));
            }
        }
    }

    /** An RC heartbeat (code 2, no body) is answered with one, which keeps the phone's link alive. */
    private static void heartbeat(OutputStream out) throws IOException {
        record("rc heartbeat");
        beat(out);
    }

    /** Writes an RC heartbeat (code 2, no body); the TV's own beats share the link with its answers. */
    private static void beat(OutputStream out) throws IOException {
        synchronized (out) {
            out.write(new byte[]{2, 0, 0});
            out.flush();
        }
    }

    private static void readRaw(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            byte[] got = new byte[n];
            System.arraycopy(buf, 0, got, 0, n);
            record("tcp " + s.getLocalPort() + ": " + hex(got));
        }
    }

    /** The property naming where the song page of the TV's karaoke app is served: the HTTP stand-in's base URL. */
    static final String KARAOKE_PAGE_BASE = "tvassistant.api.url";

    /** Karaoke microphone: command port, the phone's reply port and the audio port announced. */
    public static final int MIC_CMD_PORT = 8706;
    public static final int MIC_REPLY_PORT = 8707;
    public static final int MIC_AUDIO_PORT = 8709;
    private static final java.util.concurrent.atomic.AtomicLong micAudio = new java.util.concurrent.atomic.AtomicLong();

    /** Audio bytes received on {@link #MIC_AUDIO_PORT} so far. */
    public static long micAudioBytes() {
        return micAudio.get();
    }

    /** Records each karaoke command ("mic 364-..."), answers the port request, counts audio. */
    static void karaoke(InetAddress lo) throws IOException {
        DatagramSocket cmd = udp(lo, MIC_CMD_PORT);
        DatagramSocket audio = udp(lo, MIC_AUDIO_PORT);
        daemon(() -> {
            byte[] buf = new byte[512];
            while (!cmd.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    cmd.receive(p);
                    String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                    record("mic " + text);
                    if (text.startsWith("364")) {
                        byte[] reply = ("460-" + MIC_AUDIO_PORT).getBytes(StandardCharsets.UTF_8);
                        cmd.send(new DatagramPacket(reply, reply.length, p.getAddress(), MIC_REPLY_PORT));
                    }
                } catch (IOException e) {
                    return;
                }
            }
        });
        daemon(() -> {
            byte[] buf = new byte[4096];
            while (!audio.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    audio.receive(p);
                } catch (IOException e) {
                    return;
                }
                if (micAudio.getAndAdd(p.getLength()) == 0) {
                    record("mic audio from " + p.getAddress().getHostAddress() + ":" + p.getPort());
                }
            }
        });
    }

    private static void readWol(DatagramSocket socket) {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (IOException e) {
                return;
            }
            byte[] d = p.getData();
            boolean magic = p.getLength() >= 102;
            for (int i = 0; magic && i < 6; i++) {
                magic = (d[i] & 0xff) == 0xff;
            }
            if (magic) {
                StringBuilder mac = new StringBuilder();
                for (int i = 6; i < 12; i++) {
                    mac.append(i > 6 ? ":" : "").append(String.format("%02x", d[i] & 0xff));
                }
                record("wol " + mac);
                if (standby) {
                    wake();
                }
            } else {
                record("udp " + WOL_PORT + ": " + p.getLength() + " bytes");
            }
        }
    }

    private static void http(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        int port = ex.getLocalAddress().getPort();
        record("http " + port + " " + ex.getRequestMethod() + " " + uri);
        Map<String, String> q = query(uri.getRawQuery());
        if (TvScreenshots.answer(ex, uri.getPath(), q) || TvApks.answer(ex, uri.getPath(), q)
                || TvAccount.answer(ex, q)) {
            return;
        }
        String action = q.get("action");
        String body;
        String pairing = TvPairing.answer(uri.getPath(), q);
        if (pairing != null) {
            body = pairing;
        } else if ("setVolum".equals(action) && q.containsKey("volum")) {
            volume = Integer.parseInt(q.get("volum"));
            body = "{\"status\":0,\"msg\":\"success\",\"data\":\"\"}";
        } else if ("getsysteminfo".equals(action)) {
            body = "{\"status\":0,\"msg\":\"success\",\"data\":\"{\\\"devicename\\\":\\\"" + NAME
                    + "\\\",\\\"ethmac\\\":\\\"" + MAC + "\\\",\\\"platform\\\":602}\"}";
        } else if ("getVolum".equals(action)) {
            body = "{\"status\":0,\"msg\":\"success\",\"data\":\"{\\\"volum\\\":" + volume + ",\\\"maxVolum\\\":50}\"}";
        } else if ("/remoteUpgradeRequest".equals(uri.getPath())) {
            body = upgrade(action);
        } else {
            body = "{\"status\":0,\"msg\":\"success\",\"data\":{}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The TV's system upgrade: one newer version is on offer until startUpgrade is received, after
     * which the TV reports no upgrade.
     */
    private static String upgrade(String action) {
        if ("startUpgrade".equals(action)) {
            upgraded = true;
            return "{\"status\":0,\"msg\":\"success\"}";
        }
        return upgraded ? "{\"upgrade_status\":0}"
                : "{\"upgrade_status\":1,\"new_version\":\"" + UPGRADE_VERSION
                        + "\",\"new_release_note\":\"" + UPGRADE_NOTE + "\"}";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    private static String text(byte[] b) {
        for (byte c : b) {
            if (((c & 0xff) < 0x20 && c != '\n' && c != '\r' && c != '\t') || c == 0x7f) {
                return b.length + " bytes " + hex(b);
            }
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length && i < 64; i++) {
            sb.append(String.format("%02x", b[i] & 0xff));
        }
        return b.length > 64 ? sb + "..." : sb.toString();
    }
}
