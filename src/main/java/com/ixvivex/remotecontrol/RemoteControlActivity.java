/*
 * Full-screen activity that shows the remote video on a TextureView, with touch and gesture mask
 * views layered over it. onCreate shows an error layout and stops when no session is ready.
 * Otherwise initView sizes the texture, inflates the UI delegate's layout, chooses the input mode
 * from the config and asks the target to start streaming. As the texture's surface listener, the
 * activity gives the session's video stream a Surface when one is available and asks the stream to
 * stop when the surface is destroyed. Pause, resume, stop and back presses are forwarded to the
 * config's callback only while a session is ready.
 */
package com.ixvivex.remotecontrol;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivex.remotecontrol.view.RcFrameLayout;
import com.ixvivex.remotecontrol.view.RcGestureFrameLayout;
import com.evlerio.quasanix.common.Logger;

public class RemoteControlActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener {
    private TextureView textureView;
    private LinearLayout toolsBar;
    private FrameLayout wrapView;
    private RcFrameLayout maskView;
    private RcGestureFrameLayout gestureMaskView;
    private Button gestureModeButton;
    private Button touchModeButton;
    private Button hideToolbarButton;

    /**
     * Ready means a config exists and the session has a target device code; onCreate calls
     * initView only when this is true.
     */
    private boolean isSessionReady() {
        return RcConfigManager.getConfig() != null
                && RemoteControlRuntime.getSession() != null
                && RemoteControlRuntime.getSession().getToDeviceCode() != null;
    }

    private void adjustTextureWidth() {
        if (RemoteControlRuntime.getSession() == null) {
            Logger.info("RC_SCREEN", "session is null when adapter remote control ui");
            return;
        }
        if (RemoteControlRuntime.getSession().getStreamInfo() == null) {
            Logger.info("RC_SCREEN", "toDeviceInfo is null when adapter remote control ui");
            return;
        }

        float heightPercent = RemoteControlRuntime.getConnectRequest().getSpeed();
        // The float cast keeps the fraction: for getPort 1080 and getSpeed 1920, integer division
        // would give 0, while this gives 0.5625. Multiplied by a connect-request speed of 1920,
        // that yields a width of 1080 px.
        float width = (float) RemoteControlRuntime.getSession().getStreamInfo().getPort() / (RemoteControlRuntime.getSession().getStreamInfo().getSpeed());
        float textureWidth = (width + 0) * heightPercent;
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        // The cast truncates toward zero, and both mask views get the same width as the texture.
        layoutParams.width = (int) textureWidth;

        ViewGroup.LayoutParams maskParams = maskView.getLayoutParams();
        maskParams.width = layoutParams.width;
        ViewGroup.LayoutParams gestureParams = gestureMaskView.getLayoutParams();
        gestureParams.width = layoutParams.width;
    }

    private void initView() {
        textureView = findViewById(R.id.rc_texture);
        maskView = findViewById(R.id.rc_mask);
        gestureMaskView = findViewById(R.id.rc_gesture_mask);
        toolsBar = findViewById(R.id.rc_tools_bar);
        gestureModeButton = findViewById(R.id.rc_gesture_model);
        touchModeButton = findViewById(R.id.rc_touch_model);
        hideToolbarButton = findViewById(R.id.rc_hide_toolbar);

        textureView.setSurfaceTextureListener(this);
        adjustTextureWidth();

        // The default delegate is used only for the layout and binding here; the lifecycle methods
        // below read the config's callback again and skip it when it is null.
        RemoteUiDelegate callback = RcConfigManager.getConfig().getCallback();
        if (callback == null) {
            callback = new DefaultRemoteUiDelegate();
        }
        wrapView = findViewById(R.id.rc_wrap_view);
        // Inflated without a parent, then added so that it fills the wrap view.
        View customView = LayoutInflater.from(this).inflate(callback.getLayoutId(), null);
        wrapView.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        callback.bindViews(customView);

        RcConfigManager.RemoteConfig config = RcConfigManager.getConfig();
        // 2: gesture mode, 1: touch mode
        if (2 == config.getMode()) {
            maskView.setVisibility(View.GONE);
            gestureMaskView.setVisibility(View.VISIBLE);
        } else if (1 == config.getMode()) {
            maskView.setVisibility(View.VISIBLE);
            gestureMaskView.setVisibility(View.GONE);
        }
        // The mode and hide buttons sit in this bar, so they are reachable only when the config's
        // debug flag is set.
        if (config.isDebug()) {
            toolsBar.setVisibility(View.VISIBLE);
        } else {
            toolsBar.setVisibility(View.GONE);
        }

        gestureModeButton.setOnClickListener(v -> {
            gestureMaskView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.GONE);
        });

