/*
 * Shows a popup window listing devices, inflated from a layout, as wide as the parent and as tall
 * as its content. It is focusable, so it takes key input, and it closes when Back is pressed. The
 * caller gets the add icon and label through getters, and the list's item clicks through
 * setOnDeviceClickListener, and wires up their behaviour.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class DeviceSelectionPopup extends PopupWindow{

    private Context context;
    private ListView deviceListView;
    private ImageView addImageView;
    private TextView addTextView;

    public DeviceSelectionPopup(Context context) {
        // The view is inflated with a null parent, so its root layout params are not applied; the
        // width and height set below govern the window instead.
        super(LayoutInflater.from(context).inflate(R.layout.popup_binder_devices_selection, null));
        this.context = context;
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
    }

    private void initViews() {
        this.setFocusable(true);
        // An empty ColorDrawable gives PopupWindow a background drawable while drawing nothing
        // itself.
        this.setBackgroundDrawable(new ColorDrawable());
        View mMenuView = this.getContentView();

        mMenuView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Dismisses only when Back is released, not when it is pressed. It returns false,
                // so the event is not marked as consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    DeviceSelectionPopup.this.dismiss();
                }
                return false;
            }
        });

        deviceListView = (ListView) mMenuView.findViewById(R.id.binder_devices_selection_v3_listview);
        addImageView = (ImageView) mMenuView.findViewById(R.id.binder_devices_selection_add_imageview);
        addTextView = (TextView) mMenuView.findViewById(R.id.binder_devices_selection_add_textview);
    }

    public ImageView getAddImageView() {
        return addImageView;
    }

    public TextView getAddTextView() {
        return addTextView;
    }

    /**
     * The listener goes straight to the list view and receives the clicked row's position.
     */
    public void setOnDeviceClickListener(AdapterView.OnItemClickListener onDeviceClick) {
        deviceListView.setOnItemClickListener(onDeviceClick);
    }
}
