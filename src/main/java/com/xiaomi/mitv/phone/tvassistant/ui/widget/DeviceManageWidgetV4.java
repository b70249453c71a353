/*
 * A confirm/cancel panel whose body is swapped on every show. showWithLayout clears the container
 * and inflates a caller-supplied layout into it. If an edit field with the given id exists, it
 * attaches a watcher that restyles the confirm button, then prepares rename mode and shows the
 * panel. showWithText does the same and also fills a TextView in the new body. Confirming in
 * rename mode with a blank name is refused and the panel stays open; every other confirm or cancel
 * calls the listener and then hide(), which clears the listener and device.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.DeviceManagementActivityV4;
import com.xiaomi.mitv.phone.tvassistant.R;

public class DeviceManageWidgetV4 extends RelativeLayout {

    /**
     * Holds the swappable body; it is emptied at the start of each showWithLayout.
     */
    private ViewGroup container;
    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * Replaced on every showWithLayout by a lookup in the new body; it becomes null when that body
     * has no view with the given id.
     */
    private EditText editText;

    OnDeviceActionListenerV4 listener;

    public static interface OnDeviceActionListenerV4 {
        void onConfirm(int mode, DeviceManagementActivityV4.DeviceItem device, String editTextContent);
        void onCancel(int mode, DeviceManagementActivityV4.DeviceItem device);
    }

    // 100 = delete, 200 = rename
    int mode = 100;
    DeviceManagementActivityV4.DeviceItem device;

    public DeviceManageWidgetV4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.widget_device_management_v4_2, null);
        addView(containerView, lp);

        // Both buttons sit outside container, so they survive body swaps and keep any label or
        // style set earlier.
        confirmButton = (TextView) containerView.findViewById(R.id.activity_device_management_delete_notice_buttons_ok_imageview);
        cancelButton = (TextView) findViewById(R.id.activity_device_management_delete_notice_buttons_cancel_imageview);
        container = (ViewGroup) findViewById(R.id.activity_device_management_container);

        // This initial lookup is only a starting value; each showWithLayout overwrites it.
        editText = (EditText) containerView.findViewById(R.id.activity_device_management_rename_device_edittext);

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    String newName = null;
                    if(mode == 200)
                        newName = editText.getText().toString();
                    // A blank or whitespace-only name, for example "   " (which trims to ""),
                    // returns early: no callback is made and no hide() runs, so the panel stays
                    // open.
                    if (mode == 200 && (newName == null ||
                            newName.trim().equals(""))) {
                        return;
                    }
                    listener.onConfirm(mode, device, newName);
                }
                // This is also reached with no listener set, so a confirm always closes the panel
                // except in the blank-rename case above.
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
     * Rename mode expects a non-null device and an editText found in the current body, because
     * both are dereferenced here.
     */
    private void setupEditMode(int mode, DeviceManagementActivityV4.DeviceItem device) {

        // only the rename mode needs the edit text prepared
        if (mode == 200) {
            String name = device.getDeviceData().name;
            if(name != null) {
                editText.setText(name);
                try {
                    // A failure to place the cursor is ignored, so the focus and keyboard steps
                    // below still run.
                    editText.setSelection(name.length());
                } catch (Exception e) {}
            }

            editText.requestFocus();

            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks the input method to open the keyboard for the rename field.
            mgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public void hide() {
        setVisibility(INVISIBLE);
        listener = null;
        device = null;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * showWithLayout runs first because the target TextView lives in the freshly inflated body. If
     * tvId is not found there, the text is skipped.
     */
    public void showWithText(int mode, int resId, int etId, int tvId,
                             String text, DeviceManagementActivityV4.DeviceItem device,
                             OnDeviceActionListenerV4 listener) {
        showWithLayout(mode, resId, etId, device, listener);
        TextView textView = (TextView) container.findViewById(tvId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void showWithLayout(int mode, int resId, int etId, DeviceManagementActivityV4.DeviceItem device,
                               OnDeviceActionListenerV4 listener) {

        // Removing the old body first means the container holds exactly one content view after
        // each call.
        container.removeAllViews();

        View contentView = LayoutInflater.from(getContext()).inflate(resId, null);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(contentView, lp);

        // If etId is absent from the new body, editText becomes null and no watcher is attached.
        editText = (EditText) contentView.findViewById(etId);
        if (editText != null) {
            // A new watcher is attached to each newly inflated edit field; the old one goes away
            // with the old body.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("DeviceManageWidgetV4", "onTextChanged");
                    Resources res = getResources();
                    // Only an empty field gets the disabled colour and background; any character,
                    // even a space, restores the enabled look. The confirm click still does its
                    // own blank check. setText in setupEditMode also fires this watcher, so a
                    // non-null starting name sets the enabled look at once.
                    if (s.length() == 0) {
                        confirmButton.setTextColor(res.getColor(R.color.dialog_disable_color));
                        confirmButton.setBackgroundResource(R.drawable.button_1);
                    } else {
                        confirmButton.setTextColor(res.getColor(R.color.white));
                        confirmButton.setBackgroundResource(R.drawable.button_2);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // The fields are set after the body is inflated and before setupEditMode, which reads
        // editText and device.
        this.mode = mode;
        this.listener = listener;
        this.device = device;

        setupEditMode(mode, device);
        setVisibility(VISIBLE);
    }

    /**
     * The label lives on the shared confirm button, so it stays until it is set again.
     */
    public void setConfirmTextViewText(String text) {
        confirmButton.setText(text);
    }
}
