/*
 * Shows the phone's current network in a row. Cellular types get a text label and no icon, and
 * other connected types show a signal icon with the SSID from WifiConnectManager. When there is no
 * connection, the row shows a different icon and a string resource.
 */
package device.select.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DelimiterTrimmer;
import com.evlerio.quasanix.common.Logger;
import app.util2.NetworkUtils;
import com.ixvivex.feature.wifi.WifiConnectManager;

import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.DeviceItem;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.PositionListener;

public class NetworkItemHolder extends DeviceViewHolder {
    private ImageView signalIcon;
    private TextView networkLabel;

    public NetworkItemHolder(View itemView) {
        super(itemView);
        this.signalIcon = itemView.findViewById(2131297006);
        this.networkLabel = itemView.findViewById(2131297969);
    }

    @Override
    public void bind(DeviceItem item, int position, PositionListener listener) {
        if (NetworkUtils.isNetworkAvailable()) {
            signalIcon.setImageResource(2131231603);
            int networkType = NetworkUtils.getNetworkType();
            // Types 3, 2 and 1 map to the 4G, 3G and 2G labels; any other value while connected
            // takes the default branch and shows the Wi-Fi name.
            switch (networkType) {
                case 3:
                    networkLabel.setText("4G网络");
                    signalIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    networkLabel.setText("3G网络");
                    signalIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    networkLabel.setText("2G网络");
                    signalIcon.setVisibility(View.GONE);
                    break;
                default:
                    signalIcon.setVisibility(View.VISIBLE);
                    String ssid = WifiConnectManager.getInstance().getSsid();
                    Logger.info("ssid is" + ssid);
                    // The SSID is passed through DelimiterTrimmer with a double-quote delimiter
                    // before it is displayed.
                    networkLabel.setText(DelimiterTrimmer.trimDelimiter(ssid, "\""));
            }
        } else {
            signalIcon.setVisibility(View.VISIBLE);
            signalIcon.setImageResource(2131231604);
            networkLabel.setText(2131755988);
        }
    }
}
