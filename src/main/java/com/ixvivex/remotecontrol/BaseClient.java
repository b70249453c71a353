/*
 * Opens a Netty TCP connection to a relay server and acts as the channel's own inbound handler,
 * using varint-prefixed protobuf Requests. startConnectThread runs connectToRelay on a fresh
 * thread. That method picks the control or video server by client type, connects, and blocks until
 * the channel closes before shutting its event loop group down. channelActive stores the context
 * used by close and the send methods and fires a one-shot connect callback. channelRead rejects
 * senders other than the session peer or the server, then offers each message to a shared handler
 * chain. close sets a flag so the inactive event that follows reports no error.
 */
package com.ixvivex.remotecontrol;

import com.ixvivex.remotecontrol.model.constant.ClientTypeEnum;
import com.ixvivex.remotecontrol.model.constant.DeviceTypeEnum;
import com.ixvivex.remotecontrol.model.constant.MessageTypeEnum;
import com.ixvivex.remotecontrol.model.constant.OrientationTypeEnum;
import com.ixvivex.remotecontrol.model.constant.ProtocolTypeEnum;
import com.xiaomi.relay.model.MessageProtocolBuf;

import app.handler.CloseHandler;
import app.handler.MessageHandler;
import app.handler.PassthroughHandler;
import app.handler.PingHandler;
import app.handler.PongHandler;
import app.handler.ServerBizHandler;
import com.evlerio.quasanix.common.Logger;
import remote.message.MessageFactory;
import app.remote.LoginResponse;
import app.remote.PathRequest;
import app.remote.RemoteMessage;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Marked sharable because newVideoHandler returns this same instance for every pipeline, and each
 * reconnect builds a new pipeline; Netty refuses to add a non-sharable handler instance more than
 * once.
 */
@ChannelHandler.Sharable
public class BaseClient extends ChannelInboundHandlerAdapter {
    /**
     * Set in channelActive and cleared by close or channelInactive; while it is null the send
     * methods return without writing anything.
     */
    protected ChannelHandlerContext channelContext;
    protected LoginResponse connectionInfo;
    protected ClientTypeEnum clientType;
    protected boolean closed;
    /**
     * Created at the start of each connectToRelay and run at most once, on the next channelActive,
     * after which it is cleared.
     */
    protected ActiveCallback connectCallback;
    /**
     * One handler chain shared by every client instance, built once in the static block and
     * unmodifiable, so its order is fixed.
     */
    protected static List<MessageHandler> handlers;

    public BaseClient(LoginResponse connection, ClientTypeEnum type) {
        this.connectionInfo = connection;
        this.clientType = type;
    }

    static {
        // Order decides priority: channelRead stops at the first handler whose handle returns
        // true, so an earlier handler shadows any later one that would also accept the message.
        List<MessageHandler> list = new ArrayList<>();
        list.add(new app.handler.AuthHandler());
        list.add(new CloseHandler());
        list.add(new PingHandler());
        list.add(new PassthroughHandler());
        list.add(new ServerBizHandler());
        list.add(new PongHandler());
        handlers = Collections.unmodifiableList(list);
    }

