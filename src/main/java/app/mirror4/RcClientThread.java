package app.mirror4;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.remotecontroller.phone.RCClientService;

import app.packet.MiracastCtrlData;
import app.packet.MiracastCtrlPacket;
import app.packet.PlayCtrlPacket;
import app.packet.RCInputCtrlData;
import app.packet.RCInputCtrlPacket;
import app.packet.RPControlPacket;
import app.packet.SendKeyData;
import app.packet.SendKeyPacket;
import app.packet.TouchEventData;
import app.packet.TouchPacketBuilder;
import app.packet.VersionPacket;
import app.remote.callback.RemoteControlCallback;
import app.remote2.ConnectError;
import app.tvauth.TvAuthManager;
import com.ixvivex.feature.wifi.WifiConnectManager;
import app.message.LinkPackets;
import quasanix.QuasanixClient;
import quasanix.model.TvStore;
import quasanix.packet.PlayCtrlData;
import quasanix.packet.PositionData;
import quasanix.packet.VersionMessage;
import device.DeviceDetails;
import common.DeviceInfo;
import com.evlerio.remotecontroller.phone.SessionIds;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.ProtocolVersion;
import crypto.CipherUtils;
import crypto.KeyHolder;
import security.PayloadCipher;
import rcc.socket.HeartbeatTimer;
import rcc.socket.IdleTimer;
import rcc.socket.Packet;
import rcc.socket.SocketClient;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import org.json.JSONException;
import org.json.JSONObject;

public class RcClientThread extends Thread {
    private KeyHolder cipher;
    private int port = 0x7794;
    private Connector connection;
    private Context context;
    private Handler handler = null;
    private static DeviceDetails extraParser = new DeviceDetails();
    private static ProtocolVersion remoteInfo = new ProtocolVersion();
    public static RemoteControlCallback serviceCallback = null;

    public RcClientThread(Context context) {
        super();
        this.context = context;
    }

    private int sendCallback(int state1, String exception, boolean timeout) {
        try {
            if (RcClientThread.serviceCallback != null) {
                try {
                    if (!this.isWifiEnabled()) {
                        String network_err = "";
                        if (TextUtils.isEmpty(exception)) {
                            network_err = ConnectError.noWifiOrWifiApHotspot.getMessage();
                        }
                        else {
                            network_err = exception + "wifistate:" + ConnectError.noWifiOrWifiApHotspot.getMessage();
                        }
                        RcClientThread.serviceCallback.onChannelChanged(0, ConnectError.noWifiOrWifiApHotspot.getCode(), network_err);
                    }
                    else if (timeout) {
                        if (TextUtils.isEmpty(exception)) {
                            exception = ConnectError.heartbeatLostAfterConnect.getMessage();
                        }
                        RcClientThread.serviceCallback.onChannelChanged(0, ConnectError.heartbeatLostAfterConnect.getCode(), exception);
                    }
                    else {
                        RcClientThread.serviceCallback.onChannelChanged(0, state1, exception);
                    }
                }
                catch (DeadObjectException e) {
                    Log.w("RCClientThread", "sVideoServiceCallback dead:" + e.toString());
                    RcClientThread.serviceCallback = null;
                }
            }
        }
        catch (Exception e2) {
            StringBuilder append = new StringBuilder().append("service callback error.");
            e2.toString();
            e2.printStackTrace();
            return 0;
        }
        return 0;
    }

    private void applySecretKey(VersionMessage packet) {
        if (packet == null || packet.getProtocolVersion() == null) {
            return;
        }
        if (packet.getProtocolVersion().getVersion() > 0x1000300) {
            Logger.debug("RCClientThread", "支持加密");
            if (!TextUtils.isEmpty(packet.getExtra())) {
                Logger.debug("RCClientThread", packet.getExtra());
                try {
                    String secretKey = new JSONObject(packet.getExtra()).optString("secretKey");
                    if (!TextUtils.isEmpty(secretKey)) {
                        String plainKey = CipherUtils.rsaDecrypt(secretKey, QuasanixClient.getClient().getKeyPair().getPublicKey());
                        this.cipher = new KeyHolder();
                        if (this.cipher.setKey(plainKey)) {
                            Logger.debug("RCClientThread", secretKey);
                        }
                        else {
                            this.cipher = null;
                        }
                    }
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                    this.cipher = null;
                }
            }
        }
        else {
            this.cipher = null;
        }
    }