        touchModeButton.setOnClickListener(v -> {
            gestureMaskView.setVisibility(View.GONE);
            maskView.setVisibility(View.VISIBLE);
        });

        // Nothing in this activity shows the bar again after it is hidden.
        hideToolbarButton.setOnClickListener(v -> {
            toolsBar.setVisibility(View.GONE);
        });

        startVideoStream();
    }

    /**
     * Call only after onSurfaceTextureAvailable, because getSurfaceTexture returns null before
     * that.
     */
    public Surface createSurface() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        return new Surface(texture);
    }

    public void startVideoStream() {
        // Asks the target to start streaming and waits for a response; this requires a non-null
        // session.
        RcClientDelegateImpl.INSTANCE.sendPassThroughRequest("startVideoStream", "{}", RcClientDelegateImpl.INSTANCE.getSession().getToDeviceCode(), true);
    }

    @Override
    public void onBackPressed() {
        // Super is never called, so back never closes this activity. Without a ready session the
        // press is ignored, and with one, leaving is left to the callback's onExitRequested.
        if (!isSessionReady()) {
            return;
        }
        RemoteUiDelegate callback = RcConfigManager.getConfig().getCallback();
        if (callback != null) {
            callback.onExitRequested();
        }
    }

    private TextView exitView;
    private FrameLayout errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The fullscreen flag plus sticky immersive flags hide the status bar and the navigation
        // bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        super.setContentView(R.layout.activity_remote_control_9527);
        errorLayout = findViewById(R.id.rc_error_fl);
        exitView = findViewById(R.id.rc_exit_tv);
        // The exit view is wired before the readiness check, so the user can leave the error
        // layout.
        exitView.setOnClickListener(v -> {
            finish();
        });
        if (!isSessionReady()) {
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        errorLayout.setVisibility(View.GONE);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isSessionReady()) {
            return;
        }
        RemoteUiDelegate callback = RcConfigManager.getConfig().getCallback();
        if (callback != null) {
            callback.onActivityPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is registered with the runtime on every resume, even when no session is
        // ready.
        RemoteControlRuntime.setActivity(this);
        if (!isSessionReady()) {
            return;
        }
        RemoteUiDelegate callback = RcConfigManager.getConfig().getCallback();
        if (callback != null) {
            callback.onActivityResume(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isSessionReady()) {
            return;
        }
        RemoteUiDelegate callback = RcConfigManager.getConfig().getCallback();
        if (callback != null) {
            callback.onActivityStop(this);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.info("RC_SCREEN", "surface texture available");
        if (RemoteControlRuntime.getSession() != null
                && RemoteControlRuntime.getSession().getVideoClient() != null
                && RemoteControlRuntime.getSession().getVideoClient().getVideoStream() != null) {
            // Each time a surface is available, the stream receives a new Surface.
            RemoteControlRuntime.getSession().getVideoClient().getVideoStream().setSurface(new Surface(textureView.getSurfaceTexture()));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger.info("RC_SCREEN", "surface texture destroyed");
        if (RemoteControlRuntime.getSession() != null
                && RemoteControlRuntime.getSession().getVideoClient() != null
                && RemoteControlRuntime.getSession().getVideoClient().getVideoStream() != null) {
            RemoteControlRuntime.getSession().getVideoClient().getVideoStream().requestStop();
        }
        // Returning true lets the TextureView release the SurfaceTexture after the stream has been
        // asked to stop.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.info("RC_SCREEN", "surface texture changed");
    }
}