    private void connectToRelay() {
        DebugLog.log("RcClient start: " + clientType.name());
        connectCallback = new AuthHandler(connectionInfo, this);
        // The control server is the default, and only VIDEO clients switch to the video server, so
        // ONLINE_CHECK also connects to the control server.
        String host = connectionInfo.getPayload().getControlServer();
        if (clientType == ClientTypeEnum.VIDEO) {
            host = connectionInfo.getPayload().getVideoServer();
        }
        Logger.debug("RC_SCREEN", "=============== start build channel [" + clientType + "],RelayServerUrl: " + host + " =================");
        // The address must be host:port; a value without a colon fails at split[1] inside the
        // connect try block and is reported through handleError like any other connect failure.
        String[] split = host.split(":");
        // Each connect attempt gets its own event loop group, shut down in the finally block when
        // this attempt ends, so reconnects never share these threads.
        NioEventLoopGroup group = new NioEventLoopGroup(0, new DefaultThreadFactory("nettyClient"));
        Bootstrap bootstrap = new Bootstrap();
        int errorCode = 0;
        // Error code for failures of this attempt: 60000 for CONTROL, 61300 for VIDEO, 61900 for
        // ONLINE_CHECK; any other type leaves it at 0.
        switch (clientType) {
            case CONTROL:
                errorCode = 60000;
                break;
            case VIDEO:
                errorCode = 61300;
                break;
            case ONLINE_CHECK:
                errorCode = 61900;
                break;
        }
        try {
            ChannelFuture future = null;
            try {
                bootstrap.group(group).channel(NioSocketChannel.class)
                        .option(ChannelOption.TCP_NODELAY, true)
                        .handler(new ChannelInitializer<SocketChannel>() {
                            @Override
                            public void initChannel(SocketChannel ch) throws Exception {
                                ChannelPipeline pipeline = ch.pipeline();
                                // Inbound bytes are split on their varint length prefix and parsed
                                // as Request; outbound messages are serialized and given the same
                                // length prefix.
                                pipeline.addLast(new ProtobufVarint32FrameDecoder());
                                pipeline.addLast(new ProtobufDecoder(MessageProtocolBuf.Request.getDefaultInstance()));
                                pipeline.addLast(new ProtobufVarint32LengthFieldPrepender());
                                pipeline.addLast(new ProtobufEncoder());
                                // The last handler receives decoded messages; by default that is
                                // this client, and a subclass can override newVideoHandler to
                                // install another.
                                pipeline.addLast(newVideoHandler());
                            }
                        });
                try {
                    // sync waits for the TCP connect; on failure the exception is reported with
                    // the type's error code and future stays null, so the close wait below is
                    // skipped.
                    future = bootstrap.connect(split[0], NumberParser.parseInt(split[1])).sync();
                    future.get();
                } catch (Exception e) {
                    RemoteControlRuntime.handleError(errorCode, "connect to relay server exception: " + e.getMessage());
                }
                // Block until the channel is closed
                if (future != null) {
                    // connectToRelay therefore has to run on its own thread, since the caller
                    // stays here for the channel's whole lifetime.
                    future.channel().closeFuture().sync();
                }
            } catch (InterruptedException e) {
                RemoteControlRuntime.handleError(errorCode, "create bootstrap exception: interrupt exception " + e.getMessage());
            }
        } finally {
            // Runs after success, connect failure and interrupt alike, releasing this attempt's
            // event loop threads.
            group.shutdownGracefully();
            DebugLog.log("RcClient finish");
        }
    }

    protected ChannelHandler newVideoHandler() {
        return this;
    }

