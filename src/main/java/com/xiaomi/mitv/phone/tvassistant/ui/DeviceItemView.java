/*
 * Builds one row of a device list in code: a device icon on the left, a name with an optional
 * Wi-Fi icon and SSID line beside it, and a tick image on the right. The showWifi flag given to
 * the constructor fixes once whether the Wi-Fi line is attached. Callers set the name, SSID,
 * device type and an attached DeviceListEntry through setters, then call updateState or setOnline
 * to pick icons and colours. Both of those read deviceType, so setDeviceType has to come first for
 * the right drawable set to be chosen.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.model.DeviceListEntry;

public class DeviceItemView extends RelativeLayout {
    private ImageView iconView;
    private TextView nameView;
    private TextView ssidView;
    private ImageView wifiIconView;
    private ImageView checkView;

    /**
     * Held only so callers can link the row back to its list entry; nothing in this class reads
     * it.
     */
    private DeviceListEntry adapterData;
    private boolean online;
    private boolean connected = false;
    private boolean showWifi;
    private int deviceType = 0;
    private Context context;


    public DeviceItemView(Context context, boolean showWifi) {
        super(context);
        this.context = context;
        this.showWifi = showWifi;
        initViews();
    }

    /**
     * Builds the whole view tree once. The ids 1, 10 and 20 are set so that the RIGHT_OF and BELOW
     * rules further down can find their sibling views.
     */
    private void initViews() {
        iconView = new ImageView(getContext());
        iconView.setId(1);
        iconView.setScaleType(ImageView.ScaleType.CENTER);

        int size = getResources().getDimensionPixelSize(R.dimen.margin_248);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        params.addRule(CENTER_VERTICAL);
        params.leftMargin = (int) getResources().getDimension(R.dimen.margin_45);
        addView(iconView, params);

        // Groups the name and Wi-Fi line into one block. That block sits to the right of the icon
        // (id 1) and is centred vertically in the row.
        RelativeLayout rootView = new RelativeLayout(context);
        LayoutParams rootViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rootViewParams.addRule(RIGHT_OF, 1);
        rootViewParams.addRule(CENTER_VERTICAL);
        rootViewParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.margin_55);
        addView(rootView, rootViewParams);

        nameView = new TextView(context);
        nameView.setId(10);
        nameView.setSingleLine(true);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.margin_48));
        LayoutParams nameViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rootView.addView(nameView, nameViewParams);

        RelativeLayout wifiView = new RelativeLayout(context);
        LayoutParams wifiGParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wifiGParams.addRule(BELOW, 10);
        // The Wi-Fi line is attached only when showWifi is true. Its icon and SSID views are still
        // created in every case, so setSSID and updateState can use them without a null check.
        if (showWifi) {
            rootView.addView(wifiView, wifiGParams);
        }

        wifiIconView = new ImageView(context);
        wifiIconView.setId(20);
        wifiIconView.setImageResource(R.drawable.remote_icon_wifi_normal);
        LayoutParams wifiParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wifiParams.addRule(BELOW, 10);
        wifiParams.addRule(CENTER_VERTICAL);

        ssidView = new TextView(context);
        ssidView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.margin_36));
        LayoutParams ssidParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ssidParams.addRule(BELOW, 10);
        ssidParams.addRule(RIGHT_OF, 20);
        ssidParams.addRule(CENTER_VERTICAL);
        ssidParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_20);
        wifiView.addView(wifiIconView, wifiParams);
        wifiView.addView(ssidView, ssidParams);

        checkView = new ImageView(getContext());
        checkView.setId(100);
        LayoutParams checkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        checkParams.addRule(CENTER_VERTICAL);
        checkParams.addRule(ALIGN_PARENT_RIGHT);
        checkParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_70);


        // The tick is always added here; updateState decides whether it is shown.
        checkView.setImageResource(R.drawable.tick_blue);
        addView(checkView, checkParams);

    }

    /**
     * Sets icon, tick, text colour and Wi-Fi icon from one state. acceptAdd overrides everything
     * else and leaves the stored connected and online values and the colours untouched.
     */
    public void updateState(boolean acceptAdd, boolean connected, boolean online) {
        if (acceptAdd) {
            // "add device" entry: show the add icon and hide the tick
            iconView.setImageResource(R.drawable.device_icon_add);
            checkView.setVisibility(View.INVISIBLE);
        } else {
            this.connected = connected;
            this.online = online;
            checkView.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
            int resId = 0;
            // deviceType 0 picks the mibox drawables and 1 the mitv drawables; any other value
            // leaves resId at 0. Connected wins over online, so connected with online false still
            // gives the connected icon.
            if (deviceType == 0) {
                resId = connected ? R.drawable.device_mibox_connected :
                        (online ? R.drawable.device_mibox_online : R.drawable.device_mibox_offline);
            } else if (deviceType == 1) {
                resId = connected ? R.drawable.device_mitv_connected :
                        (online ? R.drawable.device_mitv_online : R.drawable.device_mitv_offline);
            }
            iconView.setImageResource(resId);

            // Uses the same precedence for the text colour. For example, connected false and
            // online true gives white_50_percent text, the online icon and the normal Wi-Fi icon.
            int resColorId;
            if (connected) {
                resColorId = R.color.device_connected_color;
            } else if (online) {
                resColorId = R.color.white_50_percent;
            } else {
                resColorId = R.color.white_10_percent;
            }
            nameView.setTextColor(getResources().getColor(resColorId));
            // The SSID colour and Wi-Fi icon are changed only when the Wi-Fi line was attached in
            // initViews.
            if (showWifi) {
                ssidView.setTextColor(getResources().getColor(resColorId));
                int resWifiId = connected ? R.drawable.remote_icon_wifi_focus :
                        (online ? R.drawable.remote_icon_wifi_normal : R.drawable.remote_icon_wifi_disable);
                wifiIconView.setImageResource(resWifiId);
            }
        }
    }

    public DeviceListEntry getAdapterData() {
        return adapterData;
    }

    public String getDeviceName() {
        return nameView.getText().toString();
    }

    public Drawable getIconDrawable() {
        return iconView.getDrawable();
    }


    public ImageView getIconImageView() {
        return iconView;
    }

    public void setAdapterData(DeviceListEntry adapterData) {
        this.adapterData = adapterData;
    }

    public void setDeviceName(String name) {
        nameView.setText(name);
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    /**
     * Updates only the icon. It ignores the stored connected flag, so a connected device shows its
     * online icon, and it leaves the tick and text colours as they were.
     */
    public void setOnline(boolean online) {
        this.online = online;

        int resId = 0;
        if (deviceType == 0) {
            resId = online ? R.drawable.device_mibox_online : R.drawable.device_mibox_offline;
        } else if (deviceType == 1) {
            resId = online ? R.drawable.device_mitv_online : R.drawable.device_mitv_offline;
        }
        // With a deviceType other than 0 or 1, resId stays 0 here, the same as in updateState.
        iconView.setImageResource(resId);
    }

    public void setSSID(String name) {
        ssidView.setText(name);
    }

}
