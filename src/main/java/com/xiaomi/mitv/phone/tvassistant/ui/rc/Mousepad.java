/*
 * Turns touches on a pad view into remote mouse messages sent over a UdtTransmitter link while
 * mouse mode is on, and otherwise leaves touches to GesturePad. connect() must run first: it
 * starts a worker HandlerThread and builds the transmitter there, and every send is posted to that
 * thread. The ready callback sets udtReady, a connect to the target is then tried lazily, and
 * udtConnected gates every send. onTouchEvent turns finger moves into relative offsets for
 * sendMotion, a single tap becomes a "click" command, and release() closes the link and stops the
 * thread.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.milink.udt.api.UdtTransmitter;
import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePad;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import java.util.concurrent.atomic.AtomicBoolean;

public class Mousepad extends GesturePad {

    /**
     * Sent as the touch-source field of every motion payload.
     */
    private int touchSource = 1;
    private ConnectionId targetConnection = null;
    private UdtTransmitter udtManager;
    private Context context;
    private int messageId = 0;
    private int deviceType = 1;
    /**
     * Built and cleared only on the worker thread, and cleared only after a send, so while
     * unconnected it keeps the last unsent payload until the next sendMotion overwrites it.
     */
    private String pendingPayload = null;
    private float lastX = 0, lastY = 0;
    /**
     * Goes out as the pointer-up field; it is false only between a second finger going down and a
     * pointer going up.
     */
    private boolean pointerReleased = true;
    /**
     * Set by the transmitter's ready callback and reset whenever the transmitter is closed; no
     * connect is tried until it is true.
     */
    private volatile AtomicBoolean udtReady = new AtomicBoolean(false);
    /**
     * Set only when connect() on the transmitter returns 0, and reset together with udtReady
     * whenever the transmitter is closed or replaced.
     */
    private volatile AtomicBoolean udtConnected = new AtomicBoolean(false);
    private boolean mouseMode = false;
    /**
     * Only the ready notification changes state here; send, receive and connection events are
     * ignored.
     */
    private UdtTransmitter.TransmitListener udtCallback = new UdtTransmitter.TransmitListener() {
        @Override
        public void onTransmitManagerReady() {
            udtReady.set(true);
        }

        @Override
        public void onSendDone(ConnectionId connectionId) {

        }

        @Override
        public void onRecvCtrlByTCP(ConnectionId connectionId, byte[] data, int len) {

        }

        @Override
        public void onRecvDataByTCP(ConnectionId connectionId, byte[] data, int len) {

        }

        @Override
        public void onRecvDataByUDP(ConnectionId connectionId, byte[] data, int len) {

        }


        @Override
        public void onRecvDone(ConnectionId connectionId) {

        }

        @Override
        public void onConnectionCreated(ConnectionId connectionId, boolean result) {

        }

        @Override
        public void onConnectionRemoved(ConnectionId connectionId, boolean result) {

        }
    };

    public Mousepad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private HandlerThread workThread;
    private Handler workHandler;

    /**
     * A single tap seen by this detector posts a "click" command; the other gestures do nothing.
     */
    private GestureDetector gestureDetector = new GestureDetector(context,
            new GestureDetector.OnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    sendCommand("click");
                    return false;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

            });

    /**
     * Posts to the worker and returns at once; with no handler, before connect() or after
     * release(), the command is dropped. On the worker a null target also drops it, and a ready
     * but unconnected transmitter is connected first.
     */
    private void sendCommand(final String command){
        if(workHandler == null){
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                final ConnectionId connectionId = targetConnection;
                if (targetConnection == null) {
                    return;
                }

                if(udtReady.get() && !udtConnected.get() && udtManager != null) {
                    int result = udtManager.connect(connectionId, true);
                    if (result == 0) {
                        udtConnected.set(true);
                    }
                }

                if(udtConnected.get()){
                    udtManager.sendControl(connectionId, command.getBytes());
                }
            }
        });
    }

    /**
     * On the worker the values are joined behind "dxdy" and the device type: x 3, y -2, action 2,
     * pointer-up true, source 1 and message id 0 give "dxdy:1:3:-2:2:true:1:0". If the lazy
     * connect fails, nothing is sent.
     */
    private void sendMotion(final int actionId , final int x , final int y , final boolean pointerUp, final int touchSource){
        // moves without offset or with too large an offset are dropped
        if(actionId == 2 && (x == 0 && y == 0 || Math.abs(x) > 50 || Math.abs(y) > 50)){
            return;
        }

        if(workHandler == null){
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                pendingPayload = x + ":" + y + ":" + actionId + ":" + pointerUp + ":" + touchSource + ":" + messageId;

                final ConnectionId connectionId = targetConnection;

                if(udtReady.get() && !udtConnected.get() && udtManager != null) {
                    int result = udtManager.connect(connectionId, true);
                    if (result == 0) {
                        udtConnected.set(true);
                    }
                }

                if(udtConnected.get() && udtManager != null){
                    udtManager.sendControl(connectionId, String.format("%s:%s:%s", "dxdy", deviceType, pendingPayload).getBytes());
                    new StringBuilder().append("sendXY2: ").append(x).append(" dy: ").append(y).append(" action: ").append(actionId).append(" msgId: ").append(messageId);
                    pendingPayload = null;
                }

            }
        });
    }

    /**
     * The worker thread is created once and reused until release(); each call posts a task that
     * closes any previous transmitter, sets the new target and builds a new transmitter. If the
     * ready callback has not arrived when that task runs, connecting is left to the next send.
     */
    public void connect(Context context, final String ip) {
        Log.e("Mousepad", "init " + ip);
        this.context = context;

        if(workThread == null){
            workThread = new HandlerThread("MousePadThread");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if(udtManager != null) {
                    udtManager.close();
                    udtReady.set(false);
                    udtConnected.set(false);
                }
                targetConnection = new ConnectionId((int) ipToLong(ip), 6093, 2025);
                udtManager = new UdtTransmitter(new ConnectionId(3333), Mousepad.this.context, udtCallback);
                udtManager.start();

                if(udtReady.get() && !udtConnected.get()) {
                    int result = udtManager.connect(targetConnection, true);
                    if (result == 0) {
                        udtConnected.set(true);
                    }
                }
            }
        });
    }

    /**
     * Packs a dotted address big-endian, the first part shifted left 24 bits and the last not
     * shifted. Fewer than four parts throw ArrayIndexOutOfBoundsException and a non-number throws
     * NumberFormatException; parts past the fourth are ignored, and a part above 255 is ORed into
     * its neighbour's bits.
     */
    public long ipToLong(String strIp) {
        // 先找到IP地址字符串中.的位置
        String[] ips = strIp.split("\\.");
        long sum = 0;
        for (int i =  3; i >= 0; i--) {
            long current = Long.parseLong(ips[3 - i]);
            long base = current << (i * 8);
            sum |= base;// 将每段IP地址换算成2位16进制地址，例如192为0xc0
        }
        return sum;
    }

    /**
     * The transmitter is closed on the work thread after already queued work. Afterwards all sends
     * are dropped until connect() starts a new thread.
     */
    public void release() {
        Log.e("Mousepad", "release");
        if(workThread != null) {
            // Held locally because workThread and workHandler are cleared below, before the posted
            // task runs.
            final HandlerThread thread = workThread;
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (udtManager != null) {
                        udtManager.close();
                        udtManager = null;
                        udtReady.set(false);
                        udtConnected.set(false);
                    }
                    // Quitting only after the close lets the transmitter shut down on its own
                    // thread; no new task can be posted because the handler field is already null.
                    thread.quit();
                }
            });
            workThread = null;
            workHandler = null;
        }
    }

    public boolean getMouseMode(){
        return mouseMode;
    }

    /**
     * In mouse mode an event is refused with false when isRcAuthorized() is false, after
     * authorizeOnFailure(null) is called; otherwise every event is consumed. Only the first
     * pointer's coordinates are read.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!mouseMode) return super.onTouchEvent(event);
        if (!TvAuthManager.getInstance().isRcAuthorized()) {
            TvAuthManager.getInstance().authorizeOnFailure(null);
            return false;
        }

        float x = event.getX(0);
        float y = event.getY(0);
        new StringBuilder().append("x ").append(x).append(" y ").append(y);
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            // A new touch resets the reference point and sends a (1, 0) move with action 2 and
            // pointer-up true.
            case MotionEvent.ACTION_DOWN:
                pointerReleased = true;
                lastX = x;
                lastY = y;
                sendMotion(2,1,0,true, touchSource);
                break;

            case MotionEvent.ACTION_MOVE:
                // Offsets truncate toward zero, so a 0.7 px move sends nothing. lastX and lastY
                // advance only by the whole pixels sent, so such moves add up. A move over 50 px,
                // which sendMotion drops, moves them to the touch point instead.
                int movedX = (int)(x - lastX);
                int movedY = (int)(y - lastY);
                new StringBuilder().append("Pointer move x ").append(movedX).append(" y ").append(movedY).append(" size").append(event.getHistorySize());
                // While a second finger is down pointerReleased is false, so these moves go out
                // with pointer-up false.
                sendMotion(2,movedX,movedY,pointerReleased,touchSource);
                if (Math.abs(movedX) > 50 || Math.abs(movedY) > 50) {
                    lastX = x;
                    lastY = y;
                } else {
                    lastX += movedX;
                    lastY += movedY;
                }
                break;
            // 0x5 is MotionEvent.ACTION_POINTER_DOWN: the offset goes out with action 1, which the
            // drop rule in sendMotion does not filter, and the reference point jumps to the second
            // pointer.
            case 0x5:
                movedX = (int)(x - lastX);
                movedY = (int)(y - lastY);
                new StringBuilder().append("Pointer donw x ").append(movedX).append(" y ").append(movedY);
                sendMotion(1,movedX,movedY,pointerReleased,touchSource);
                pointerReleased = false;
                lastX = event.getX(1);
                lastY = event.getY(1);
                break;
            // 0x6 is MotionEvent.ACTION_POINTER_UP: nothing is sent, and the reference point
            // returns to the first pointer so the next move does not jump.
            case 0x6:
                pointerReleased = true;
                movedX = (int)(x - lastX);
                movedY = (int)(y - lastY);
                new StringBuilder().append("Pointer up x ").append(movedX).append(" y ").append(movedY);
                lastX = event.getX(0);
                lastY = event.getY(0);
                break;
            // Lifting the last finger sends the same (1, 0) action-2 message as ACTION_DOWN.
            case MotionEvent.ACTION_UP:
                pointerReleased = true;
                sendMotion(2,1,0,pointerReleased,touchSource);
                break;
        }

        // Every event, whatever its action, also reaches the gesture detector so taps still become
        // "click".
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The usage report runs on every call with true, even when mouse mode is already on.
     */
    public void setMouseMode(boolean mouseMode){
        if(mouseMode == true){
            AssistantStatisticManagerV2.getCachedInstance().reportUseMouse();
        }
        this.mouseMode = mouseMode;
    }
}
