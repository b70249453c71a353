/*
 * Footer that toggles between collapsed and expanded on each tap, updating its label and flipping
 * its arrow. It reports the new state to an optional callback. It starts collapsed, and the tap
 * reaches onViewClicked through the ButterKnife binding.
 */
package com.xiaomi.mitv.phone.assistant.tools.videocall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.R;

public class MyDeviceFooterView extends FrameLayout {
    /**
     * These values, 1 and 2, are what getState and the callback report.
     */
    private static final int STATE_EXPAND = 1;
    private static final int STATE_COLLAPSE = 2;
    private Context context;

    @BindView(R.id.layout_footer)
    View mFooterViewGrop;
    @BindView(R.id.tv_devices_unfold_state)
    TextView mTvDevicesUnfoldState;
    @BindView(R.id.iv_unfold_arrow)
    ImageView mIvUnfoldArrow;
    private int state;
    private ViewStateCallback viewStateCallback;

    public MyDeviceFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDeviceFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.call_my_device_footer_view, this, true);
        ButterKnife.bind(this);

        // Sets only the state, not the label or arrow, so the inflated layout's text and arrow
        // show until the first tap.
        resetState();
    }

    private void resetState() {
        state = STATE_COLLAPSE;
    }

    /**
     * Example: collapsed, tap: state becomes STATE_EXPAND, the label shows the collapse text and
     * scaleY -1 flips the arrow vertically; the next tap restores the label and scaleY 1.
     */
    private void toggleState() {
        if (state == STATE_EXPAND) {
            state = STATE_COLLAPSE;
            mTvDevicesUnfoldState.setText(R.string.mi_tv_assistant_tools_videocall_more_devices);
            mIvUnfoldArrow.setScaleY(1.0f);
        } else {
            state = STATE_EXPAND;
            mTvDevicesUnfoldState.setText(R.string.mi_tv_assistant_tools_videocall_collapse);
            mIvUnfoldArrow.setScaleY(-1.0f);
        }
    }

    public int getState() {
        return state;
    }

    @OnClick(R.id.layout_footer)
    public void onViewClicked(View view) {
        toggleState();
        if (null != viewStateCallback) {
            // The callback receives the state after the toggle.
            viewStateCallback.onStateChanged(state);
        }
    }

    public void setViewStateCallback(ViewStateCallback viewStateCallback) {
        this.viewStateCallback = viewStateCallback;
    }

    public interface ViewStateCallback {
        void onStateChanged(int state);
    }
}