    /**
     * Synchronized with isClosed so channelInactive on the event loop sees the flag; closed is set
     * before ctx.close so the inactive event this causes counts as expected and reports no error.
     */
    public synchronized void close() {
        Logger.info("RC_SCREEN", "========== close client[" + clientType + "] ============");
        closed = true;
        ChannelHandlerContext ctx = channelContext;
        if (ctx != null) {
            ctx.close();
            channelContext = null;
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        Logger.debug("RC_SCREEN", "=============== on channel active " + clientType + "=================: " + ctx.channel());
        if (RcConfigManager.getConfig() != null && RcConfigManager.getConfig().isDebug()) {
            RemoteControlUtils.showToastOnUiThread("remote control cmd channel success!");
        }
        // Stored before the callback runs so that sends made from onActive already find a live
        // context.
        this.channelContext = ctx;
        ActiveCallback cb = connectCallback;
        if (cb != null) {
            cb.onActive();
            connectCallback = null;
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Only an unexpected drop is reported: 60600 for the control channel or 60500 for others
        // when the config is phone or unset, otherwise 61200 or 61100.
        if (!isClosed()) {
            if (RcConfigManager.isPhoneOrUnset()) {
                if (clientType == ClientTypeEnum.CONTROL) {
                    RemoteControlRuntime.handleError(60600, "cmd channel inactive");
                } else {
                    RemoteControlRuntime.handleError(60500, "video channel inactive");
                }
            } else if (clientType == ClientTypeEnum.CONTROL) {
                RemoteControlRuntime.handleError(61200, "cmd channel inactive");
            } else {
                RemoteControlRuntime.handleError(61100, "video channel inactive");
            }
        }
        // The context is closed and cleared in both cases, so later sends are dropped until a new
        // connection becomes active.
        ChannelHandlerContext ctx2 = channelContext;
        if (ctx2 != null) {
            ctx2.close();
            channelContext = null;
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (msg instanceof MessageProtocolBuf.Request) {
            RemoteMessage message = null;
            try {
                message = new RemoteMessage((MessageProtocolBuf.Request) msg);
                // Heartbeat passthrough messages, and every message on the video client, are kept
                // out of the debug log.
                if (clientType != ClientTypeEnum.VIDEO && (MessageTypeEnum.get(message.getType().getValue()) != MessageTypeEnum.PASSTHROUGH || !"heartbeat".equals(((MessageProtocolBuf.Request) msg).getPath()))) {
                    Logger.debug("RC_SCREEN", "receiveData: " + message.getData());
                }
            } catch (Exception e) {
                Logger.info("RC_SCREEN", "BuildMessageRequestError: " + e.getMessage());
            }
            // A Request that could not be wrapped into a RemoteMessage was logged above and is
            // dropped here.
            if (message == null) {
                return;
            }
            // Only the session's own device or the server may send while a session exists
            if (RemoteControlRuntime.hasSession() && !RemoteControlRuntime.getSession().getToDeviceCode().equals(message.toProto().getFromDeviceId()) && !"server".equals(message.toProto().getFromDeviceId())) {
                // The other sender gets error 1202 addressed to its own device id, and its message
                // goes no further.
                RcClientDelegateImpl.INSTANCE.sendErrorRequest(1202, "已有其他设备控制此台电视", message.toProto().getFromDeviceId());
                return;
            }
            // Pass the message along the chain until a handler consumes it
            for (MessageHandler handler : handlers) {
                if (handler.handle(ctx, message, this, RcClientDelegateImpl.INSTANCE)) {
                    return;
                }
            }
            // A message that no handler accepts is dropped without any reply.
            return;
        }
        // Objects that are not Requests are cast to ByteBuf and handed to onVideoData, but only on
        // the video client; other clients ignore them.
        if (clientType == ClientTypeEnum.VIDEO) {
            onVideoData((ByteBuf) msg);
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {
        // Flushes whatever the handlers wrote during this read batch.
        ctx.flush();
    }

    /**
     * Does nothing here; a subclass can override it to consume raw data.
     */
    protected void onVideoData(ByteBuf msg) {
    }

    public ClientTypeEnum getClientType() {
        return this.clientType;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // Only logs; the channel is not closed here, so it stays open until an inactive event or
        // an explicit close.
        Logger.info("RC_SCREEN", "caughtException: " + cause.getMessage());
    }

    interface ActiveCallback {
        void onActive();
    }

    public LoginResponse getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * Wraps the PathRequest in a PASSTHROUGH Request from a phone-type device, copying path,
     * sender, target and data string, and writes it at once. Nothing is sent without a live
     * context, or when checkSession is true and no session exists; heartbeats skip the info log.
     */
    public void sendPassThroughCmd(PathRequest request, boolean checkSession) {
        ChannelHandlerContext ctx = channelContext;
        if (ctx == null) {
            Logger.info("RC_SCREEN", "context is null when send PassThrough Cmd: " + request);
            return;
        }
        if (!"heartbeat".equals(request.getPath())) {
            Logger.info("RC_SCREEN", "sendPassThroughCmd: " + request);
        }
        if (checkSession && !RemoteControlRuntime.hasSession()) {
            Logger.info("RC_SCREEN", "sendPassThroughRequest cancel by session is null ");
            return;
        }
        MessageProtocolBuf.Request cmdRequest = MessageFactory.buildRequest(ProtocolTypeEnum.RESPONSE, OrientationTypeEnum.SINGLE, DeviceTypeEnum.PHONE, MessageTypeEnum.PASSTHROUGH, request.getPath(), request.getSendDeviceCode(), request.getToDeviceCode(), 101010, request.getDataStr());
        ctx.writeAndFlush(cmdRequest);
    }

    public void sendRequest(MessageProtocolBuf.Request msg) {
        // Read once into a local, so a concurrent close that nulls the field cannot strike between
        // the check and the write.
        ChannelHandlerContext ctx = channelContext;
        if (ctx != null) {
            ctx.writeAndFlush(msg);
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * A new thread is needed because connectToRelay blocks until the channel closes; every call
     * starts another connect attempt.
     */
    public void startConnectThread() {
        new Thread(() -> {
            BaseClient.this.connectToRelay();
        }, "nettyClient").start();
    }

    public void reconnectAfter(long delayMillis) {
        // Schedules a fresh connect thread after delayMillis, reusing this client's connection
        // info and type.
        RemoteControlUtils.postDelayed(() -> {
            BaseClient.this.startConnectThread();
        }, delayMillis);
    }
}
