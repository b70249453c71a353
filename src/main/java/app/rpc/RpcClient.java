/*
 * Abstract RPC endpoint over a byte transport. Builder collects the timeout, the Transport, and an
 * optional Transmitter and TargetProvider, and create returns the package-internal RpcProxy.
 * Outgoing encoded bytes go through Transport.send, and bytes from the peer are fed back through
 * onReceive.
 */
package app.rpc;

import app.rpc.api.RemoteService;
import app.rpc.api.TargetProvider;
import app.rpc.api.Transmitter;

/**
 * 是连接客户端和 service 之间的代理
 */
public abstract class RpcClient<T> implements RemoteService<T> {


    /**
     * 用于创建代理实例，具体实现放在包内部
     */
    public static final class Builder {

        /**
         * Timeout in seconds; RpcProxy multiplies it by 1000 when scheduling.
         */
        private long timeout;
        private Transport callback;
        private Transmitter transmitter;
        private TargetProvider targetProvider;

        public Builder(long timeout, Transport callback) {
            this.timeout = timeout;
            this.callback = callback;
        }


        /**
         * Each call builds a new proxy using the transmitter and target provider set so far, so
         * the with* methods must be called before create to take effect.
         */
        public <T> RpcClient<T> create(Class<T> clazz) {
            RpcProxy<T> proxy = new RpcProxy<>(timeout, clazz, callback);
            proxy.setTransmitter(transmitter);
            proxy.setTargetProvider(targetProvider);
            return proxy;
        }

        /**
         * The transmitter is the local object whose methods serve requests coming from the peer; a
         * proxy without one ignores such requests.
         */
        public Builder withTransmitter(Transmitter transmitter) {
            this.transmitter = transmitter;
            return this;
        }

        public Builder withTargetProvider(TargetProvider targetProvider) {
            this.targetProvider = targetProvider;
            return this;
        }
    }

    /**
     * 负责实际收发 byte[] 数据的传输通道
     */
    public interface Transport {
        /**
         * call it before send any data
         */
        void onOpen();

        /**
         * send it if you wanna.
         */
        boolean send(Object to, byte[] data);


        /**
         * invoke it after transmission stopped.
         */
        void close();
    }

    /**
     * 处理从对端收到的数据
     */
    public abstract void onReceive(Object form, byte[] data);

}
