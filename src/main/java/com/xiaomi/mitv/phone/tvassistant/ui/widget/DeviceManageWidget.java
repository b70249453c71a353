/*
 * A confirm/cancel panel for deleting or renaming one device item. show() stores the mode, device
 * and listener, shows either the name text or the edit field, and makes the panel visible. Either
 * button reports to the listener and then calls hide(), which clears the listener and device. As a
 * result, each show() produces at most one callback.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.DeviceManagementActivity;
import com.xiaomi.mitv.phone.tvassistant.R;

public class DeviceManageWidget extends RelativeLayout {

    private ImageView okButton;
    private ImageView cancelButton;

    private TextView nameText;
    /**
     * Package-visible, and read by the confirm handler only in rename mode.
     */
    EditText nameEdit;

    /**
     * Null whenever the panel is hidden, because hide() clears it.
     */
    OnDeviceActionListener listener;

    public static interface OnDeviceActionListener {
        void onConfirm(int mode, DeviceManagementActivity.DeviceItem device, String newName);
        void onCancel(int mode, DeviceManagementActivity.DeviceItem device);
    }

    // 100 = delete, 200 = rename
    int mode = 100;
    /**
     * The item passed back to the listener; it is null after hide().
     */
    DeviceManagementActivity.DeviceItem device;

    public DeviceManageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is inflated with a null root, so its XML root params are dropped; the
        // match_parent params passed to addView apply instead.
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.widget_device_management, null);
        addView(containerView, lp);

        okButton = (ImageView) containerView.findViewById(R.id.activity_device_management_delete_notice_buttons_ok_imageview);
        // Looked up on the widget itself rather than on containerView; this works because
        // containerView has already been added as a child.
        cancelButton = (ImageView) findViewById(R.id.activity_device_management_delete_notice_buttons_cancel_imageview);
        nameText = (TextView) containerView.findViewById(R.id.activity_device_management_delete_device_name_textview);
        nameEdit = (EditText) containerView.findViewById(R.id.activity_device_management_rename_device_edittext);

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // In delete mode (100) newName stays null; only rename mode (200) reads the
                    // edit field.
                    String newName = null;
                    if(mode == 200)
                        newName = nameEdit.getText().toString();
                    listener.onConfirm(mode, device, newName);
                }
                // This runs even when no listener is set, so a click always closes the panel.
                hide();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onCancel(mode, device);
                hide();
            }
        });

    }

    /**
     * A mode other than 100 or 200 leaves both fields as they were. Rename mode needs a non-null
     * device, because it reads the current name from it.
     */
    private void showMode(int mode, DeviceManagementActivity.DeviceItem device) {
        if(mode == 100) {
            nameText.setVisibility(VISIBLE);
            nameEdit.setVisibility(INVISIBLE);
        } else if (mode == 200) {
            nameText.setVisibility(INVISIBLE);
            nameEdit.setVisibility(VISIBLE);

            String name = device.getDeviceData().name;
            if(name != null) {
                nameEdit.setText(name);
                // Puts the cursor after the last character, so typing appends to the existing
                // name.
                nameEdit.setSelection(name.length());
            }
            nameEdit.requestFocus();

            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks the input method to open the keyboard for the focused edit field.
            mgr.showSoftInput(nameEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    public void hide() {
        setVisibility(INVISIBLE);
        // Dropping the references means a later button click finds no listener and only hides the
        // panel again.
        listener = null;
        device = null;
    }

    public boolean isShowing() {
        // After hide() the visibility is INVISIBLE, so this returns false.
        return getVisibility() == VISIBLE;
    }

    public void show(int mode, DeviceManagementActivity.DeviceItem device, OnDeviceActionListener listener) {
        this.mode = mode;
        this.listener = listener;
        this.device = device;

        // The fields are filled in before the panel becomes visible, so the user never sees stale
        // content from an earlier show.
        showMode(mode, device);
        setVisibility(VISIBLE);

    }
}
