/*
 * A floating bottom-bar popup that shows device connection or playback state as a title, a
 * subtitle, text colors and an icon. Callers push state through the setters (status code, device
 * and target names, playing title, remote flag, custom status), then call updateStatus. Only
 * updateStatus writes that state into the views, so the setters alone change nothing on screen.
 * When a status does not override it, the subtitle shows the current Wi-Fi SSID read from
 * WifiManager. setLoading separately shows or hides the progress bar and play button together.
 */
package app.popup;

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

public class DeviceConnectPopup extends PopupWindow {

    private ImageView connectIcon;
    private TextView titleText;
    private TextView subtitleText;

    private ProgressBar progressBar;
    private ViewGroup titleGroup;
    private ImageView loadingIcon;
    private ImageView playButton;

    /**
     * Obtained in initViews; getWifiSsid depends on it being set.
     */
    private WifiManager wifiManager;

    /**
     * Selects the branch in updateStatus. Codes not listed there fall back to the same title as 0,
     * 1 and 2.
     */
    private int status = 0;
    private String deviceName = "";
    private String targetName = "";
    private String playingTitle = "";

    private int connectedColor;
    private int connectingColor;
    private int defaultColor;
    private int subtitleColor;

    /**
     * Read only by status 3, where it picks the title prefix.
     */
    private boolean remote = false;
    /**
     * Read only by status 4. An empty value falls back to the default subtitle.
     */
    private String customStatus = "";

    private Context context;

    public DeviceConnectPopup(Context context) {

        // The bar's layout is inflated without a parent and becomes the popup's content view. Its
        // height comes from a dimension resource.
        super(LayoutInflater.from(context).inflate(R.layout.popup_floating_bottom_bar, null));

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.common_floatingbar_height));

        setAnimationStyle(R.style.pop_bottombar_style);
        // Must be assigned before initViews, which uses this field to get the Wi-Fi service.
        this.context = context;
        connectedColor = context.getResources().getColor(R.color.global_text_3);
        connectingColor = context.getResources().getColor(R.color.global_text_6);
        defaultColor = context.getResources().getColor(R.color.global_text_9);
        subtitleColor = context.getResources().getColor(R.color.bottom_bar_subtitle_color);
        initViews();

        // Hides the progress bar and play button at start. It needs initViews to have found the
        // views first.
        setLoading(false);
    }


    /**
     * Strips the surrounding quotes only when the SSID is quoted and longer than two characters,
     * for example "\"Home\"" becomes "Home". Null connection info and any other form yield the
     * empty string.
     */
    private String getWifiSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            String ssid = info.getSSID();
            if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                if (ssid.length() > 2) {
                    return ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return "";
    }

    private void initViews() {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        View contentView = getContentView();

        titleGroup = contentView.findViewById(R.id.popup_floating_title_group);
        connectIcon = contentView.findViewById(R.id.popup_floating_device_connect_imageview);
        loadingIcon = contentView.findViewById(R.id.popup_floating_loading_imageview);
        playButton = contentView.findViewById(R.id.popup_floating_device_media_play_button);

        titleText = contentView.findViewById(R.id.popup_floating_title_textview);
        subtitleText = contentView.findViewById(R.id.popup_floating_subtitle_textview);
        progressBar = contentView.findViewById(R.id.popup_floating_video_playing_progressbar);
    }

    public ImageView getConnectIcon() {
        return connectIcon;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ViewGroup getTitleGroup() {
        return titleGroup;
    }

    public ImageView getPlayButton() {
        return playButton;
    }

    public void setDeviceName(String s) {
        deviceName = s;
    }

    public void setPlayingTitle(String s) {
        playingTitle = s;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setCustomStatus(String status) {
        customStatus = status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetName(String name) {
        targetName = name;
    }

    /**
     * INVISIBLE rather than GONE keeps both views' layout space, so the bar does not reflow when
     * loading toggles.
     */
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        playButton.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rebuilds every visible part of the bar from the stored fields. It must be called after any
     * setter change for that change to show.
     */
    public void updateStatus() {
        Log.e("DeviceConnectTipsV4: ", "updateStatus: " + status);

        int titleTextColor = defaultColor;
        int subtitleTextColor;

        String subtitle;
        String title;
        // The subtitle starts as the Wi-Fi line, or the not-connected text when the SSID is blank.
        // Only statuses 3, 4 and 60 replace it.
        final String wifiName = getWifiSsid();
        subtitle = "当前WIFI:" + wifiName;
        if (wifiName == null || wifiName.trim().equals("")) {
            subtitle = "未连接Wi-Fi";
        }
        int iconId;

        // Resets the icons on each call, so the rotating animation started by status 50 stops as
        // soon as another status is shown.
        connectIcon.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.INVISIBLE);
        loadingIcon.clearAnimation();

        // The not-connected icon is the default. Only statuses 3, 4 and 60 switch to the connected
        // icon.
        iconId = R.drawable.bottom_bar_device_not_connected;
        // In most branches the subtitle color simply copies the title color.
        if (status == 0 || status == 1 || status == 2) {
            title = "请先连接设备";
            subtitleTextColor = titleTextColor;
        } else if (status == 50) {
            title = "正在连接: " + targetName;
            titleTextColor = connectingColor;
            subtitleTextColor = defaultColor;

            connectIcon.setVisibility(View.INVISIBLE);
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));

        } else if (status == 51) {
            title = "设备连接失败";
            subtitleTextColor = titleTextColor;
        } else if (status == 52) {
            title = "设备连接成功";
            subtitleTextColor = titleTextColor;
        } else if (status == 3) {
            titleTextColor = connectedColor;
            title = remote ? "已远程连接：" + deviceName : "已连接：" + deviceName;
            subtitle = "进入遥控器";
            subtitleTextColor = subtitleColor;

            iconId = R.drawable.bottom_bar_device_connected;
        } else if (status == 4) {
            titleTextColor = connectedColor;
            title = "已远程连接：" + deviceName;
            subtitle = customStatus.isEmpty() ? "进入遥控器" : customStatus;
            subtitleTextColor = subtitleColor;

            iconId = R.drawable.bottom_bar_device_connected;
        } else if (status == 104) {
            title = "尝试切换Wi-Fi并连接新设备";
            subtitleTextColor = titleTextColor;

        } else if (status == 105) {
            title = "Wi-Fi连接成功";
            subtitleTextColor = titleTextColor;

        } else if (status == 106) {
            title = "Wi-Fi连接失败，请尝试手动切换网络";
            subtitleTextColor = titleTextColor;
        } else if (status == 60) {
            titleTextColor = connectedColor;
            title = deviceName;
            subtitle = "正在播放： " + playingTitle;
            subtitleTextColor = defaultColor;

            iconId = R.drawable.bottom_bar_device_connected;
        } else {
            // Codes 80, 81 and 82 each get their own title; every other unlisted code shows the
            // connect prompt.
            if (status == 80) {
                title = "正在尝试开机...";
            } else if (status == 82) {
                title = "开机成功";
            } else if (status == 81) {
                title = "开机失败，请打开设备电源";
            } else {
                title = "请先连接设备";
            }

            subtitleTextColor = titleTextColor;
        }

        // Writes all the chosen values at once, so a branch only has to decide text, colors and
        // icon.
        titleText.setText(title);
        titleText.setTextColor(titleTextColor);
        subtitleText.setText(subtitle);
        subtitleText.setTextColor(subtitleTextColor);
        connectIcon.setImageResource(iconId);
    }

}
