/*
 * Handles PASSTHROUGH messages. Each is wrapped in a PathRequest and offered in order to a fixed
 * list of remotecontrol handlers, stopping at the first one that returns true. On a phone config
 * the sender's device code is timestamped first.
 */
package app.handler;

import app.remote.PathRequest;
import app.remote.RemoteMessage;
import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.RemoteControlRuntime;
import com.ixvivex.remotecontrol.model.constant.MessageTypeEnum;

import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import remotecontrol.handler.CheckTvOnlineHandler;
import remotecontrol.handler.CheckVerifyCodeHandler;
import remotecontrol.handler.ErrorHandler;
import remotecontrol.handler.HeartbeatHandler;
import remotecontrol.handler.KeyEventHandler;
import remotecontrol.handler.QuitRemoteControlHandler;
import remotecontrol.handler.QueryTvInfoHandler;
import remotecontrol.handler.ShowVerifyCodeHandler;
import remotecontrol.handler.StartVideoStreamHandler;
import remotecontrol.handler.SuccessHandler;
import remotecontrol.handler.TouchEventHandler;
import remotecontrol.handler.TvVideoStatusHandler;

public class PassthroughHandler implements MessageHandler {

  /**
   * Built once at class load, wrapped unmodifiable and shared by every instance. Because handlers
   * are tried in list order, a handler placed earlier gets first pick of each request.
   */
  private static List<remotecontrol.handler.MessageHandler> handlers;

  static {
    // The capacity of 8 is only a starting size; twelve handlers are added and the list grows as
    // needed.
    List<remotecontrol.handler.MessageHandler> list = new ArrayList<>(8);
    list.add(new CheckVerifyCodeHandler());
    list.add(new ShowVerifyCodeHandler());
    list.add(new TouchEventHandler());
    list.add(new ErrorHandler());
    list.add(new SuccessHandler());
    list.add(new HeartbeatHandler());
    list.add(new StartVideoStreamHandler());
    list.add(new QueryTvInfoHandler());
    list.add(new QuitRemoteControlHandler());
    list.add(new KeyEventHandler());
    list.add(new TvVideoStatusHandler());
    list.add(new CheckTvOnlineHandler());
    handlers = Collections.unmodifiableList(list);
  }

  @Override
  public boolean handle(ChannelHandlerContext ctx, RemoteMessage msg,
                        BaseClient client, RemoteController controller) {
    if (MessageTypeEnum.get(msg.getType().getValue()) == MessageTypeEnum.PASSTHROUGH) {
      PathRequest request = new PathRequest(msg);
      // Unlike isPhoneOrUnset, this test needs a loaded config, so nothing is recorded when no
      // config exists.
      if (RcConfigManager.getConfig() != null && RcConfigManager.getConfig().isPhone()) {
        RemoteControlRuntime.recordTimestamp(request.getSendDeviceCode());
      }

      for (remotecontrol.handler.MessageHandler handler : handlers) {
        if (handler.handle(ctx, request, client, controller)) {
          break;
        }
      }
      // Returns true even when no inner handler claimed the request, so a PASSTHROUGH message is
      // never offered to later outer handlers.
      return true;
    }
    return false;
  }
}
