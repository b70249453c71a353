/*
 * Shows a full-width popup, inflated from a fixed layout, that lists devices and offers an add
 * entry. The constructor inflates the content and then wires its views, so the getters and the
 * device click setter only work after construction. Callers fill the list and style the add image
 * and text through these accessors.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class BinderDevicesSelectionPopup extends PopupWindow {
    private Context context;

    private ImageView addImage;
    private TextView addText;
    private ListView devicesList;

    @SuppressWarnings("deprecation")
    public BinderDevicesSelectionPopup(Context context) {
        super(LayoutInflater.from(context).inflate(
                R.layout.popup_binder_devices_selection, null));
        this.context = context;
        setHeight(GridView.LayoutParams.WRAP_CONTENT);
        setWidth(GridView.LayoutParams.FILL_PARENT);

        initViews();
    }

    private void initViews() {
        // Focus lets the popup receive key events, which the content view's key listener uses to
        // close it on Back. The empty ColorDrawable gives it a background.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        View contentView = getContentView();

        contentView.setOnKeyListener(new PopupBackKeyListener(this));

        devicesList = (ListView) contentView.findViewById(
                R.id.binder_devices_selection_v3_listview);

        addImage = (ImageView) contentView.findViewById(
                R.id.binder_devices_selection_add_imageview);

        addText = (TextView) contentView.findViewById(
                R.id.binder_devices_selection_add_textview);
    }

    public TextView getAddTextView() {
        return addText;
    }

    /**
     * The listener is attached to the device ListView, so the position it receives counts rows
     * among the listed devices.
     */
    public void setOnDeviceClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        devicesList.setOnItemClickListener(onItemClickListener);
    }

    public ImageView getAddImageView() {
        return addImage;
    }
}
