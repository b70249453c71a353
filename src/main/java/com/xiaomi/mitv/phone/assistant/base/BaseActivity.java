/*
 * Base activity that wraps every screen in a shared root layout with a title bar and a content
 * frame, and relays connection events from its parent activity to registered BaseConnectFragment
 * instances. onCreate initializes the application services, installs the root layout through the
 * superclass setContentView, and hides the title bar. The overridden setContentView variants then
 * add subclass content into the frame instead of replacing the root. On each connection-state
 * callback the activity compares the TV type from DeviceConnectManager with the cached one, calls
 * onOttChange when it differs, and then notifies the fragments.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.welritro.TvType;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDeviceDialog;
import com.xiaomi.mitv.phone.assistant.ui.TitleBar;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;
import java.util.List;

import app.connect.DeviceConnectManager;
import app.remote2.ConnectError;

public abstract class BaseActivity extends CheckConnectingMilinkActivity implements ConnectHost {

    protected TitleBar mTitleBar;
    private FrameLayout mBaseContentView;
    private List<BaseConnectFragment> mConnectFragments;
    /**
     * Cached TV type that starts at GI_TV; isCnTv and the change check in onConnectState both read
     * it.
     */
    protected TvType mTvType = TvType.GI_TV;


    private void init() {
        //设置状态栏内容颜色
        setStatusBarColor(getResources().getColor(2131099902));
        // The title bar stays hidden until setTitle is called.
        mTitleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiTVAssistantApplication.getInstance().initServices();
        View rootView = LayoutInflater.from(this).inflate(2131427364, null);
        mBaseContentView = rootView.findViewById(R.id.base_content_view);
        mTitleBar = rootView.findViewById(R.id.title_bar);
        // This must be super.setContentView, because the overrides below add views into
        // mBaseContentView, and calling them here would try to nest the root inside its own child.
        super.setContentView(rootView);
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only empties the list; the registered fragments are not notified.
        if (mConnectFragments != null) {
            mConnectFragments.clear();
        }
        ScannedDeviceDialog.resetShowing();
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The view is inflated without a parent, and each call appends another child to the frame
        // rather than replacing earlier content.
        mBaseContentView.addView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        mBaseContentView.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mBaseContentView.addView(view, params);

    }

    public void setTitle(String title) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setTitle(title);
    }

    @Override
    public void addConnectFragment(BaseConnectFragment connectFragment) {
        // The list is created on first use, and the contains check makes registering the same
        // fragment twice have no effect.
        if (mConnectFragments == null) {
            mConnectFragments = new ArrayList<>();
        }
        if (!mConnectFragments.contains(connectFragment)) {
            mConnectFragments.add(connectFragment);
        }
    }

    @Override
    public ParcelDeviceData connectDeviceInfo() {
        return getConnectedDeviceData();
    }

    @Override
    public boolean connected() {
        return isQuasanixConnecting();
    }

    protected void onConnectDeviceChange(ParcelDeviceData deviceData) {

    }

    public void onOttChange(TvType type) {

    }

    public boolean isCnTv(){
        return mTvType==TvType.CN_TV;
    }

    @Override
    public void onConnectState(boolean connected, ParcelDeviceData deviceData, ConnectError connectError) {
        super.onConnectState(connected, deviceData, connectError);

        TvType tvType = DeviceConnectManager.getInstance().getTvType();
        // onOttChange gets the new type as its argument while mTvType still holds the old one,
        // because the field is updated afterwards.
        if (mTvType != tvType) {
            onOttChange(tvType);
            mTvType = tvType;
        }
        notifyConnectFragments(connected, deviceData, connectError);
    }

    @Override
    protected void receivePreCOnnectionCanceled(ConnectError connectError, boolean connected, ParcelDeviceData deviceData) {
        super.receivePreCOnnectionCanceled(connectError, connected, deviceData);
        notifyPreConnectionCanceledFragments(deviceData);
    }

    @Override
    protected void receiveDisConnectEvent(ConnectError error, ParcelDeviceData deviceData) {
        super.receiveDisConnectEvent(error, deviceData);
        notifyDisconnectFragments(deviceData);
    }

    /**
     * When connected is true each fragment gets onDeviceConnected with the device data; when false
     * it gets onConnectStateChanged, which receives neither the data nor the error.
     */
    private void notifyConnectFragments(boolean connected, ParcelDeviceData deviceData, ConnectError connectError) {
        if (mConnectFragments != null) {
            for (BaseConnectFragment baseConnectFragment : mConnectFragments) {
                if (connected) {
                    baseConnectFragment.onDeviceConnected(deviceData);
                } else {
                    baseConnectFragment.onConnectStateChanged();
                }
            }
        }
    }


    private void notifyDisconnectFragments(ParcelDeviceData deviceData) {
        if (mConnectFragments != null) {
            for (BaseConnectFragment baseConnectFragment : mConnectFragments) {
                baseConnectFragment.onDeviceDisconnected(deviceData);
            }
        }
    }


    /**
     * A cancelled pre-connection reaches the fragments as onDeviceChanged.
     */
    private void notifyPreConnectionCanceledFragments(ParcelDeviceData deviceData) {
        if (mConnectFragments != null) {
            for (BaseConnectFragment baseConnectFragment : mConnectFragments) {
                baseConnectFragment.onDeviceChanged(deviceData);
            }
        }
    }

}
