/*
 * Device entrance with two clickable rows inflated from widget_entrance_v4. The top row shows a
 * device count and the connected device name, and the bottom row is dimmed until a device is
 * connected. Callers push state through setDeviceCount, setConnectedDeviceName and
 * setConnectedStatus. Taps go to one ItemClickListener as position 0 for the top row and 1 for the
 * bottom row. mIsConnected is shared between setConnectedStatus and the bottom row's click
 * handler, so a bottom tap is reported only after setConnectedStatus(true).
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class MilinkDeviceEntranceWidgetV4 extends RelativeLayout {
    /**
     * Receives 0 for a tap on the top row and 1 for a tap on the bottom row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private View mTopView;
    private View mBottomView;
    private TextView mTopDevicesCountTextView;
    private TextView mTopConnectedDeviceTextView;
    private ImageView mBottomImageView;
    private TextView mBottomTextView;
    private String mConnectedDeviceName = "";
    private int mDevicesCount;
    private boolean mIsConnected = false;
    private ItemClickListener mItemClickListener;

    private int mDisableColor;
    private int mEnableColor;

    public MilinkDeviceEntranceWidgetV4(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the layout root's own layout params are dropped and the
        // WRAP_CONTENT params below are used instead.
        View mRootView = mInflater.inflate(R.layout.widget_entrance_v4, null);

        LayoutParams mRootViewLp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(mRootView, mRootViewLp);

        // Both colours are read once here, before bindViews, and setConnectedStatus then switches
        // between them.
        mDisableColor = getResources().getColor(R.color.black_30_percent);
        mEnableColor = getResources().getColor(R.color.device_name_connected);

        bindViews();
    }

    /**
     * findViewById finds these children only because initView has already added the inflated tree
     * to this view.
     */
    private void bindViews() {
        mTopView = findViewById(R.id.widget_milink_entrace_v4_top_group);
        mBottomView = findViewById(R.id.widget_milink_entrace_v4_bottom_group);
        mTopDevicesCountTextView = (TextView) findViewById(R.id.widget_milink_entrace_v4_top_mydevice_textview);
        mTopConnectedDeviceTextView = (TextView) findViewById(R.id.widget_milink_entrace_v4_top_connected_devices_textview);
        mBottomImageView = (ImageView) findViewById(R.id.widget_milink_entrace_v4_bottom_imageview);
        mBottomTextView = (TextView) findViewById(R.id.widget_milink_entrace_v4_bottom_textview);

        mTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs every tap at error level before forwarding it.
                Log.e("MilinkDeviceEntranceWidgetV4", "mTopView setOnClickListener");
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(0);
                }
            }
        });


        mBottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("MilinkDeviceEntranceWidgetV4", "mBottomView setOnClickListener");
                // the bottom item only reacts while a device is connected
                if (!mIsConnected) {
                    return;
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(1);
                }
            }
        });
    }

    public TextView getConnectedTextView() {
        return mTopConnectedDeviceTextView;
    }

    /**
     * The raw argument is stored, even if it is null; only the displayed text is replaced by a
     * fixed placeholder when the name is null or only whitespace, so "  " shows the placeholder.
     */
    public void setConnectedDeviceName(String deviceName)
    {
        mConnectedDeviceName = deviceName;
        if ((deviceName == null) || (deviceName.trim().equals("")))
            deviceName = "未连接";
        mTopConnectedDeviceTextView.setText(deviceName);
    }

    /**
     * Until the first call, mIsConnected is false and bottom taps are ignored, but the row keeps
     * whatever look the layout gives it; after a call it has alpha 1 with the enabled colour, or
     * alpha 0.3 with the disabled colour.
     */
    public void setConnectedStatus(boolean connected)
    {
        mIsConnected = connected;
        if (connected)
        {
            mBottomImageView.setAlpha(1.0f);
            mBottomTextView.setTextColor(mEnableColor);
        }
        else {
            mBottomImageView.setAlpha(0.3f);
            mBottomTextView.setTextColor(mDisableColor);
        }
    }

    public void setDeviceCount(int count)
    {
        mDevicesCount = count;
        // The count goes in parentheses after a fixed label, so 3 gives a label ending in "(3)";
        // zero and negative values are shown as they are.
        String mContent  = "我的设备(" + count + ")";
        mTopDevicesCountTextView.setText(mContent);
    }

    /**
     * Replaces any earlier listener; passing null stops both rows from reporting taps.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;

    }
}
