/*
 * Handles the relay server's AUTH reply for one client connection. The JSON data is first checked
 * for the error codes 100 and 502. Those are turned into a screen error code that depends on the
 * client type and reported through RemoteControlRuntime.handleError. Any other code counts as
 * authorized, and the client type picks the next steps. A control channel reports its status. A
 * video channel switches its Netty pipeline from protobuf framing to raw video handling. An
 * online-check channel sends the TV list for its control server or closes the connection. Non-AUTH
 * messages return false so the caller can offer them to another handler.
 */
package app.handler;

import app.remote.LoginResponse;
import app.remote.RemoteMessage;
import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.RemoteControlRuntime;
import com.ixvivex.remotecontrol.model.constant.MessageTypeEnum;
import com.ixvivex.remotecontrol.videostream.encoder.VideoEncoderManager;
import com.xiaomi.relay.model.MessageProtocolBuf;
import remote.message.MessageFactory;
import com.evlerio.quasanix.common.Logger;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHandler implements MessageHandler {
  @Override
  public boolean handle(ChannelHandlerContext ctx, RemoteMessage msg,
                        BaseClient client, RemoteController controller) {
    // The raw type value is mapped through MessageTypeEnum, and anything other than AUTH skips
    // straight to return false.
    if (MessageTypeEnum.get(msg.getType().getValue()) == MessageTypeEnum.AUTH) {

      String data = msg.getData();
      Logger.debug("RC_SCREEN", "receive auth data: " + ctx.channel() + "," + data);

      // 检测是否返回错误码
      try {
        // getInt throws JSONException when the data is not JSON or has no numeric "code", which
        // lands in the catch below. The success path therefore needs a code such as {"code":200}:
        // neither 100 nor 502.
        JSONObject jsonObject = new JSONObject(data);
        int errorCode = jsonObject.getInt("code");
        if (errorCode == 100) {
          // Overload mapping: CONTROL gives 69100, VIDEO 69200 and ONLINE_CHECK 69300. Any other
          // client type leaves 0.
          int screenErrorCode = 0;
          switch (client.getClientType()) {
            case CONTROL:
              screenErrorCode = 69100;
              break;

            case VIDEO:
              screenErrorCode = 69200;
              break;

            case ONLINE_CHECK:
              screenErrorCode = 69300;
              break;
          }
          RemoteControlRuntime.handleError(screenErrorCode, "link to relay server is overload");
          return true;
        } else if (errorCode == 502) {
          // Offline mapping covers only CONTROL (61700) and VIDEO (61800), so an ONLINE_CHECK
          // client reports 0 here.
          int screenErrorCode = 0;
          switch (client.getClientType()) {
            case CONTROL:
              screenErrorCode = 61700;
              break;

            case VIDEO:
              screenErrorCode = 61800;
              break;
          }
          RemoteControlRuntime.handleError(screenErrorCode, "TV is offline");
          return true;
        }
      } catch (JSONException e) {
        // The message counts as consumed, but none of the authorization steps below run.
        return true;
      }

      switch (client.getClientType()) {
        case CONTROL: {
          // 授权成功
          RemoteControlRuntime.notifyDeviceStatus(2, 0, "success");

          // The phone side, or a device with no config loaded, asks the controller for a TV online
          // check and a verify code. Any other configuration only resets the reconnect counter.
          if (RcConfigManager.isPhoneOrUnset()) {
            // 成功连接控制服务器
            controller.requestTvOnlineCheck();
            controller.requestVerifyCode();
          } else {
            // 授权成功后重置剩余重连次数
            RemoteControlRuntime.resetRetryCount();
          }
          break;
        }

        case VIDEO: {
          // Without a session there is nothing to mark ready, yet the message still counts as
          // handled.
          if (controller.getSession() == null) return true;

          controller.getSession().setReady(true);
          controller.onVideoChannelActive();

          if (RcConfigManager.isPhoneOrUnset()) {
            controller.getSession().getVideoClient().startRecording();

            // 影音通道时移除protobuf协议处理
            ctx.channel().pipeline().remove(ProtobufVarint32FrameDecoder.class);
            ctx.channel().pipeline().remove(ProtobufDecoder.class);
            ctx.channel().pipeline().remove(ProtobufVarint32LengthFieldPrepender.class);
            ctx.channel().pipeline().remove(ProtobufEncoder.class);

            // 移除原来的处理后重新添加
            ctx.channel().pipeline()
                    .addFirst(new DelimiterBasedFrameDecoder(10240, Unpooled.copiedBuffer("#$*".getBytes())));
          } else {
            // 影音通道时移除protobuf协议处理
            ctx.channel().pipeline().remove(ProtobufVarint32FrameDecoder.class);
            ctx.channel().pipeline().remove(ProtobufDecoder.class);
            ctx.channel().pipeline().remove(ProtobufVarint32LengthFieldPrepender.class);
            ctx.channel().pipeline().remove(ProtobufEncoder.class);

            // On this side no delimiter decoder replaces the codecs, and recording is started
            // through VideoEncoderManager instead of the session's video client.
            VideoEncoderManager.INSTANCE.startRecord();
          }
          break;
        }

        case ONLINE_CHECK: {
          Map<String, List> groups = RemoteControlRuntime.getDevicesByGroup();
          // With no device groups there is nothing to report, so the online-check connection is
          // closed.
          if (groups == null || groups.isEmpty()) {
            ctx.close();
            break;
          }
          boolean exists = false;
          try {
            // The client's control server is compared with each group key. On the first match,
            // that group's TV list is sent together with the connect request's device code and
            // token, and this device's own code goes in as sender.
            String serverAddress = client.getConnectionInfo().getPayload().getControlServer();
            for (String server : groups.keySet()) {
              if (server.equals(serverAddress)) {
                LoginResponse.LoginPayload responsePayload = new LoginResponse.LoginPayload()
                        .setTvList(groups.get(server))
                        .setToDeviceCode(RemoteControlRuntime.getConnectRequest().getDeviceCode())
                        .setToken(RemoteControlRuntime.getConnectRequest().getToken())
                        .setControlServer(server);
                MessageProtocolBuf.Request response = MessageFactory.queryOnlineTvListRequest(
                        RcConfigManager.getConfig().getDeviceCode(), "",
                        responsePayload.toJson());
                client.sendRequest(response);
                exists = true;
                break;
              }
            }
          } catch (Exception e) {
            // 出错时由下面关闭连接
          }
          if (!exists) {
            ctx.close();
          }
          break;
        }

        default:
          // An unlisted client type throws instead of returning, so the caller sees an exception
          // rather than true.
          throw new IllegalArgumentException("错误的Client类型");
      }
      return true;
    }
    return false;
  }
}
