package remotecontrol.handler;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.RemoteControlRuntime;
import com.ixvivex.remotecontrol.RemoteControlUtils;

import app.remote.PathRequest;
import app.remote.TouchEvent;

import io.netty.channel.ChannelHandlerContext;

public class TouchEventHandler implements MessageHandler {

    /**
     * Gesture state lives per handler instance, and only one gesture is tracked at a time.
     */
    private long downTime;
    private long downPointerId;
    private long lastSessionId;

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if ("touchEvent".equals(request.getPath())) {
            if (RemoteControlRuntime.hasSession()) {
                long sessionId = controller.getSession().getCreateTime();
                // A new session clears the old gesture so its leftover id cannot block new
                // touches.
                if (sessionId != lastSessionId) {
                    reset();
                    lastSessionId = sessionId;
                }

                TouchEvent touchEvent = RemoteControlUtils.parseMotionEvent(request.getDataJson());
                MotionEvent motionEvent = toMotionEvent(touchEvent);
                if (motionEvent != null) {
                    RemoteControlUtils.dispatchPointerEvent(motionEvent);
                }
            }
            return true;
        }
        return false;
    }

    public void reset() {
        downTime = 0;
        downPointerId = 0;
    }

    private MotionEvent toMotionEvent(TouchEvent event) {
        // 0 means no gesture is in progress. The first event's downTime becomes the gesture id and
        // local uptime is used as downTime. Events with a different id are dropped.
        if (downPointerId == 0) {
            downPointerId = event.getDownTime();
            downTime = SystemClock.uptimeMillis();
        } else if (downPointerId != event.getDownTime()) {
            return null;
        }

        MotionEvent motionEvent = event.toMotionEvent(downTime);
        // Only ACTION_UP releases the gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            reset();
        }
        return motionEvent;
    }
}
