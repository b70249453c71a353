package app.handler;

import app.remote.RemoteMessage;
import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.DebugLog;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.model.constant.DeviceTypeEnum;
import com.ixvivex.remotecontrol.model.constant.MessageTypeEnum;
import remote.message.MessageFactory;
import com.evlerio.quasanix.common.Logger;

import io.netty.channel.ChannelHandlerContext;

/**
 * Answers PING with PONG. Device type comes from the config's isPhone flag (a phone while no
 * config is loaded) and the device code from the controller.
 */
public class PingHandler implements MessageHandler {
  @Override
  public boolean handle(ChannelHandlerContext ctx, RemoteMessage msg,
                        BaseClient client, RemoteController controller) {
    if (MessageTypeEnum.get(msg.getType().getValue()) == MessageTypeEnum.PING) {

      String data = msg.getData();
      DebugLog.log("receive ping data: " + data + ", " + ctx.channel());
      Logger.debug("RC_SCREEN", "receive ping data: " + ctx.channel() + ", " + data);

      client.sendRequest(MessageFactory.pongRequest(
              RcConfigManager.isPhoneOrUnset() ? DeviceTypeEnum.PHONE : DeviceTypeEnum.TV,
              controller.getDeviceCode()));
      return true;
    }
    return false;
  }
}
