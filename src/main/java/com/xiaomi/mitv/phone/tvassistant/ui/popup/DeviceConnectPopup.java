/*
 * Drives the floating bottom bar that shows device connection state. Callers store a status code
 * and related texts through setters, then call updateStatus. It picks the title, subtitle, icon,
 * colors and loading animation for that code. The setters only record values, so nothing on screen
 * changes until updateStatus runs. setConnected separately toggles the progress bar and play
 * button, and the getters expose views so callers can attach listeners or update progress.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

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

import com.xiaomi.mitv.assistantcommon.AnimResourceIds;
import com.xiaomi.mitv.assistantcommon.ColorResourceIds;
import com.xiaomi.mitv.assistantcommon.DimenIds;
import com.xiaomi.mitv.assistantcommon.DrawableRes;
import com.xiaomi.mitv.assistantcommon.LayoutIds;
import com.xiaomi.mitv.assistantcommon.StyleResources;
import com.xiaomi.mitv.assistantcommon.ViewIds;

public class DeviceConnectPopup extends PopupWindow {
    private ImageView connectIcon;
    private ImageView loadingIcon;
    private ViewGroup titleGroup;
    private TextView titleView;
    private TextView subtitleView;
    private WifiManager wifiManager;
    private ProgressBar progressBar;
    private ImageView playButton;
    /**
     * Numeric code read by updateStatus. 0 is the initial value and keeps the default texts with
     * the bottom_bar_device_not_connected icon.
     */
    private int status = 0;
    private String deviceName = "";
    private String connectingTarget = "";
    private String playingName = "";
    /**
     * Consulted only for status 3, where it chooses between two title prefixes.
     */
    private boolean isRemote = false;
    /**
     * Replaces the subtitle only for status 4, and only when it is not empty.
     */
    private String customSubtitle = "";
    private Context context;
    /**
     * Colors are resolved once in the constructor, so updateStatus applies them without resource
     * lookups.
     */
    private int colorText3;
    private int colorText6;
    private int colorText9;
    private int colorSubtitle;

    public DeviceConnectPopup(Context context) {
        super(LayoutInflater.from(context).inflate(LayoutIds.popup_floating_bottom_bar, null));
        setWidth(-1);
        setHeight(context.getResources().getDimensionPixelSize(DimenIds.common_floatingbar_height));
        setAnimationStyle(StyleResources.pop_bottombar_style);
        this.context = context;

        colorText3 = context.getResources().getColor(ColorResourceIds.global_text_3);
        colorText6 = context.getResources().getColor(ColorResourceIds.global_text_6);
        colorText9 = context.getResources().getColor(ColorResourceIds.global_text_9);
        colorSubtitle = context.getResources().getColor(ColorResourceIds.bottom_bar_subtitle_color);

        initViews();
        // The popup starts with the progress bar and play button hidden.
        setConnected(false);
    }

    private void initViews() {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        View view = getContentView();
        titleGroup = (ViewGroup) view.findViewById(ViewIds.popup_floating_title_group);
        connectIcon = (ImageView) view.findViewById(ViewIds.popup_floating_device_connect_imageview);
        loadingIcon = (ImageView) view.findViewById(ViewIds.popup_floating_loading_imageview);
        playButton = (ImageView) view.findViewById(ViewIds.popup_floating_device_media_play_button);
        titleView = (TextView) view.findViewById(ViewIds.popup_floating_title_textview);
        subtitleView = (TextView) view.findViewById(ViewIds.popup_floating_subtitle_textview);
        progressBar = (ProgressBar) view.findViewById(ViewIds.popup_floating_video_playing_progressbar);
    }

    // Returns the current SSID without its surrounding quotes, or "" if unknown
    private String getWifiSsid() {
        WifiInfo wi;
        wi = wifiManager.getConnectionInfo();
        if (wi != null) {
            String s = wi.getSSID();
            // The SSID is stripped only when it is wrapped in quotes with at least one character
            // inside. For example, a quoted Lab yields Lab, while an unquoted name or a bare pair
            // of quotes falls through to the empty return.
            if (s != null && s.startsWith("\"") && s.endsWith("\"") && s.length() > 2) {
                return s.substring(1, s.length() - 1);
            }
        }
        return "";
    }

    public ViewGroup getTitleGroup() {
        return titleGroup;
    }

    public void setStatus(int i) {
        status = i;
    }

    public void setDeviceName(String s) {
        deviceName = s;
    }

    public void setConnected(boolean flag) {
        // INVISIBLE keeps the views' space, so the bar's layout does not shift when they appear.
        progressBar.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        playButton.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setPlayingName(String s) {
        playingName = s;
    }

    public void setRemote(boolean flag) {
        isRemote = flag;
    }

    public ImageView getPlayButton() {
        return playButton;
    }

    public void setConnectingTarget(String s) {
        connectingTarget = s;
    }

    public ImageView getConnectIcon() {
        return connectIcon;
    }

    public void setCustomSubtitle(String customSubtitle) {
        this.customSubtitle = customSubtitle;
    }

    public int getStatus()
    {
        return status;
    }
    public void updateStatus() {
        Log.e("DeviceConnectTipsV4: ", "updateStatus: " + status);
        // These defaults serve every status without its own branch: the Wi-Fi subtitle, the
        // bottom_bar_device_not_connected icon and colorText9.
        String connectTitle_text = "请先连接设备";
        String ssid = getWifiSsid();
        String connectSubtitle_text = "当前WiFi:" + ssid;
        // getWifiSsid never returns null, so the blank check alone chooses between the two
        // subtitles.
        if (ssid == null || ssid.trim().equals("")) {
            connectSubtitle_text = "未连接WiFi";
        }
        int iconRes = DrawableRes.bottom_bar_device_not_connected;

        // Each call first resets both icons and stops the loader, so a status applied after 50
        // does not keep spinning.
        connectIcon.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.INVISIBLE);
        loadingIcon.clearAnimation();

        int titleColor = this.colorText9;
        int subtitleColor = this.colorText9;
        // Codes 0, 1 and 2, and any code without a branch, keep the defaults.
        if (status == 0 || (status == 1 || status == 2)) {
        } else if (status == 50) {
            connectTitle_text = "正在连接: " + this.connectingTarget;
            connectIcon.setVisibility(View.INVISIBLE);
            titleColor = this.colorText6;
            loadingIcon.setVisibility(View.VISIBLE);
            // The rotation starts fresh each time 50 is applied, since the reset above cleared any
            // earlier one.
            loadingIcon.startAnimation(AnimationUtils.loadAnimation(this.context,
                    AnimResourceIds.rotate));
        } else if (status == 51) {
            connectTitle_text = "设备连接失败";
        } else if (status == 52) {
            connectTitle_text = "设备连接成功";
        } else if (status == 3) {
            // isRemote changes only the title prefix; the icon, colors and subtitle are the same
            // either way.
            if (isRemote) {
                connectTitle_text = "已远程连接：" + this.deviceName;
            } else {
                connectTitle_text = "已连接：" + this.deviceName;
            }
            titleColor = this.colorText3;
            iconRes = DrawableRes.bottom_bar_device_connected;
            subtitleColor = this.colorSubtitle;
            connectSubtitle_text = "进入遥控器";
        } else if (status == 4) {
            connectTitle_text = "已远程连接：" + this.deviceName;
            titleColor = this.colorText3;
            iconRes = DrawableRes.bottom_bar_device_connected;
            // An empty customSubtitle keeps the same subtitle text as status 3.
            if (this.customSubtitle.isEmpty()) {
                connectSubtitle_text = "进入遥控器";
            } else {
                connectSubtitle_text = this.customSubtitle;
            }
            subtitleColor = this.colorSubtitle;
        } else if (status == 104) {
            connectTitle_text = "尝试切换Wi-Fi并连接新设备";
        } else if (status == 105) {
            connectTitle_text = "Wi-Fi连接成功";
        } else if (status == 106) {
            connectTitle_text = "Wi-Fi连接失败，请尝试手动切换网络";
        } else if (status == 60) {
            // Code 60 uses the bare device name as the title and the playing name in the subtitle,
            // with the connected icon.
            connectTitle_text = deviceName;
            titleColor = this.colorText3;
            iconRes = DrawableRes.bottom_bar_device_connected;
            connectSubtitle_text = "正在播放： " + this.playingName;
        } else if (status == 80) {
            connectTitle_text = "正在尝试开机...";
        } else if (status == 82) {
            connectTitle_text = "开机成功";
        } else if (status == 81) {
            connectTitle_text = "开机失败，请打开设备电源";
        }

        if (status != 3) {}
        // All five view updates run for every status, so text, colors and icon from an earlier
        // call are always overwritten.
        titleView.setText(connectTitle_text);
        titleView.setTextColor(titleColor);
        subtitleView.setText(connectSubtitle_text);
        subtitleView.setTextColor(subtitleColor);
        connectIcon.setImageResource(iconRes);
    }
}
