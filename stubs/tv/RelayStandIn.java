package tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.relay.model.MessageProtocolBuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the remote screen's relay service and the TV behind it (servers that command other
 * machines, not rebuilt). On 127.0.0.1 it serves:
 * <ul>
 * <li>HTTP (base for the system property tvassistant.relay.url): rc/settings, rc/register,
 * rc/device, rc/servers, answering from the request.</li>
 * <li>TCP control port: varint-framed relay Requests. AUTH is answered {"code":0}; PING with PONG;
 * PASSTHROUGH to the TV is answered as the TV would: online check, a verification code it draws
 * and prints, the code check, its screen info and heartbeats; keys and touches are recorded.</li>
 * <li>TCP video port: after AUTH, and once the phone asked for the stream, a few generated frames
 * in the chunk format "a" header / "b", "c" data, each chunk ended by "#$*".</li>
 * </ul>
 */
public final class RelayStandIn {
    public static final String TV_ID = "standin-tv";
    /** The code the TV shows for adding it by device code. */
    public static final String TV_CODE = "2026";
    /** Message type codes of the relay protocol. */
    static final int AUTH = 1, PING = 2, PONG = 3, PASSTHROUGH = 4;

    private static HttpServer http;
    private static NioEventLoopGroup group;
    private static int controlPort;
    private static int videoPort;
    private static Channel controlServer;
    private static Channel videoServer;
    private static volatile Channel phoneControl;
    private static volatile Channel phoneVideo;
    private static volatile int verifyCode;
    private static String phoneCode;
    /** What the TV received: "keyEvent {...}", "touchEvent {...}", "quiteRemoteControl". */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

    private RelayStandIn() {
    }

    public static synchronized String start() throws Exception {
        if (http != null) {
            return baseUrl();
        }
        group = new NioEventLoopGroup(2);
        controlServer = bind(false);
        videoServer = bind(true);
        controlPort = ((InetSocketAddress) controlServer.localAddress()).getPort();
        videoPort = ((InetSocketAddress) videoServer.localAddress()).getPort();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/rc/", RelayStandIn::handleHttp);
        http.start();
        System.setProperty("tvassistant.relay.url", baseUrl());
        System.out.println("[relay] http " + baseUrl() + ", control " + controlPort + ", video " + videoPort);
        return baseUrl();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            controlServer.close();
            videoServer.close();
            group.shutdownGracefully();
        }
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The code the TV shows, 0 before the phone asked for one. */
    public static int verifyCode() {
        return verifyCode;
    }