    private void sendPacket(byte[] data2) {
        if (this.connection != null) {
            byte data3 = data2[0];
            if (TvAuthManager.getInstance().isAuthed() && data3 != 5 && data3 != 2) {
                byte[] newData = PayloadCipher.encrypt(data2, this.cipher);
                this.connection.enqueue(new Packet(newData));
                return;
            }
            this.connection.enqueue(new Packet(data2));
        }
    }

    private int startConnection(final String name, final String label, final String id, final String remoteIP, int remotePort) {
        if (this.connection == null) {
            this.connection = new Connector();
        }
        if (remotePort == 0) {
            remotePort = this.port;
        }
        this.connection.connect2(remoteIP, remotePort);
        SessionIds.setLabel(label);
        SessionIds.setTag(id);
        return 0;
    }

    private void reconnect(final String connectIP, final int connectPort, final String name, final String label) {
        RcClientThread.remoteInfo = new ProtocolVersion();
        final Connector connection = this.connection;
        if (connection != null && !TextUtils.isEmpty(connection.getHost())) {
            final boolean lastConnectState = connection.isConnected();
            connection.reconnect();
            final boolean connected2 = lastConnectState;
            this.notifyConnectionState(connected2);
        }
        this.startConnection(name, label, null, connectIP, connectPort);
    }

    private int sendSuccessCallback() {
        final int nHandle = SessionIds.generateSessionId();
        try {
            StringBuilder append = new StringBuilder().append("call service callback. handle: ").append(nHandle);
            if (RcClientThread.serviceCallback != null) {
                try {
                    RcClientThread.serviceCallback.onConnect(nHandle, 0, "success", false);
                }
                catch (DeadObjectException e2) {
                    Log.w("RCClientThread", "sVideoServiceCallback dead:" + e2.toString());
                    RcClientThread.serviceCallback = null;
                }
            }
        }
        catch (Exception e3) {
            Log.e("RCClientThread", "service callback error." + e3.toString());
            e3.printStackTrace();
            return 0;
        }
        return 0;
    }

    private void stopConnection() {
        if (this.connection != null) {
            this.connection.reconnect();
        }
    }

