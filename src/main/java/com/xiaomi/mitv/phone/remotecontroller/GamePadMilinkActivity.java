/*
 * Builds a game-pad remote screen on top of MilinkActivity and keeps its connected-device header
 * in step with the connection. onCreate inflates the layout and then wires every control: the
 * device name label and arrow, the cross pad, the select, start, A and B buttons, and the
 * switch-bar touch area. Each control is handed to its own listener object, and most of these
 * listeners receive this activity. The header is updated from two sides: the device-name callback
 * registered through setDeviceNameListener, and applyDarkStatusBar on each onStart, which reads
 * the connection state from the base class. Subclasses decide through notifyCtrlClients whether
 * the device name uses a font bundled in the assets.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.remotecontroller.common.AnimResources;
import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;
import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;
import com.xiaomi.mitv.phone.remotecontroller.common.StringResIds;
import com.xiaomi.mitv.phone.remotecontroller.common.StyleResIds;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GamePadMilinkActivity extends MilinkActivity {
    private TextView connectedDeviceNameView;
    private ImageView connectArrowView;
    /**
     * These views are package-private, so listener classes in the same package can reach them
     * through the activity.
     */
    View switchGameBoxTextGroup;
    ImageView aButtonTextView;
    ImageView bButtonTextView;
    ImageView selectTextView;
    ImageView startTextView;
    private Context context;
    boolean visible = true;
    private GamePadDpadTouchListener crossPadTouchListener;
    private com.xiaomi.milink.udt.api.d udtClient = null;
    volatile AtomicBoolean started = new AtomicBoolean(false);
    private volatile AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Created at field initialization with this activity, which is before onCreate has run.
     */
    private com.xiaomi.milink.udt.api.e udtCallback = new GamePadUdtEventListener(this);

    /**
     * Returning true makes the device name label use the font loaded from
     * assets/fonts/fangzhengxiangsu12.ttf.
     */
    protected abstract boolean notifyCtrlClients();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(LayoutResources.activity_game_pad);
        // Must follow setContentView, because every findViewById in the wiring depends on the
        // inflated layout.
        notifyDataClients();
    }

    @Override
    public void onStart() {
        Log.i(GamePadMilinkActivity.class.getSimpleName(), "onStart called");
        super.onStart();
        applyDarkStatusBar();
    }

    private void notifyDataClients() {
        connectedDeviceNameView = (TextView)findViewById(IdResources.gamepad_connected_device_name_textview);
        connectedDeviceNameView.setOnTouchListener(new GamePadTouchListener(this));
        connectedDeviceNameView.setTextAppearance(this, StyleResIds.game_connected_device_name_textview_style);
        if(notifyCtrlClients()){
            // The font file is loaded again from assets on each onCreate; it is not cached.
            Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/fangzhengxiangsu12.ttf");
            connectedDeviceNameView.setTypeface(tf);
        }

        connectArrowView = (ImageView)findViewById(IdResources.gamepad_connect_airrc_arrow_imageview);
        // Stays hidden until a device is known; setConnectedDevice and applyDarkStatusBar make it
        // visible.
        connectArrowView.setVisibility(View.INVISIBLE);
        connectArrowView.setOnClickListener(new GamePadClickListener(this));

        TextView testTextView = (TextView)findViewById(IdResources.test_textview);
        TextView testEventTextView = (TextView)findViewById(IdResources.test_event_textview);
        ImageView crossImageView = (ImageView)findViewById(IdResources.gamepad_cross_imageview);
        // Besides the cross image, the listener gets the two test text views from the layout.
        crossPadTouchListener = new GamePadDpadTouchListener(crossImageView, testTextView, testEventTextView);
        crossImageView.setOnTouchListener(crossPadTouchListener);

        ImageView selectButton = (ImageView)findViewById(IdResources.gamepad_select_imageview);
        // The mapping is select to MenuKeyClickListener, start to HomeKeyClickListener, A to
        // BackKeyClickListener and B to EnterKeyClickListener.
        selectButton.setOnClickListener(new MenuKeyClickListener(this));
        ImageView startButton = (ImageView)findViewById(IdResources.gamepad_start_imageview);
        startButton.setOnClickListener(new HomeKeyClickListener(this));
        ImageView aButton = (ImageView)findViewById(IdResources.gamepad_a_button_imageview);
        aButton.setOnClickListener(new BackKeyClickListener(this));
        ImageView bButton = (ImageView)findViewById(IdResources.gamepad_b_button_imageview);
        bButton.setOnClickListener(new EnterKeyClickListener(this));

        aButtonTextView = (ImageView)findViewById(IdResources.gamepad_a_text_imageview);
        bButtonTextView = (ImageView)findViewById(IdResources.gamepad_b_text_imageview);
        selectTextView = (ImageView)findViewById(IdResources.gamepad_select_text_imageview);
        startTextView = (ImageView)findViewById(IdResources.gamepad_start_text_imageview);

        ImageView switchBarButton = (ImageView)findViewById(IdResources.gamepad_switch_game_box_imageview);
        switchGameBoxTextGroup = findViewById(IdResources.gamepad_switch_game_box_text_group);

        final ImageView switchBarBackgroundImageView = (ImageView)findViewById(IdResources.gamepad_switch_bar_background_imageview);
        ImageView touchView =(ImageView)findViewById(IdResources.gamepad_switch_game_box_receive_touch_event_imageview);
        // Touches land on a separate receiving image, while the listener is given the switch
        // button and the bar background to act on.
        touchView.setOnTouchListener(new SwitchBarTouchListener(this, switchBarButton, switchBarBackgroundImageView));
        setDeviceNameListener(new StringCallback() {
            @Override
            public void callback(String value) {
                setConnectedDevice(value);
            }
        });
    }

    public void setConnectedDevice(String deviceName) {
        // Null and the empty string both count as disconnected: the label shows the not-connected
        // string and the arrow is hidden.
        if (deviceName == null || deviceName.equals(""))
        {
            connectedDeviceNameView.setText(StringResIds.airrc_device_not_connected);
            connectArrowView.setVisibility(View.INVISIBLE);
        } else {
            connectedDeviceNameView.setText(deviceName);
            connectArrowView.setVisibility(View.VISIBLE);
        }
    }

    public void applyDarkStatusBar() {
        // If the base class reports a connection but returns no device data, the arrow is shown
        // while the label keeps its previous text.
        if (isConnected()) {
            connectArrowView.setVisibility(View.VISIBLE);
            ParcelDeviceData parcelDeviceData= getConnectedDevice();
            if(parcelDeviceData !=null){
                connectedDeviceNameView.setText(parcelDeviceData.a);
            }
        } else {
            connectedDeviceNameView.setText(StringResIds.airrc_device_not_connected);
            connectArrowView.setVisibility(View.INVISIBLE);
        }
    }

    private void playReverseAnimation(final ImageView iv, final int newResourceId, final int oldResourceId) {
        Animation anim = AnimationUtils.loadAnimation(this, AnimResources.reverse_go);
        iv.startAnimation(anim);
        // ImageToggleAnimationListener takes the old resource id before the new one, which is the
        // reverse of this method's parameter order.
        anim.setAnimationListener(new ImageToggleAnimationListener(this, iv, oldResourceId, newResourceId));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
