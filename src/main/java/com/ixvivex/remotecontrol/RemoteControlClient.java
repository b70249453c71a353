package com.ixvivex.remotecontrol;

import app.remote.LoginResponse;
import com.ixvivex.remotecontrol.model.constant.ClientTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import media.decode.FrameParser;
import media.decode.VideoDecoder;

/**
 * The video channel of a session. On the phone it feeds the frames it receives to the decoder
 * (getVideoStream); on the TV the encoder writes through it.
 */
public class RemoteControlClient extends BaseClient {
    private VideoDecoder videoStream;
    private FrameParser frameParser;
    /** True when the stream is being restarted after a break. */
    private boolean restart;

    public RemoteControlClient(LoginResponse connection, ClientTypeEnum type) {
        super(connection, type);
    }

    public void setActive(boolean restart) {
        this.restart = restart;
    }

    public boolean isRestart() {
        return restart;
    }

    /**
     * Connects the channel (again); the relay auth then turns it into a raw frame channel.
     */
    public synchronized void start() {
        closed = false;
        startConnectThread();
    }

    /**
     * Closes the channel and drops the decoder; start() connects again.
     */
    public synchronized void stop() {
        close();
        releaseStream();
    }

    @Override
    public synchronized void close() {
        super.close();
        releaseStream();
    }

    public synchronized boolean isConnected() {
        return channelContext != null && !closed;
    }

    /**
     * Phone side, once the channel is authorised: frames received from now on are decoded.
     */
    public synchronized void startRecording() {
        if (videoStream == null || videoStream.isReleased()) {
            videoStream = new VideoDecoder();
            frameParser = new FrameParser(videoStream);
        }
    }

    public synchronized VideoDecoder getVideoStream() {
        return videoStream;
    }

    /**
     * TV side: writes one chunk of the frame stream as it is.
     */
    public void sendVideoData(byte[] data, int offset, int length) {
        io.netty.channel.ChannelHandlerContext ctx = channelContext;
        if (ctx != null) {
            ctx.writeAndFlush(Unpooled.copiedBuffer(data, offset, length));
            if (RemoteControlRuntime.hasSession()) {
                RemoteControlRuntime.getSession().addSentBytes(length);
            }
        }
    }

    @Override
    protected void onVideoData(ByteBuf msg) {
        try {
            if (RemoteControlRuntime.hasSession()) {
                RemoteControlRuntime.getSession().addReceivedBytes(msg.readableBytes());
            }
            FrameParser parser;
            synchronized (this) {
                parser = frameParser;
            }
            if (parser != null) {
                parser.handleBuffer(msg);
            }
        } finally {
            msg.release();
        }
    }

    private synchronized void releaseStream() {
        if (videoStream != null) {
            videoStream.release();
            videoStream = null;
            frameParser = null;
        }
    }
}