    private static Channel bind(final boolean video) throws InterruptedException {
        return new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new ProtobufVarint32FrameDecoder(),
                                new ProtobufDecoder(MessageProtocolBuf.Request.getDefaultInstance()),
                                new ProtobufVarint32LengthFieldPrepender(), new ProtobufEncoder(),
                                new SimpleChannelInboundHandler<MessageProtocolBuf.Request>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, MessageProtocolBuf.Request msg) {
                                        onMessage(ctx.channel(), msg, video);
                                    }
                                });
                    }
                }).bind("127.0.0.1", 0).sync().channel();
    }

    private static void onMessage(Channel ch, MessageProtocolBuf.Request msg, boolean video) {
        switch (msg.getType()) {
            case AUTH:
                phoneCode = msg.getFromDeviceId();
                if (!video && !TV_ID.equals(msg.getToDeviceId())) {
                    // no such TV online
                    ch.writeAndFlush(reply(AUTH, "", "{\"code\":502}"));
                    break;
                }
                ch.writeAndFlush(reply(AUTH, "", "{\"code\":0}"));
                if (video) {
                    phoneVideo = ch;
                } else {
                    phoneControl = ch;
                }
                break;
            case PING:
                ch.writeAndFlush(reply(PONG, "", "{}"));
                break;
            case PASSTHROUGH:
                if (!"heartbeat".equals(msg.getPath())) {
                    System.out.println("[relay] tv got " + msg.getPath() + " " + msg.getData());
                }
                onTvCommand(ch, msg.getPath(), msg.getData());
                break;
            default:
                break;
        }
    }

    private static void onTvCommand(Channel ch, String path, String data) {
        try {
            JSONObject json = new JSONObject(data == null || data.isEmpty() ? "{}" : data);
            switch (path) {
                case "checkTvOnline":
                    tvSays(ch, "success", new JSONObject().put("successCode", 1305));
                    break;
                case "showVerifyCode":
                    verifyCode = 1000 + new Random().nextInt(9000);
                    System.out.println("[relay] TV shows verification code " + verifyCode);
                    tvSays(ch, "success", new JSONObject().put("successCode", 1304)
                            .put("tvVerifyStrategy", "VERIFY").put("tvVerifyCodeRemindTime", 300000));
                    break;
                case "checkVerifyCode":
                    boolean ok = verifyCode != 0 && String.valueOf(verifyCode).equals(json.optString("verifyCode"));
                    tvSays(ch, "success", new JSONObject().put("successCode", 1302).put("result", ok ? 1 : 0)
                            .put("msg", ok ? "{}" : "{\"tvVerifyCodeRemindTime\":300000}"));
                    break;
                case "queryTvInfo":
                    tvSays(ch, "success", new JSONObject().put("successCode", 1303).put("deviceInfo", new JSONObject()
                            .put("deviceId", TV_ID).put("deviceCode", TV_ID).put("deviceWidth", 64).put("deviceHeight", 36)
                            .put("deviceDensity", 160).put("deviceName", TvStandIn.NAME).put("deviceType", "TV").put("ptf", 0)));
                    break;
                case "heartbeat":
                    tvSays(ch, "heartbeat", new JSONObject().put("videoChannelActive", phoneVideo != null));
                    break;
                case "startVideoStream":
                    streamFrames(3);
                    break;
                case "keyEvent":
                case "touchEvent":
                    RECEIVED.add(path + " " + data);
                    break;
                case "quiteRemoteControl":
                    RECEIVED.add(path);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            System.out.println("[relay] bad data for " + path + ": " + data);
        }
    }

    private static void tvSays(Channel ch, String path, JSONObject data) {
        ch.writeAndFlush(MessageProtocolBuf.Request.newBuilder().setFlag(8).setType(PASSTHROUGH).setPath(path)
                .setFromDeviceId(TV_ID).setToDeviceId(phoneCode == null ? "" : phoneCode).setData(data.toString()).build());
    }

    private static MessageProtocolBuf.Request reply(int type, String path, String data) {
        return MessageProtocolBuf.Request.newBuilder().setFlag(16).setType(type).setPath(path)
                .setFromDeviceId("server").setData(data).build();
    }

    /**
     * Sends a codec config chunk (type 0) and count picture frames, generated from their index.
     */
    private static void streamFrames(int count) {
        Channel ch = phoneVideo;
        if (ch == null) {
            return;
        }
        ch.pipeline().remove(ProtobufEncoder.class);
        ch.pipeline().remove(ProtobufVarint32LengthFieldPrepender.class);
        for (int i = 0; i <= count; i++) {
            byte[] frame = new byte[16 + i];
            for (int j = 0; j < frame.length; j++) {
                frame[j] = (byte) (i * 31 + j);
            }
            chunk(ch, ("a" + (i == 0 ? 0 : 1) + "-" + i * 40 + "-0-" + frame.length).getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[frame.length + 1];
            data[0] = 'c';
            System.arraycopy(frame, 0, data, 1, frame.length);
            chunk(ch, data);
        }
        ch.flush();
        System.out.println("[relay] streamed " + count + " frames");
    }

    private static void chunk(Channel ch, byte[] data) {
        ch.write(Unpooled.wrappedBuffer(data, "#$*".getBytes(StandardCharsets.UTF_8)));
    }

    private static void handleHttp(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject body = new JSONObject(readAll(exchange.getRequestBody()));
            String path = exchange.getRequestURI().getPath();
            String self = "127.0.0.1:" + controlPort;
            if (path.endsWith("/settings")) {
                answer = new JSONObject().put("connectDelay", 0).put("reconnectDelay", 1000).put("connectionAvailable", true)
                        .put("verifyStrategy", "VERIFY");
            } else if (path.endsWith("/register")) {
                String to = body.optString("toDeviceId");
                if (to.isEmpty()) {
                    to = TV_CODE.equals(body.optString("relayUrl")) ? TV_ID : body.optString("relayUrl");
                } else if (to.equals(md5(TvStandIn.MAC))) {
                    to = TV_ID;
                }
                answer = new JSONObject().put("state", 0).put("payload", new JSONObject()
                        .put("deviceCode", body.optString("deviceCode")).put("token", "token-" + body.optString("deviceCode"))
                        .put("controlServer", self).put("videoServer", "127.0.0.1:" + videoPort)
                        .put("toDeviceCode", to));
            } else if (path.endsWith("/device")) {
                answer = new JSONObject().put("state", 0).put("payload", new JSONObject()
                        .put("deviceCode", body.optString("deviceCode")).put("token", "token-" + body.optString("deviceCode")));
            } else if (path.endsWith("/servers")) {
                JSONArray devices = new JSONArray();
                JSONArray ids = body.optJSONArray("deviceIds");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    devices.put(new JSONObject().put("deviceId", ids.optString(i)).put("server", self));
                }
                answer = new JSONObject().put("devices", devices);
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String s = out.toString("UTF-8");
        return s.isEmpty() ? "{}" : s;
    }
}
