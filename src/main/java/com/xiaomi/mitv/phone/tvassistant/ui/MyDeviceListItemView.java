/*
 * Device list row built entirely in code: an icon at the left, the device name to its right, an
 * arrow at the right edge and a status text just left of the arrow. setConnected dims the icon and
 * name and shows or hides the status text.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

import com.xiaomi.mitv.phone.tvassistant.model.DeviceItem;

public class MyDeviceListItemView extends RelativeLayout {
    private ImageView iconView;
    private TextView nameView;
    private TextView statusView;
    /**
     * Constructor context, used to build and style the two text views.
     */
    private Context context;
    private boolean connected = false;
    private boolean online;

    public MyDeviceListItemView(Context context) {
        this(context, null);
    }

    public MyDeviceListItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    /**
     * RelativeLayout rules refer to siblings by the ids 1 and 100 set here, so those ids must stay
     * unique within this row.
     */
    private void initViews() {
        iconView = new ImageView(getContext());
        iconView.setId(1);
        LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLayoutParams.addRule(CENTER_VERTICAL);
        int margin = (int) getResources().getDimension(R.dimen.margin_5);
        iconLayoutParams.leftMargin = margin;
        addView(iconView, iconLayoutParams);

        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextAppearance(context, R.style.v2_deviceview_name_textview_textstyle);
        LayoutParams textViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLp.addRule(RIGHT_OF, 1);
        textViewLp.topMargin = (int) getContext().getResources().getDimension(R.dimen.deviceview_textview_margin_top);
        textViewLp.leftMargin = (int) getContext().getResources().getDimension(R.dimen.margin_50);
        textViewLp.addRule(CENTER_VERTICAL);
        addView(nameView, textViewLp);


        // This local holds the arrow; the field iconView still refers to the left icon used by the
        // getters and setters.
        ImageView iconView = new ImageView(getContext());
        iconView.setId(100);
        LayoutParams arrowLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLP.addRule(CENTER_VERTICAL);
        arrowLP.addRule(ALIGN_PARENT_RIGHT);
        iconView.setImageResource(R.drawable.list_arrow);
        addView(iconView, arrowLP);


        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER_VERTICAL);
        statusView.setTextAppearance(context, R.style.v2_deviceview_name_textview_textstyle);
        // The status text takes the full list item height so it centres vertically in the row.
        int height = (int) getResources().getDimension(R.dimen.device_selection_v2_listview_item_height);
        LayoutParams statusViewLP = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        statusViewLP.addRule(CENTER_VERTICAL);
        statusViewLP.addRule(LEFT_OF, 100);
        statusViewLP.rightMargin = (int) getResources().getDimension(R.dimen.margin_25);
        // The status starts visible with the connected text until setConnected(false) hides it.
        statusView.setText(R.string.connected);
        addView(statusView, statusViewLP);
    }

    public Drawable getIconDrawable() {
        return iconView.getDrawable();
    }

    public void setIconResId(int id) {
        this.iconView.setImageResource(id);
    }

    public String getDeviceName() {
        return nameView.getText().toString();
    }

    public void setDeviceName(String name) {
        nameView.setText(name);
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        // Disconnected rows drop the icon and name to 0.4 alpha; connected rows keep the icon at
        // 0.8 and the name fully opaque.
        this.iconView.setAlpha(connected ? 0.8f : 0.4f);
        this.nameView.setAlpha(connected ? 1.0f : 0.4f);
        this.statusView.setVisibility(connected ? View.VISIBLE: View.INVISIBLE);
    }

    public ImageView getIconImageView() {
        return iconView;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setIconDrawable(Drawable drawable) {
        this.iconView.setImageDrawable(drawable);
    }

    public DeviceItem getAdapterData() {
        return null;
    }

    public void setAdapterData(DeviceItem adapterData) {
    }
}