    private void connectToDevice(final String host, final int port, final String name, final String label) {
        if (!this.isWifiEnabled()) {
            try {
                if (RcClientThread.serviceCallback != null) {
                    RcClientThread.serviceCallback.onConnect(0, ConnectError.noWifiOrWifiAp.getCode(), ConnectError.noWifiOrWifiAp.getMessage(), false);
                }
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        if (this.connection != null) {
            StringBuilder append = new StringBuilder().append("already running mConnectDeviceIP:");
            this.connection.getHost();
            final String connectedIP = this.connection.getHost();
            if (connectedIP != null && connectedIP.equals(host)) {
                if (this.connection.isConnected()) {
                    Log.w("RCClientThread", "already connected, ignore:" + host);
                    this.sendSuccessCallback();
                    return;
                }
                if (this.connection.isConnecting()) {
                    notifyCallbackStop();
                    return;
                }
            }
        }
        this.reconnect(host, port, name, label);
        this.notifyCallbackStop();
    }

    private void stopConnectionNow() {
        if (this.connection != null) {
            this.connection.reconnect();
        }
    }

    private void quitService() {
        if (this.connection != null) {
            this.connection.reconnect();
            Log.w("RCClientThread", "stopService  stop complete");
        }
        Looper.myLooper().quit();
    }

    private void notifyCallbackResult(int state1, String exception,boolean timeout, String remoteIP) {
        try {
            if (RcClientThread.serviceCallback != null) {
                try {
                    if (!this.isWifiEnabled()) {
                        RcClientThread.serviceCallback.onConnect(0, ConnectError.noWifiOrWifiAp.getCode(), ConnectError.noWifiOrWifiAp.getMessage(), false);
                    }
                    else if (timeout) {
                        RcClientThread.serviceCallback.onConnect(0, ConnectError.heartbeatLost.getCode(), ConnectError.heartbeatLost.getMessage(), false);
                    }
                    else {
                        RcClientThread.serviceCallback.onConnect(0, state1, exception, false);
                    }
                }
                catch (DeadObjectException e2) {
                    Log.w("RCClientThread", "sVideoServiceCallback dead:" + e2.toString());
                    RcClientThread.serviceCallback = null;
                }
            }
        }
        catch (RemoteException e) {
            StringBuilder append = new StringBuilder().append("service callback error.");
            e.toString();
            e.printStackTrace();
        }
    }

    private void notifyError(final Exception exception, boolean connected, boolean timeOut, String ip) {
        String msg = null;
        if (exception != null) {
            msg = "class:" + exception.getClass().getName() + " errMsg:" + exception.getMessage();
        }
        if (connected) {
            this.sendCallback(ConnectError.connectedError.getCode(), msg, timeOut);
        }
        this.notifyCallbackResult(ConnectError.connectErrorByServer.getCode(), msg, timeOut, ip);
    }

    private void notifyCallbackStop() {
        if (RcClientThread.serviceCallback != null) {
            try {
                RcClientThread.serviceCallback.onReady();
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyConnectionState(boolean connected) {
        if (RcClientThread.serviceCallback != null) {
            try {
                RcClientThread.serviceCallback.onPlaybackState(0, ConnectError.invokeDisconnect.getCode(), ConnectError.invokeDisconnect.getMessage(), connected);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int playVideo(final int handle, final ParcelVideoBasicInfo videoInfo, final ParcelEvlerioVideoInfo parcelDKVideoInfo) {
        int nRet = -1;
        StringBuilder append = new StringBuilder().append("to play:").append(videoInfo.title).append(" url:").append(videoInfo.url);
        final int nHandle = SessionIds.getSessionId();
        if (nHandle > 0 && nHandle != handle) {
            Log.e("RCClientThread", "handle does not match.");
            return nRet;
        }
        if (this.connection != null && !this.connection.isConnected()) {
            Log.e("RCClientThread", "not in working state, auth first");
            return nRet;
        }
        final PlayCtrlPacket packet = new PlayCtrlPacket();
        final PlayCtrlData data = new PlayCtrlData(videoInfo, null, parcelDKVideoInfo, false);
        if (packet.makePlayPacket(data) == 0) {
            this.sendPacket(packet.getData());
            nRet = 0;
        }
        return nRet;
    }

    public void setCallback(RemoteControlCallback callback) {
        RcClientThread.serviceCallback = callback;
    }

    public void clearCallback() {
        RcClientThread.serviceCallback = null;
    }

    public int sendInputControl(int handle, int state1, String state2) {
        int nRet = -1;
        int nHandle = SessionIds.getSessionId();
        if (nHandle > 0 && nHandle != handle) {
            Log.e("RCClientThread", "Handle does not match.");
            return nRet;
        }
        if (this.connection != null && !this.connection.isConnected()) {
            Log.e("RCClientThread", "not in working state, auth first");
            return nRet;
        }
        final RCInputCtrlPacket packet = new RCInputCtrlPacket();
        final RCInputCtrlData data = new RCInputCtrlData(state1, state2);
        if (packet.makePacket(data) == 0) {
            this.sendPacket(packet.getData());
            nRet = 0;
        }
        return nRet;
    }

    public int sendKey(final int handle, final KeyEvent event, final String Extra) {
        int nRet = -1;
        StringBuilder append = new StringBuilder().append("to send key:");
        String string;
        if (event == null) {
            string = "null";
        }
        else {
            string = event.toString();
        }
        append.append(string).append(" extra:").append(Extra);
        final int nHandle = SessionIds.getSessionId();
        if (nHandle > 0 && nHandle != handle) {
            Log.e("RCClientThread", "handle does not match.");
            return nRet;
        }
        if (this.connection != null && !this.connection.isConnected()) {
            Log.e("RCClientThread", "not in working state, auth first");
            return nRet;
        }
        final SendKeyPacket packet = new SendKeyPacket();
        final SendKeyData data = new SendKeyData(event, Extra);
        if (packet.makeSendPacket(data) == 0) {
            this.sendPacket(packet.getData());
            nRet = 0;
        }
        return nRet;
    }

    public int sendCommand(int handle, int state1, String cmd) {
        int nRet = -1;
        int nHandle = SessionIds.getSessionId();
        if (nHandle > 0 && nHandle != handle) {
            Log.e("RCClientThread", "Handle does not match.");
            return nRet;
        }
        if (this.connection != null && !this.connection.isConnected()) {
            Log.e("RCClientThread", "not in working state, auth first");
            return nRet;
        }
        final MiracastCtrlPacket packet = new MiracastCtrlPacket();
        final MiracastCtrlData data = new MiracastCtrlData(state1, cmd);

        if (packet.makePacket(data) == 0) {
            this.sendPacket(packet.getData());
            nRet = 0;
        }
        return nRet;
    }

    public int sendPosition(final int handle, final int pos, final int duration, final int speed) {
        int nRet = -1;
        final int nHandle = SessionIds.getSessionId();
        if (nHandle > 0 && nHandle != handle) {
            Log.e("RCClientThread", "Handle does not match.");
            return nRet;
        }
        if (this.connection != null && !this.connection.isConnected()) {
            Log.e("RCClientThread", "not in working state, auth first");
            return nRet;
        }
        final RPControlPacket packet = new RPControlPacket();
        final PositionData data = new PositionData(pos, duration, speed);
        if (packet.makePacket(data) == 0) {
            this.sendPacket(packet.getData());
            nRet = 0;
        }
        return nRet;
    }

    public int sendTouchEvent(int handle, MotionEvent ev, final String Extra) {
        int nRet = -1;
        final int nHandle = SessionIds.getSessionId();
        new StringBuilder().append("Handle1: ").append(handle);
        new StringBuilder().append("Handle2: ").append(nHandle);
        if (nHandle > 0 && nHandle != handle) {
            Log.e("RCClientThread", "handle does not match.");
            return nRet;
        }
        if (this.connection != null && !this.connection.isConnected()) {
            Log.e("RCClientThread", "not in working state, auth first");
            return nRet;
        }
        final TouchPacketBuilder packet = new TouchPacketBuilder();
        final TouchEventData data = new TouchEventData(ev, Extra);
        if (packet.makeSendPacket(data) == 0) {
            this.sendPacket(packet.getData());
            nRet = 0;
        }
        return nRet;
    }

    public int sendVersion(String uid) {
        TvStore storeClient = QuasanixClient.getClient();
        if (storeClient != null && storeClient.getKeyPair() != null) {
            JSONObject extraObject = new JSONObject();
            try {
                extraObject.put("deviceId", storeClient.getKeyPair().getDeviceId());
            }
            catch (JSONException e2) {
                e2.printStackTrace();
            }
            uid = extraObject.toString();
        }
        final ProtocolVersion info = RCClientService.getProtocolInfo();
        StringBuilder append = new StringBuilder().append("to send version:0x").append(Integer.toHexString(info.getVersion())).append(" desc:");
        info.getDescription();
        final VersionPacket packet = new VersionPacket();
        final VersionMessage data = new VersionMessage(info, uid);
        int nRet = -1;
        if (packet.makeVersionPacket(data) == 0) {
            this.sendPacket(packet.getData());
            nRet = 0;
        }
        return nRet;
    }

    public int disconnectAsync() {
        this.handler.post(() -> {
        this.stopConnectionNow();
        });
        return 0;
    }

    public void quit() {
        if (this.handler == null) {
            Log.w("RCClientThread", "handler is null");
            return;
        }
        this.handler.post(() -> quitService());
    }

    protected boolean isWifiEnabled() {
        return WifiConnectManager.getInstance().isWifiConnected();
    }

    public void stopConnectionAsync() {
        this.handler.post(()-> {
            this.stopConnection();
        });
    }

    public int connectToServer(final String name, final String label, final String sourceName) {
        if (!this.isWifiEnabled()) {
            try {
                if (RcClientThread.serviceCallback != null) {
                    RcClientThread.serviceCallback.onConnect(0, ConnectError.noWifiOrWifiAp.getCode(), ConnectError.noWifiOrWifiAp.getMessage(), false);
                }
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            return -1;
        }
        if (this.connection != null && this.connection.isConnected()) {
            final String connectedSource = SessionIds.getTag();
            if (TextUtils.equals(connectedSource, sourceName)) {
                Log.w("RCClientThread", "already connected, ignore:" + sourceName);
                this.handler.post((Runnable)new Runnable() {
                    @Override
                    public void run() {
                        RcClientThread.this.sendSuccessCallback();
                    }
                });
                return 0;
            }
            new StringBuilder().append("disconnect ").append(connectedSource).append(" first");
            this.disconnectAsync();
        }
        final DeviceInfo device = RCClientService.deviceRegistry.getDeviceInfo(sourceName);
        if (device == null) {
            Log.e("RCClientThread", "Server info not found:" + sourceName);
            return -1;
        }
        if (!RcClientThread.extraParser.parseExtra(device.extra)) {
            Log.e("RCClientThread", "parse extra data error");
            RcClientThread.remoteInfo = new ProtocolVersion();
        }
        else if ((RcClientThread.remoteInfo = RcClientThread.extraParser.getProtocolVersion()) == null) {
            RcClientThread.remoteInfo = new ProtocolVersion();
        }
        StringBuilder append = new StringBuilder().append("remote version:0x").append(Integer.toHexString(RcClientThread.remoteInfo.getVersion())).append(" desc:");
        RcClientThread.remoteInfo.getDescription();
        this.handler.post((Runnable)new Runnable() {
            @Override
            public void run() {
                RcClientThread.this.startConnection(name, label, sourceName, device.getIp(), device.port);
            }
        });
        return 0;
    }

    public int connectDeviceAsync(String name, String deviceID, String host, int port) {
        this.handler.post(() -> {
            this.connectToDevice(host, port, name, deviceID);
        });
        return 0;
    }

    public String getConnectIp() {
        if (this.connection != null) {
            return this.connection.getHost();
        }
        return null;
    }

    public boolean isConnected() {
        if (this.connection != null) {
            StringBuilder append = new StringBuilder().append("isConnected  ");
            this.connection.isConnected();
            return this.connection.isConnected();
        }
        return false;
    }

    public boolean isConnecting() {
        if (this.connection != null) {
            StringBuilder append = new StringBuilder().append("isConnecting  ");
            this.connection.isConnecting();
            return this.connection.isConnecting();
        }
        return false;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.handler = new Handler();
        Looper.loop();
    }

    public void release() {
    }

    public class Connector extends SocketClient<Packet> {

        private final int maxLength = 1500;
        private ByteBuffer headerBuffer;
        private ByteBuffer bodyBuffer;
        /** The packet. */
        private byte[] packet;
        /** The heartbeat timeout timer. */
        private HeartbeatTimer heartbeatTimeoutTimer;
        /** The heartbeat timer. */
        private IdleTimer heartbeatTimer;
        private boolean timedOut;

        public Connector() {
            this.headerBuffer = ByteBuffer.allocateDirect(3);
            this.bodyBuffer = null;
            this.packet = null;
            this.heartbeatTimeoutTimer = new HeartbeatTimer(() -> onHeartbeatTimeout2());
            this.heartbeatTimer = new IdleTimer(() -> sendHeartbeat());
            this.setIdleTimer(this.heartbeatTimer);
            this.setHeartbeat(this.heartbeatTimeoutTimer);
        }

        /**
         * Send heartbeat.
         */
        private void sendHeartbeat() {
            this.enqueue(LinkPackets.HEARTBEAT);
        }

        /**
         * On heartbeat timeout.
         */
        private void onHeartbeatTimeout2() {
            this.timedOut = true;
            this.onException(new Exception("not receive server heartbeat!"));
        }

        @Override
        protected void onStart() {
            ConnectThreadPool.getInstance().execute((Runnable) this);
        }

        @Override
        protected void onException(final Exception connected) {
            super.onException(connected);
            RcClientThread.this.notifyError(connected, this.isConnected(), this.timedOut, this.getHost());
            Log.e("RCCConnector", "socket client handling error, set to idle  mConnected:" + this.isConnected() + "  exception:" + connected);
            connected.printStackTrace();
        }

        @Override
        protected void onConnectionChanged(final boolean connected) {
            if (connected) {
                this.timedOut = false;
                RcClientThread.this.sendVersion("");
                RcClientThread.this.sendSuccessCallback();
                ServerConnector.getInstance().setClient(this);
                this.enqueue(LinkPackets.CONNECTED);
            }
            else {
                TvAuthManager.getInstance().setEnabled(false);
            }
        }

        @Override
        protected void readChannel(final SocketChannel channel) throws IOException {
            this.headerBuffer.clear();
            final int readLen = channel.read(this.headerBuffer);
            new StringBuilder().append("   read ---------------len:").append(readLen);
            if (readLen == -1) {
                throw new IOException("read len -1,peer closed");
            }
            while (this.headerBuffer.hasRemaining()) {
                if (channel.read(this.headerBuffer) == -1) {
                    throw new IOException("read len -1,peer closed");
                }
            }
            // 3-byte header: packet type, then the payload length as a big-endian short
            final byte[] header = new byte[3];
            this.headerBuffer.flip();
            this.headerBuffer.get(header, 0, header.length);
            short g_datalength = (short)((header[1] << 8 & 0xFF00) | (header[2] & 0xFF));
            if (g_datalength > 1500 || g_datalength < 0) {
                Log.w("RCCConnector", "date length invalid:" + g_datalength);
                throw new IOException("date length invalid:" + g_datalength);
            }
            else if (g_datalength > 0) {
                (this.bodyBuffer = ByteBuffer.allocateDirect(g_datalength)).clear();
                final int readDataLen = channel.read(this.bodyBuffer);
                while (this.bodyBuffer.hasRemaining()) {
                    if (channel.read(this.bodyBuffer) == -1) {
                        throw new IOException("read len -1,peer closed");
                    }
                }
                new StringBuilder().append("   read --------command-------len:").append(readDataLen);
                this.bodyBuffer.flip();
                System.arraycopy(header, 0, this.packet = new byte[this.bodyBuffer.remaining() + 3], 0, 3);
                this.bodyBuffer.get(this.packet, 3, this.packet.length - 3);
            }
            else {
                System.arraycopy(header, 0, this.packet = new byte[3], 0, 3);
            }
            int index = 0;
            final byte type = this.packet[index++];
            new StringBuilder().append("read ").append(this.packet.length).append(" bytes type:").append(type);
            if (type != 2 && type != 5) {
                this.packet = PayloadCipher.decrypt(this.packet, RcClientThread.this.cipher);
            }
            switch (type) {
            case 2: {
                break;
            }
            case 3: {
                final int nRet = PlayControlHandler.handlePacket(this.packet);
                if (nRet < 0) {
                    Log.e("RCCConnector", "handle play control failed");
                    break;
                }
                break;
            }
            case 4: {
                final int nRet = PlayResponseHandler.handlePlayResponse(this.packet);
                if (nRet < 0) {
                    Log.e("RCCConnector", "handle sendkey failed");
                    break;
                }
                break;
            }
            case 5: {
                final VersionMessage version = VersionHandler.handleVersionResponse(this.packet);
                RcClientThread.this.applySecretKey(version);
                break;
            }
            case 6: {
                Log.e("RCCConnector", "receive send touch message");
                break;
            }
            case 8: {
                final int nRet = InputControlHandler.handleInputControl(this.packet);
                if (nRet < 0) {
                    Log.e("RCCConnector", "handle IME control failed");
                    break;
                }
                break;
            }
            case 11: {
                final int nRet = IrDataHandler.handleIrData(this.packet, RcClientThread.this.context);
                if (nRet < 0) {
                    Log.e("RCCConnector", "handle irdata failed");
                    break;
                }
                break;
            }
            default: {
                Log.w("RCCConnector", "type [" + type + "] not handled");
                ServerConnector.getInstance().handlePacket(this.packet, channel);
                break;
            }
            }
        }
    }

}
