/*
 * Shows a full-width popup bar of fixed height that reports device connection, Wi-Fi switching,
 * playback and power-on progress. Callers first store values through the setters (status code,
 * device name, connecting name, playing title, remote flag, custom subtitle) and then call
 * updateStatus, which maps the stored status to a title, subtitle, text colors and connect icon in
 * one pass. The setters alone change nothing on screen. The default subtitle is the current Wi-Fi
 * SSID, read from WifiManager each time updateStatus runs. setLoading separately shows or hides
 * the progress bar and the play button together.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.pop;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;

/**
 * 底部的悬浮栏，进行一些提示和电视设备状态的显示
 */
public class FloatingBottomBarPopup extends PopupWindow {
    // ===================== 变量 ========================

    // 当前的状态信息
    private int status = 0;

    // 设备名称信息
    private String deviceName = "";
    /**
     * Used only by the status 50 title; it is kept apart from deviceName, which the connected and
     * playing titles use.
     */
    private String connectingName = "";

    // 正在播放的视频信息
    private String playingTitle = "";

    // 悬浮窗口提示用的颜色信息
    private int colorText3;
    private int colorText6;
    private int colorText9;
    private int colorSubtitle;

    // 是否为远程连接
    private boolean remoteConnected = false;

    // 额外的提示信息
    private String customSubtitle = "";


