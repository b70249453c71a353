package serverbiz;

import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.ListResultCallback;
import com.ixvivex.remotecontrol.RemoteControlRuntime;
import com.ixvivex.remotecontrol.RemoteControlUtils;
import com.ixvivex.remotecontrol.RemoteController;

import app.remote.PathRequest;
import io.netty.channel.ChannelHandlerContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import remotecontrol.handler.MessageHandler;

/**
 * The relay server's answer to queryOnlineTvList: the online TVs of the group go to the session
 * callback (RemoteControlCore.bindDevices), and the online check channel closes.
 */
public class ServerBizRequestHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if (!"queryOnlineTvList".equals(request.getPath())) {
            return false;
        }
        final List<String> online = new ArrayList<>();
        JSONObject data = request.getDataJson();
        JSONArray list = data == null ? null : data.optJSONArray("tvList");
        for (int i = 0; list != null && i < list.length(); i++) {
            online.add(list.optString(i));
        }
        final ListResultCallback callback = RemoteControlRuntime.getSessionCallback();
        if (callback != null) {
            RemoteControlUtils.post(() -> callback.onResult(online));
        }
        nettyClient.close();
        return true;
    }
}
