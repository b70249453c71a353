/*
 * Dialog that tells the user about the current Wi-Fi network, showing a message built from the
 * SSID and a signal icon. The OK button opens the system Wi-Fi settings and the cancel button
 * reports a click. updateWifi can run before or after initViews: it always stores the SSID, writes
 * to the views only once they exist, and reports an exposure event tagged with the analytics
 * session ID on each call.
 */
package wifi.exchange;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import track.Analytics;
import track.TrackEvent;

import app.dialog.CommonDialog;

public class WifiExchangeCard extends CommonDialog {

    private ImageView imageView;
    private String ssid;

    public WifiExchangeCard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 2131427523;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // ssid is still null here unless updateWifi ran first; a later updateWifi call rewrites
        // this text.
        contentView.setText(getContext().getString(2131755765, ssid));
        // The OK button is wired to onCancelClick, which opens Wi-Fi settings; the cancel handler
        // shown here only records a tracking event.
        setOkButton(null, this::onCancelClick);

        setCancelButton(null, WifiExchangeCard::onCancelClick2);
        imageView = (ImageView) findViewById(2131296669);
    }

    private static void onCancelClick2(View view) {
        new TrackEvent.TrackEventBuilder().setEventType("CLICK")
            .setElementName("取消")
            .setPage("wifiExchange")
            .setElementType("btn").build().report();
    }

    private void onCancelClick(View view) {
        getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

        new TrackEvent.TrackEventBuilder().setEventType("CLICK")
            .setElementName("设置")
            .setPage("wifiExchange")
            .setElementType("btn").build().report();
    }

    private static int getSignalIcon(int level) {
        // Negative levels and levels 1 to 599 get the first icon; 0 and 600 or more get the
        // second.
        if (level < 600 && level != 0) {
            return 2131231450;
        }
        return 2131231455;
    }

    public void updateWifi(int level, String ssid) {
        // The literal "<unknown ssid>" and empty values are replaced by a generic wireless-network
        // label.
        if ("<unknown ssid>".equals(ssid) || TextUtils.isEmpty(ssid)) {
            this.ssid = "无线网络";
        } else {
            this.ssid = ssid;
        }

        if (contentView != null) {
            contentView.setText(getContext().getString(2131755765, this.ssid));
        }
        if (imageView != null) {
            imageView.setImageResource(getSignalIcon(level));
        }

        String uuid = Analytics.getSessionId();

        new TrackEvent.TrackEventBuilder().setSource(uuid).setEventType("EXPOSE")
            .setPage("wifiExchange")
            .setElementType("btn").build().report();

    }
}