    public FloatingBottomBarPopup(Context context) {
        // Inflated with no parent, so the root's layout size is dropped; width and height are set
        // explicitly below.
        super(LayoutInflater.from(context).inflate(R.layout.popup_floating_bottom_bar, null));

        // 设置大小
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.common_floatingbar_height));

        // 设置动画
        setAnimationStyle(R.style.pop_bottombar_style);

        // 设置颜色
        this.context = context;
        // The context was stored on the line above because initViews reads it to get WifiManager;
        // assigning it after initViews would throw NullPointerException.
        colorText3 = context.getResources().getColor(R.color.global_text_3);
        colorText6 = context.getResources().getColor(R.color.global_text_6);
        colorText9 = context.getResources().getColor(R.color.global_text_9);
        colorSubtitle = context.getResources().getColor(R.color.bottom_bar_subtitle_color);


        // 初始化视图
        initViews();

        // Needs the views found by initViews, so it must stay after that call; false hides both
        // the progress bar and the play button.
        setLoading(false);
    }

    /**
     * Only stores the code. The bar changes after updateStatus, and any code without a branch
     * there shows the default not-connected prompt.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置按钮的加载状态
     *
     * @param isLoading 是否显示进度条和播放按钮
     */
    public void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        // Both views follow the same flag, so they are visible together or hidden together, never
        // one without the other.
        mediaPlayButton.setVisibility(!isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    public void setDeviceName(String devName) {
        deviceName = devName;
    }

    public void setPlayingTitle(String playingTitle) {
        this.playingTitle = playingTitle;
    }

    public ViewGroup getTitleGroup() {
        return titleGroup;
    }

    // =================== 视图相关 =====================

    private ImageView connectImageView;
    private ImageView loadingImageView;
    private ImageView mediaPlayButton;
    private TextView titleView;
    private TextView subtitleView;
    private ViewGroup titleGroup;
    private ProgressBar progressBar;

    // 副标题显示当前的WiFi名称
    private WifiManager wifiManager;

    // Context
    private Context context;

    private void initViews() {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        View contentView = getContentView();
        titleGroup = (ViewGroup) contentView.findViewById(R.id.popup_floating_title_group);
        connectImageView = (ImageView) contentView.findViewById(R.id.popup_floating_device_connect_imageview);

        loadingImageView = (ImageView) contentView.findViewById(R.id.popup_floating_loading_imageview);

        mediaPlayButton = (ImageView) contentView.findViewById(R.id.popup_floating_device_media_play_button);

        titleView = (TextView) contentView.findViewById(R.id.popup_floating_title_textview);
        subtitleView = (TextView) contentView.findViewById(R.id.popup_floating_subtitle_textview);

        progressBar = (ProgressBar) contentView.findViewById(R.id.popup_floating_video_playing_progressbar);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getMediaPlayButton() {
        return mediaPlayButton;
    }

    public ImageView getConnectImageView() {
        return connectImageView;
    }

    /**
     * 根据连接状态更新标题、副标题和图标
     */
    public void updateStatus() {

        Log.e("DeviceConnectTipsV4: ", "updateStatus: " + status);

        // 根据Status设置标题和副标题
        String title = "请先连接设备";
        // getCurrentWifiName returns an empty string rather than null. An SSID reported without
        // surrounding quotes therefore also yields the not-connected-to-WiFi subtitle.
        String currentWifi = getCurrentWifiName();
        String subTitle = "当前WiFi:" + currentWifi;

        if (currentWifi == null || currentWifi.trim().equals("")) {
            subTitle = "未连接WiFi";
        }


        // These defaults apply to statuses 0, 1, 2, every Wi-Fi and power-on code, and any unknown
        // code: grey text with the not-connected icon.
        int currentTitleColor = colorText9;
        int currentSubtitleColor = colorText9;
        int imageRes = R.drawable.bottom_bar_device_not_connected;

        // 设置Loading图标的状态
        connectImageView.setVisibility(View.VISIBLE);
        // Each update first resets to the non-loading icon and clears any animation, so moving
        // away from status 50 stops the rotating loader.
        loadingImageView.setVisibility(View.INVISIBLE);
        loadingImageView.clearAnimation();

        if (status == 0 || status == 1 || status == 2) {
            // 保持默认提示
        } else if (status == 50) {
            title = "正在连接: " + connectingName;
            // 展示Loading动画效果
            connectImageView.setVisibility(View.INVISIBLE);
            currentTitleColor = colorText6;
            loadingImageView.setVisibility(View.VISIBLE);
            loadingImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
        } else if (status == 51) {
            // 设备连接失败
            title = "设备连接失败";
        } else if (status == 52) {
            // 设备连接成功
            title = "设备连接成功";
        } else if (status == 3) {
            // 设备已连接
            title = remoteConnected ? "已远程连接：" + deviceName : "已连接：" + deviceName;
            // Status 3 chooses its title prefix from the remote flag, while status 4 below always
            // uses the remote prefix.
            subTitle = "进入遥控器";
            imageRes = R.drawable.bottom_bar_device_connected;
            currentTitleColor = colorText3;
            currentSubtitleColor = colorSubtitle;
        } else if (status == 4) {
            // 远程连接
            title = "已远程连接：" + deviceName;
            // An empty custom subtitle falls back to the same remote-control entry text that
            // status 3 uses.
            subTitle = customSubtitle.isEmpty() ? "进入遥控器" : customSubtitle;
            imageRes = R.drawable.bottom_bar_device_connected;
            currentTitleColor = colorText3;
            currentSubtitleColor = colorSubtitle;

        /*===Wifi连接相关提示==*/
        } else if (status == 104) {
            // WiFi配置
            title = "尝试切换Wi-Fi并连接新设备";
        } else if (status == 105) {
            // WiFi配置成功
            title = "Wi-Fi连接成功";
        } else if (status == 106) {
            title = "Wi-Fi连接失败，请尝试手动切换网络";

        /* == 播放状态的提示 == */
        } else if (status == 60) {
            // Unlike statuses 3 and 4, the subtitle color is left at the grey default here; only
            // the title gets the dark color.
            title = deviceName;
            subTitle = "正在播放： " + playingTitle;
            imageRes = R.drawable.bottom_bar_device_connected;
            currentTitleColor = colorText3;

        /* == 开机相关的提示 == */
        } else if (status == 80) {
            title = "正在尝试开机...";
        } else if (status == 82) {
            title = "开机成功";
        } else if (status == 81) {
            title = "开机失败，请打开设备电源";
        }

        int tmp = status;
        titleView.setText(title);
        titleView.setTextColor(currentTitleColor);

        subtitleView.setText(subTitle);
        subtitleView.setTextColor(currentSubtitleColor);

        connectImageView.setImageResource(imageRes);
    }

    public void setConnectingName(String connectingName) {
        this.connectingName = connectingName;
    }

    public void setRemoteConnected(boolean remoteConnected) {
        this.remoteConnected = remoteConnected;
    }

    public void setCustomSubtitle(String customSubtitle) {
        this.customSubtitle = customSubtitle;
    }

    /**
     * 获取当前连接上的WiFi名称
     *
     * @return 获取当前的SSID，不带"，无法获取时返回空字符串
     */
    private String getCurrentWifiName() {
        // Strips the quotes around the SSID. For example, a quoted Home is 6 characters long and
        // yields Home. A pair of bare quotes has length 2 and fails the length check, so the
        // method returns the empty string, as it does for a null SSID or one with no quotes.
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            String wifiSSID = info.getSSID();
            if (wifiSSID != null && wifiSSID.startsWith("\"") && wifiSSID.endsWith("\"") && wifiSSID.length() > 2) {
                return wifiSSID.substring(1, wifiSSID.length() - 1);
            }
        }
        return "";
    }
}
