package com.fenrerex.assistant.tools.xunlei.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrerex.assistant.tools.R;
import com.fenrerex.assistant.tools.xunlei.data.model.XunleiDeviceInfo;

/**
 * One device row of the bind screen: the TV's name and what its download module reports.
 */
public class XLDeviceBindView extends LinearLayout {
    private final TextView nameView;
    private final TextView stateView;

    public XLDeviceBindView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        nameView.setId(R.id.xunlei_bind_device_name);
        addView(nameView);
        stateView = new TextView(context);
        stateView.setId(R.id.xunlei_bind_device_state);
        addView(stateView);
    }

    /**
     * A device that is not supported says so whatever it reports; a null info means the TV could
     * not be asked.
     */
    public void setDevice(String name, boolean supported, XunleiDeviceInfo info) {
        nameView.setText(name);
        if (!supported) {
            stateView.setText(R.string.xunlei_bind_unsupported);
        } else if (info == null) {
            stateView.setText(R.string.xunlei_bind_query_failed);
        } else if (info.bound) {
            stateView.setText(R.string.xunlei_bind_bound);
        } else {
            stateView.setText(getContext().getString(R.string.xunlei_bind_unbound, info.code));
        }
    }
}
