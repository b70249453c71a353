/*
 * Walks the user through sending the phone's Wi-Fi name and password to a device over four pages:
 * Wi-Fi status, password entry, a waiting page and a failure page. mPageIndex and mPageList record
 * the current page and the views used for back navigation. Pressing connect snapshots the known
 * device list, starts the sender on a background thread and a 240 s timer, and shows the waiting
 * page; five seconds later the screen starts waiting for a new device. A larger device list while
 * waiting opens the device scanning screen and finishes this one. If the timer fires first, the
 * failure page appears.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ScanningDeviceActivityV42;
import com.xiaomi.mitv.phone.tvassistant.ui.PageSwitchWidget;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiSettingActivity extends VideoMilinkActivity2 {
    private static final String TAG = "WifiSettingActivity";

    // 连接超时时间：240s
    private final int CONNECT_TIMEOUT = 240 * 1000;

    private FastLinkWifiSender mFastLink;

    private Thread mSendThread;

    private PageSwitchWidget mPageSwichView;

    /**
     * Runs from 0 to 3 for pages 1 to 4; onBackPressed steps back through mPageList by this index.
     */
    private int mPageIndex = 0;

    private View[] mPageList = new View[4];

    private EditText mEditText;

    private Timer mTimer;
    /**
     * Snapshot of the devices known before the new device appears; it is also the lock guarding
     * isWaitNewDevice across the UI, timer and device-list callbacks.
     */
    private List<ParcelDeviceData> mList = new ArrayList<ParcelDeviceData>();
    /**
     * Set true only by the page-3 delay, and cleared by page 2, a found device, a timeout or a
     * back press.
     */
    private boolean isWaitNewDevice = false;

    /**
     * Cancels without clearing mTimer, so a later call on the same timer is harmless.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private String getWifiName() {
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // Android usually returns the SSID wrapped in double quotes, which startFastLink strips
        // before sending.
        return wifiInfo.getSSID();
    }

    private void initTitleBar() {
        RCTitleBarV3 mTitleBar = findViewById(R.id.titlebar);
        mTitleBar.setLeftTitleTextViewVisible(true);
        mTitleBar.setLeftTitle(getResources().getString(R.string.fastlink_wifisetting_title));
        mTitleBar.setLeftImageViewResId(R.drawable.title_bar_back_selector);
        mTitleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.bringToFront();
    }

    private boolean isWiFiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        // True only for a connected active network of Wi-Fi type; mobile data alone counts as not
        // connected.
        return mWifi != null && mWifi.isConnected() && (mWifi.getType() == ConnectivityManager.TYPE_WIFI);
    }

    private View loadPage1() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.page_fastlink_1, null);
        mPageList[0] = rootView;

        TextView mDescription = (TextView) rootView.findViewById(R.id.fastlink_wifisetting_description);
        TextView mNextButton = (TextView) rootView.findViewById(R.id.fastlink_wifisetting_next);
        ImageView pic = (ImageView) rootView.findViewById(R.id.fastlink_wifisetting_icon);

        if (isWiFiConnected()) {
            showWiFiContent(mDescription, mNextButton, pic);
        } else {
            showNoWifiContent(mDescription, mNextButton, pic);
        }

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next button leads to the password page in both Wi-Fi states, and only its
                // text differs. Each click inflates a new page 2.
                mPageSwichView.switchToPage(loadPage2(), true, null);
                mPageIndex++;
            }
        });

        return rootView;
    }

    private View loadPage2() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.page_fastlink_2, null);
        mPageList[1] = rootView;

        TextView passwordTitle = (TextView) rootView.findViewById(R.id.fastlink_wifisetting_password_title);
        passwordTitle.setText(String.format(getResources().getString(
                R.string.fastlink_wifisetting_wifi_password), getWifiName()));

        // Reassigned on every loadPage2, so the connect listener always reads the newest password
        // field.
        mEditText = (EditText) rootView.findViewById(R.id.fastlink_wifisetting_password_edit);

        ImageView mShowPassword = (ImageView) rootView.findViewById(R.id.fastlink_wifisetting_password_show);

        mShowPassword.setOnClickListener(new View.OnClickListener() {
            private boolean showPassword = false;

            @Override
            public void onClick(View v) {
                // The toggle state lives in this listener, so a re-inflated page 2 starts with the
                // password hidden again.
                showPassword = !showPassword;
                if (showPassword) {
                    mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                mEditText.postInvalidate();
                // change cursor to the last
                Editable editable = mEditText.getText();
                if (editable instanceof Spannable) {
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the text.
                    Selection.setSelection(editable, editable.length());
                }

                v.setActivated(showPassword);
            }
        });

        TextView mNextButton = (TextView) rootView.findViewById(R.id.fastlink_wifisetting_next);
        mNextButton.setOnClickListener(mConnectListener);

        // Returning to page 2 ends any wait left over from a previous attempt.
        isWaitNewDevice = false;
        return rootView;
    }

    // 加载页面3
    private View loadPage3() {
        final View rootView = LayoutInflater.from(this).inflate(R.layout.page_fastlink_3, null);
        mPageList[2] = rootView;// 布局列表的第3项
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check makes a stale delay harmless: if the user left page 3, or a later
                // attempt inflated a new page 3, the flag is not set. Devices appearing during
                // these 5 s only grow the snapshot.
                if (mPageIndex == 2 && mPageList[2] == rootView) {
                    isWaitNewDevice = true;
                }
            }
        }, 5000); // wait 5s
        return rootView;
    }

    /**
     * 加载页面4
     */
    private View loadPage4() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.page_fastlink_4, null);
        TextView retryPass = (TextView) rootView.findViewById(R.id.fastlink_fail_retry_pass);
        retryPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry with a new password: a fresh page 2 is switched in without the forward
                // flag, and the index is reset to 1.
                mPageSwichView.switchToPage(loadPage2(), false, null);
                mPageIndex = 1;
            }
        });

        TextView retryConnection = (TextView) rootView.findViewById(R.id.fastlink_fail_retry_connect);
        // Retrying the connection reruns the whole connect step, using the password still in the
        // last page 2 field.
        retryConnection.setOnClickListener(mConnectListener);

        mPageList[3] = rootView;
        return rootView;
    }

    private void showNoWifiContent(TextView mDescription, TextView mNextButton, ImageView pic) {
        pic.setImageResource(R.drawable.wifi_setting_no_wifi);
        mDescription.setText(getResources().getString(R.string.fastlink_wifisetting_description_nowifi));
        mNextButton.setText(getResources().getString(R.string.fastlink_wifisetting_use_hotspot));
    }

    private void showWiFiContent(TextView mDescription, TextView mNextButton, ImageView pic) {
        pic.setImageResource(R.drawable.wifi_setting_send);
        mDescription.setText(String.format(getResources().getString(
                R.string.fastlink_wifisetting_description), getWifiName()));
        mNextButton.setText(getResources().getString(R.string.fastlink_wifisetting_next));
    }

    private void startFastLink(final String password) {
        stopFastLink();
        // Calling stopFastLink first keeps one sender thread at a time. The send runs on its own
        // thread, and the SSID is read again inside it.
        mSendThread = new Thread() {
            @Override
            public void run() {
                new StringBuilder().append("Password is").append(password).append(" wifiname ").append(getWifiName());
                // 无密码时按开放网络发送
                if (password == null || password.isEmpty()) {
                    mFastLink.sendWifiInfo(getWifiName().replace("\"", ""), " ", "NOP");
                } else {
                    mFastLink.sendWifiInfo(getWifiName().replace("\"", ""), password, "WPA");
                }
            }
        };

        mSendThread.start();
    }

    // 超时仍未发现新设备时切换到失败页
    private void startTimer() {
        // Replaces any earlier timer, so only the latest attempt can time out.
        cancelTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (mList) {
                    // The flag is checked under the mList lock, so a device found at the same
                    // moment and the timeout cannot both act; whichever clears the flag first
                    // wins.
                    if (isWaitNewDevice) {
                        isWaitNewDevice = false;
                        // Timer callbacks run on the timer's own thread, so the page switch is
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {// 连接超时
                                mPageSwichView.switchToPage(loadPage4(), true, null);
                                mPageIndex = 3;
                            }
                        });
                    }
                }
            }
        }, CONNECT_TIMEOUT);
    }

    private QuasanixService2.DeviceListListener mDeviceChangeListener = new QuasanixService2.DeviceListListener() {
        @Override
        public void onDeviceListChanged(List<ParcelDeviceData> deviceList) {
            synchronized (mList) {
                // Only sizes are compared. Example: with a snapshot of 2 devices, a list of 3
                // while waiting triggers the jump; the same list while not waiting just makes the
                // snapshot 3. A shorter list never shrinks the snapshot.
                if (isWaitNewDevice && deviceList.size() > mList.size()) {// new add
                    isWaitNewDevice = false;
                    cancelTimer();
                    // Stops sending, then opens the scanning screen and closes this one.
                    mFastLink.stop();

                    Intent intent = new Intent(WifiSettingActivity.this, ScanningDeviceActivityV42.class);// 有新增的设备触发跳转
                    intent.putExtra("ShowAllDevice", true);
                    startActivity(intent);
                    finish();
                } else {

                    if (deviceList.size() > mList.size()) {
                        mList.clear();
                        mList.addAll(deviceList);
                    }
                }
            }
        }
    };

    private void stopFastLink() {
        // Stops the sender and waits for its thread to end, so a new sender never overlaps the old
        // one. Nothing is done if no thread is running.
        if (mSendThread != null && mSendThread.isAlive()) {
            mFastLink.stop();
            try {
                mSendThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Any back press stops sending and ends the wait, including from pages 1 and 2.
        stopFastLink();
        synchronized (mList) {
            isWaitNewDevice = false;
        }
        cancelTimer();

        // From pages 2 to 4, this shows the stored view for the previous index; from page 1, it
        // leaves the screen.
        if (mPageIndex > 0) {
            mPageIndex--;
            mPageSwichView.switchToPage(mPageList[mPageIndex], false, null);
        } else {
            super.onBackPressed();
        }
    }

    private View.OnClickListener mConnectListener = new View.OnClickListener() {// 开始的下一步和失败重试会调用
        @Override
        public void onClick(View v) {
            ArrayList<ParcelDeviceData> tempList = new ArrayList<ParcelDeviceData>();

            try {
                // The snapshot only grows. If the query throws, the earlier snapshot is kept and
                // the attempt still starts.
                getDeviceManager().queryDevices(tempList);// 获取当前设备列表
                synchronized (mList) {
                    if (tempList.size() > mList.size()) {
                        mList.clear();
                        mList.addAll(tempList);// 将刚才获取的新的List拷贝进了mList
                    }
                }
            } catch (QuasanixException e) {
                e.printStackTrace();
            }

            // The timer, sender and page switch run in this order, and the wait itself begins five
            // seconds after page 3 appears.
            startTimer();// 启动超时定时器

            startFastLink(mEditText.getText().toString());// FastLink开始

            new StringBuilder().append("Password is ").append(mEditText.getText().toString());

            mPageSwichView.switchToPage(loadPage3(), true, null);
            mPageIndex = 2;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.acitivity_fastlink_wifisetting);

        // Created before the pages and listeners that use it.
        mFastLink = new FastLinkWifiSender(this);
        mPageSwichView = (PageSwitchWidget) findViewById(R.id.fastlink_wifisetting_Page);// 页面切换组件
        mPageSwichView.setPageContent(loadPage1());// 加载第一页

        // Device-list changes reach mDeviceChangeListener, which compares them with the mList
        // snapshot.
        setOnQuasanixDeviceChangeListener(mDeviceChangeListener);// 监听设备列表变化

        initTitleBar();// init标题栏

    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }
}
