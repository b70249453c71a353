/*
 * Assembles a ControlBase request wired to a UDT channel. The caller sets service, transport
 * listener and target, then calls build, which creates a Session, hands it to the SocialRequest
 * builder as transmitter, and links the finished request and target back into that Session.
 * Incoming channel data is then routed to the request's onReceive, and outgoing data goes out
 * through the channel.
 */
package com.xiaomi.mitv.social.client;

import com.xiaomi.mitv.social.log.Logger2;
import com.xiaomi.mitv.social.request.ControlBase;
import com.xiaomi.mitv.social.request.Service2;
import com.xiaomi.mitv.social.request.TargetProvider;
import com.xiaomi.mitv.social.request.core.SocialRequest;
import com.xiaomi.mitv.social.transmit.udt.ConnectListener;
import com.xiaomi.mitv.social.transmit.udt.DataListener;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;
import com.xiaomi.mitv.social.transmit.udt.conn.UdtChannel;

/**
 * A builder to build a {@link ControlBase}.
 */
public class RequestBuilder {

    /**
     * Setters that are never called leave these fields null, and build passes them on unchanged.
     */
    private long sessionId;
    private TargetProvider target;
    private Service2 request;
    private ConnectListener transport;

    private int mode;

    public RequestBuilder(long sessionId, int mode) {
        this.sessionId = sessionId;
        this.mode = mode;
    }

    public RequestBuilder setRequest(Service2 request) {
        this.request = request;
        return this;
    }

    public RequestBuilder setTransport(ConnectListener transport) {
        this.transport = transport;
        return this;
    }

    public RequestBuilder setTarget(TargetProvider target) {
        this.target = target;
        return this;
    }

    /**
     * Build a request.
     *
     * @param responseClass The response result class.
     * @param <T>           The response result type.
     * @return The built request.
     */
    public <T> ControlBase<T> build(Class<T> responseClass) {
        // The session must exist before the request, because the request builder takes it as its
        // transmitter; the back-links are set only afterwards.
        Session session = new Session(transport, mode);
        SocialRequest request = new SocialRequest.Builder(sessionId, session).setService(this.request)
                .setTargetProvider(target)
                .build(responseClass);
        // This must happen before any data arrives, since the data listener calls
        // request.onReceive and a null request would throw NullPointerException.
        session.setRequest(request);
        // Stored so that onOpen knows which peer to connect.
        session.setTarget(target);
        return request;
    }

    /**
     * Transmitter that owns one UdtChannel per built request and bridges the request to it in both
     * directions.
     */
    private static final class Session implements SocialRequest.Transmitter {

        private UdtChannel channel;
        private SocialRequest request;
        private TargetProvider target;

        public Session(ConnectListener transport, int mode) {
            DataListener dataListener = new DataListener() {
                @Override
                public void onData(UdtClient remoteApp, byte[] data, int appId) {
                    Logger2.debug(" on data receive from remote( %s ) => localApp( %s )", remoteApp.appId, appId);
                    request.onReceive(remoteApp, data);
                }
            };
            this.channel = new UdtChannel(dataListener, transport, mode);
        }

        @Override
        public boolean transmit(Object receivable, byte[] data) {
            // Send
            Logger2.debug("send message to %s", receivable);
            // Returns false without sending when the receiver is not a UdtClient; otherwise it
            // returns the result of the channel's send.
            return receivable instanceof UdtClient && channel.send((UdtClient) receivable, data);
        }

        @Override
        public void onOpen() {
            // Only a target that is itself a UdtClient gets connected; any other provider leaves
            // the channel unconnected.
            if (target != null && target instanceof UdtClient) {
                Logger2.debug("open connect to %s", target.getTarget());
                channel.connect((UdtClient) target);
            }
        }

        @Override
        public void onClose() {
            channel.close();
        }

        public void setRequest(SocialRequest request) {
            this.request = request;
        }

        public void setTarget(TargetProvider target) {
            this.target = target;
        }
    }

}
