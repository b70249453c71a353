/*
 * Camera screen that scans a QR code and returns it to the caller. onCreate binds views, wires the
 * scanner and layout listeners, and loads scan text through ScanViewModel; the first loaded entry
 * fills the title and two tip rows, the second supplies the failure message. Decoded text that is
 * not a valid scan URL opens the failure dialog; a valid one is parsed, may stop at a notice
 * dialog or a toast, and otherwise ends the activity with RESULT_OK, the text and two parsed
 * fields. Scanning starts in onResume and stops in onPause.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.scan.QrCodeConnector;
import com.xiaomi.mitv.phone.assistant.scan.ScanData;
import com.xiaomi.mitv.phone.assistant.scan.ScanViewModel;
import com.xiaomi.zxing.qrcoder.view.qrcodeview.QRCodeView;

import app.connect.ConnectDialogFactory;
import app.data2.Resource;
import app.dialog.CustomAlertDialog;
import com.bumptech.glide.Glide;
import app.util2.DeviceInfo;
import app.util2.ScreenUtils;
import app.utils.ToastUtil;

public class QRCodeScanActivity extends BaseActivity {
    /**
     * Extra keys on the result intent for the scanned text and the two parsed fields.
     */
    public static final String QR_SCANE_RESULT = "qr_scan_result";
    public static final String QR_WIFI_NAME = "wifi-name";
    public static final String QR_WIFI_BSSID = "wifi-bssid";
    public static final int QR_SCAN = 1001;

    @BindView(2131296900)
    ImageView mBackImg;

    @BindView(2131297089)
    ImageView mFirstLabel;

    @BindView(2131296786)
    TextView mFirstView;

    @BindView(2131297361)
    QRCodeView mQRCodeView;

    @BindView(2131297087)
    ImageView mSecondLabel;

    @BindView(2131297596)
    TextView mSecondView;

    @BindView(2131297774)
    TextView mScanTitle;

    private ScanViewModel mScanViewModel;
    /**
     * Last successful scan data; showFailDialog reads its second entry.
     */
    private ScanData mScanData;

    private ConnectDialogFactory mConnectDialogFactory = new ConnectDialogFactory();

    private Dialog mFailDialog;

    private QrCodeConnector mScanParser = new QrCodeConnector();

    private void initView() {
        mQRCodeView.setOnQRCodeListener(result -> {
            // Null results are ignored and scanning goes on.
            if (result != null) {
                if (QrCodeConnector.isValidScanUrl(result.getText())) {
                    QrCodeConnector.QrDeviceInfo info = mScanParser.parseQrParams(result.getText());
                    if (info != null) {
                        // Auto-connect codes and inactive codes return before stopScan, so the
                        // user stays on this screen and can scan again.
                        if (info.isAutoConnect()) {
                            showCloseSqureDialog();
                            return;
                        }
                        if (!info.isActive()) {
                            ToastUtil.showToast(2131755812);
                            return;
                        }
                    }
                    // A null parse result still reaches here; the text is returned and both parsed
                    // extras are null.
                    mQRCodeView.stopScan();
                    Intent intent = new Intent();
                    intent.putExtra(QR_SCANE_RESULT, result.getText());
                    // The parsed room and model go in under the wifi-name and wifi-bssid keys.
                    intent.putExtra(QR_WIFI_NAME, info != null ? info.room : null);
                    intent.putExtra(QR_WIFI_BSSID, info != null ? info.getModel() : null);
                    setResult(Activity.RESULT_OK, intent);
                    QRCodeScanActivity.this.finish();
                } else {
                    showFailDialog();
                }
            }
        });
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeScanActivity.this.finish();
            }
        });

        // Limit the scan area to the space between the tips and the bottom panel
        mQRCodeView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            mQRCodeView.setScanArea(findViewById(2131297786).getBottom(), findViewById(2131296869).getTop());
        });

        View viewById = findViewById(2131297786);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewById.getLayoutParams();
        // Both callbacks change the top margin on the same params object taken above: 19 dp when
        // shrunk, 27 dp when expanded.
        DeviceInfo.registerLayoutListener(this, new DeviceInfo.LayoutListener() {
            @Override
            public void onShrink() {
                layoutParams.topMargin = ScreenUtils.dp2px(QRCodeScanActivity.this, 19.0F);
            }

            @Override
            public void onExpand() {
                layoutParams.topMargin = ScreenUtils.dp2px(QRCodeScanActivity.this, 27.0F);
            }
        });
        viewById.setLayoutParams(layoutParams);

    }

    private void refreshView(ScanData data) {
        // Null data or an empty list leaves the layout's texts in place.
        if (data == null || data.list == null || data.list.size() <= 0) {
            return;
        }
        ScanData.ListBean bean = data.list.get(0);
        mScanTitle.setText(bean.title);
        // Texts and both icons are set only when the first entry has exactly two content lines.
        if (bean.content != null && bean.content.size() == 2) {
            mFirstView.setText(bean.content.get(0));
            mSecondView.setText(bean.content.get(1));
            Glide.with(this).load(bean.icons.icon1).into(mFirstLabel);
            Glide.with(this).load(bean.icons.icon2).into(mSecondLabel);
        }

    }

    /**
     * Shows the factory's notice dialog, which it makes once and reuses.
     */
    private void showCloseSqureDialog() {
        final Dialog dialog = mConnectDialogFactory.createNoticeDialog(this);
        // Avoids calling show again while the dialog is already visible.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    private void showFailDialog() {
        // The dialog is built once, so its message is fixed from the scan data loaded at the first
        // failure; with fewer than two entries loaded then, the default string is used and kept
        // even if data arrives later.
        if (mFailDialog == null) {
            ScanData.ListBean bean = null;
            if (mScanData != null && mScanData.list != null && mScanData.list.size() >= 2) {
                bean = mScanData.list.get(1);
            }

            String message = getResources().getString(2131755206);
            if(bean!=null&&bean.content!=null&&bean.content.size()>0){
                message = bean.content.get(0);
            }

            mFailDialog = new CustomAlertDialog.Builder(this)
                    .setTitle(getResources().getString(2131755771))
                    .setMessage(message)
                    .setNegativeText(getResources().getString(2131755767))
                    .setCloseButtonVisible(false)
                    .setListener(new CustomAlertDialog.DialogClickListener() {
                        @Override
                        public void onClear() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .create();
        }
        if (!mFailDialog.isShowing())
            mFailDialog.show();
    }

    @Override
    protected boolean isStatusBarDarkStyle() {
        return false;
    }

    @Override
    protected boolean showStatusBarStub() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427410);
        ButterKnife.bind(this);

        initView();
        removeFloatView();

        mScanViewModel = ViewModelProviders.of(this).get(ScanViewModel.class);
        // Only successful resources are used; other states leave the screen unchanged.
        mScanViewModel.loadScanData(101).observe(this, new Observer<Resource<ScanData>>() {

            @Override
            public void onChanged(Resource<ScanData> scanDataResource) {
                if (scanDataResource.isSuccess()) {
                    mScanData = scanDataResource.data;
                    refreshView(scanDataResource.data);
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Scanner errors are printed and swallowed so the lifecycle call still completes; onResume
        // does the same for startScan.
        try {
            mQRCodeView.stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mQRCodeView.startScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
