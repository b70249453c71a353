/*
 * Gamepad screen: face, shoulder, menu and back buttons send key codes through the
 * RCKeyEventManager, and a purchase button sends a view intent through the UDT client manager. The
 * joystick surface view is bound to a UdtTransmitter aimed at the connected device's IP. onCreate
 * inflates the layout and wires the views; onQuasanixReady applies the vibration setting and
 * either requests a connection by the MAC in the intent or, when already connected to that device,
 * builds the transmitter on a background HandlerThread. onStop tears the transmitter and thread
 * down, and because those fields are shared across threads, setup and teardown both run under
 * mTransmitLock.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.milink.udt.api.UdtTransmitter;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import java.util.concurrent.atomic.AtomicBoolean;

import com.xiaomi.mitv.phone.remotecontroller.keyevent.RCKeyEventManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GamePadMilinkActivityV2 extends MilinkActivity {

    private final static String TAG = "GamePadMilinkActivityV2";
    public static final String KEY_MAC = "mac";
    private UdtTransmitter mTransmitManager  = null;
    /**
     * Set from the listener's onTransmitManagerReady callback and cleared whenever the transmitter
     * is closed. Setup reads it to decide whether to open the control connection.
     */
    private volatile AtomicBoolean mIsTransmitManagerReady = new AtomicBoolean(false);
    /**
     * True only after connect on the current transmitter returned 0; it is reset together with the
     * ready flag.
     */
    private volatile AtomicBoolean mIsCtrlConnectionCreate = new AtomicBoolean(false);
    private Context mContext;
    private Activity mActivity;

    private ConnectionId mUDTDstClient;
    RockerSurfaceView mRockerSurfaceView;


    /**
     * The thread and its handler are created together in setupUDTRunContext and cleared together
     * in unsetupUDTRunContext, so a non-null thread means the handler is usable.
     */
    private HandlerThread mRunHandlerThread;
    private Handler mRunHandler;
    /**
     * Held by the setup job and by teardown, so a transmitter cannot be closed while the job is
     * creating or binding one.
     */
    private final Object mTransmitLock = new Object();

    @Override
    protected String getTAG() {
        return "";
    }

    protected abstract boolean supportFangZhengFont();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupViews calls findViewById, so it must run after setContentView.
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        setContentView(R.layout.activity_game_pad_v2);
        setupViews();
    }

    /**
     * Creates the worker thread only when none exists, then posts the build job to it. Calling
     * this again reuses the thread and rebuilds the transmitter.
     */
    private void setupUDTRunContext() {
        if(mRunHandlerThread == null) {
            mRunHandlerThread = new HandlerThread("GamepadThread");
            mRunHandlerThread.start();
            mRunHandler = new Handler(mRunHandlerThread.getLooper());
        }

        // Captured so the job can tell whether the thread it was posted to is still current. After
        // teardown, mRunHandlerThread is null or a newer thread, and the stale job returns without
        // building anything.
        final HandlerThread runThread = mRunHandlerThread;
        mRunHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mTransmitLock) {
                if (runThread != mRunHandlerThread) {
                    return;
                }
                try {
                    // A transmitter left by an earlier call is closed first, so repeated setups
                    // replace it rather than leaving two open.
                    if (mTransmitManager != null) {
                        mTransmitManager.close();
                        mIsTransmitManagerReady.set(false);
                        mIsCtrlConnectionCreate.set(false);
                    }

                    ParcelDeviceData pdd = ((MilinkActivity)mActivity).getConnectedDeviceData();

                    // With no connected device or no IP, nothing is built and the rocker view is
                    // not bound.
                    if (pdd == null || pdd.ip == null) {
                        return;
                    }

                    mUDTDstClient = new ConnectionId((int)ipToLong(pdd.ip), 6093, 2025);
                    mTransmitManager = new UdtTransmitter(new ConnectionId(3333), mContext, mTransmitListener);
                    mTransmitManager.start();
                    // The ready flag is read right after start(), so the control connection is
                    // opened here only if onTransmitManagerReady has already fired by then.
                    // Otherwise this job does not open it.
                    if (mIsTransmitManagerReady.get() && !mIsCtrlConnectionCreate.get()) {
                        if (mTransmitManager.connect(mUDTDstClient, true) == 0) {
                            mIsCtrlConnectionCreate.set(true);
                        }
                    }

                    // 连上设备
                    mRockerSurfaceView.bind((MilinkActivity)mActivity, mTransmitManager, mRunHandler, mUDTDstClient);
                } catch (Exception e) {
                    // setup failures are ignored
                }
                }
            }
        });
    }

    /**
     * Each button sends its key code only while getRCKeyEventManager returns non-null; taps made
     * before then are dropped. The exit text sends the same BACK code as the back button.
     */
    private void setupViews() {
        ((ImageButton) findViewById(R.id.gamepad_y_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCKeyEventManager r = getRCKeyEventManager();
                if (r != null) {
                    r.sendKeyEvent(KeyEvent.KEYCODE_BUTTON_Y);
                }
            }
        });
        ((ImageButton) findViewById(R.id.gamepad_x_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCKeyEventManager r = getRCKeyEventManager();
                if (r != null) {
                    r.sendKeyEvent(KeyEvent.KEYCODE_BUTTON_X);
                }
            }
        });
        ((ImageButton) findViewById(R.id.gamepad_a_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCKeyEventManager r = getRCKeyEventManager();
                if (r != null) {
                    r.sendKeyEvent(KeyEvent.KEYCODE_BUTTON_A);
                }
            }
        });
        ((ImageButton) findViewById(R.id.gamepad_b_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCKeyEventManager r = getRCKeyEventManager();
                if (r != null) {
                    r.sendKeyEvent(KeyEvent.KEYCODE_BUTTON_B);
                }
            }
        });
        ((ImageButton) findViewById(R.id.gamepad_l1_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCKeyEventManager r = getRCKeyEventManager();
                if (r != null) {
                    r.sendKeyEvent(KeyEvent.KEYCODE_BUTTON_L1);
                }
            }
        });
        ((ImageButton) findViewById(R.id.gamepad_r1_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCKeyEventManager r = getRCKeyEventManager();
                if (r != null) {
                    r.sendKeyEvent(KeyEvent.KEYCODE_BUTTON_R1);
                }
            }
        });
        ((ImageButton) findViewById(R.id.gamepad_menu_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCKeyEventManager r = getRCKeyEventManager();
                if (r != null) {
                    r.sendKeyEvent(KeyEvent.KEYCODE_MENU);
                }
            }
        });
        ((ImageButton) findViewById(R.id.gamepad_back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCKeyEventManager r = getRCKeyEventManager();
                if (r != null) {
                    r.sendKeyEvent(KeyEvent.KEYCODE_BACK);
                }
            }
        });
        ((TextView) findViewById(R.id.gamepad_exit_textview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCKeyEventManager r = getRCKeyEventManager();
                if (r != null) {
                    r.sendKeyEvent(KeyEvent.KEYCODE_BACK);
                }
            }
        });

        ((ImageButton) findViewById(R.id.gamepad_purchase_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the URI string as the data field of an extra_data object and sends the
                // JSON text as an ACTION_VIEW intent through the UDT method invoker. The callbacks
                // are empty, so success or failure is never acted on, and the click statistic is
                // recorded whenever a client exists, whatever the result. Without a client nothing
                // is sent or recorded.
                JSONObject payload = new JSONObject();
                JSONObject extraData = new JSONObject();
                try {
                    extraData.put("data", "detail://com.xiaomi.mitv.shop?productid=7&ver=1&type=1&sender=assistant&position=1011");
                    payload.put("extra_data", extraData);

                    String intent = payload.toString();
                    UDTClientManager client = ((MilinkActivity) mActivity).getUdtClientManager();
                    if (client != null) {
                        client.getMethodInvoker().sendIntent(new UDTClientManagerImpl.UDTCallBack() {
                            @Override
                            public void onSuccess(JSONObject result, byte[] data) {

                            }

                            @Override
                            public void onFailed(JSONObject error_code, String error) {

                            }

                            @Override
                            public void onProgressUpdate(int progress, int max) {

                            }
                        }, Intent.ACTION_VIEW, 0x14000000, intent, false, null);
                        AssistantStatisticManagerV2.getInstance(mActivity).reportClick("Purchase joystick");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 摇杆
        mRockerSurfaceView = (RockerSurfaceView) findViewById(R.id.joystick_surface_view);
        // Putting the surface above the window with a translucent pixel format lets the joystick
        // drawing sit over the layout while its transparent pixels show the buttons beneath.
        mRockerSurfaceView.setZOrderOnTop(true);
        mRockerSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Runs on the caller's thread under the same lock as the setup job. Quitting the looper
     * discards any job still queued, and clearing the fields makes the next setupUDTRunContext
     * start a fresh thread.
     */
    private void unsetupUDTRunContext() {
        Log.e("Mousepad", "release");

        synchronized (mTransmitLock) {
        if (mTransmitManager != null) {
            mTransmitManager.close();
            mTransmitManager = null;
        }
        mIsTransmitManagerReady.set(false);
        mIsCtrlConnectionCreate.set(false);

        if(mRunHandlerThread != null) {
            mRunHandlerThread.quit();
            mRunHandlerThread = null;
            mRunHandler = null;
        }
        }
    }

    /**
     * Only onTransmitManagerReady has an effect here; received data and connection events are
     * ignored.
     */
    private UdtTransmitter.TransmitListener mTransmitListener = new UdtTransmitter.TransmitListener() {
        @Override
        public void onRecvCtrlByTCP(ConnectionId connectId, byte[] data, int len) {

        }

        @Override
        public void onRecvDataByTCP(ConnectionId connectId, byte[] data, int len) {

        }

        @Override
        public void onRecvDataByUDP(ConnectionId connectId, byte[] data, int len) {

        }

        @Override
        public void onSendDone(ConnectionId peerId) {

        }

        @Override
        public void onRecvDone(ConnectionId peerId) {

        }

        @Override
        public void onTransmitManagerReady() {
            mIsTransmitManagerReady.set(true);
        }

        @Override
        public void onConnectionRemoved(ConnectionId peerId, boolean isOK) {

        }

        @Override
        public void onConnectionCreated(ConnectionId peerId, boolean isOK) {

        }
    };

    public long ipToLong(String ip) {
        long result = 0;
        String[] ipArray = ip.split("\\.");
        for (int i = 3; i >= 0; i--) {
            long ipSeg = Long.parseLong(ipArray[3 - i]);
            result |= ipSeg << (i * 8);
        }
        return result;
    }

    @Override
    protected void onQuasanixReady() {
        // The vibration preference is re-read each time this callback runs, so a changed setting
        // applies on the next ready event.
        RCKeyEventManager rc = getRCKeyEventManager();
        if (rc != null) {
            boolean isOpen = RCSettings.isVibratorEnabled(this);
            rc.setVibrateEnabled(isOpen);
        }

        String mMac = getConnectedMac();

        boolean needConnect = true;
        // When not yet connected, a connection to the intent's MAC is requested, possibly with a
        // null MAC, and the transmitter is not built in this call.
        if (!isQuasanixConnecting()) {
            String mac = getIntent().getStringExtra(KEY_MAC);
            Log.e("onQuasanixReady", "connectWithMac: " + mac);
            connectWithMac(mac, true);
        } else {
            String mac = getIntent().getStringExtra(KEY_MAC);
            // A different MAC triggers a reconnect instead of the build. A missing MAC, or the
            // same one, keeps the current connection and builds the transmitter.
            if(mac != null && !mac.equals(getConnectedMac())) {
                // the requested device differs from the connected one
                connectWithMac(mac, true);
            } else {
                needConnect = false;
            }

            if(!needConnect) {
                setupUDTRunContext();
            }

        }
    }

    @Override
    protected void onStop() {
            super.onStop();
            // The transmitter and thread are released every time the screen stops. They are
            // rebuilt only when onQuasanixReady calls setupUDTRunContext again.
            unsetupUDTRunContext();
    }

}
