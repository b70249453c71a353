/*
 * Scans QR codes with the camera and passes each accepted code to a QrCodeConnector, which
 * connects to the device and shows a loading dialog through mConnectDialogFactory. Codes that are
 * neither scan URLs nor login URLs open a failure dialog. Codes whose parameters ask for
 * auto-connect open a notice dialog instead. Repeated reads of the same text are ignored until
 * onResume clears lastContent. The hint texts, titles and icons come from ScanViewModel data for
 * page 100, which are also kept in mScanData so the failure dialog can use the server's wording.
 */
package com.xiaomi.mitv.phone.assistant.scan;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.R;
import com.xiaomi.zxing.qrcoder.view.qrcodeview.QRCodeView;
import com.google.zxing.Result;

import app.connect.ConnectDialogFactory;
import app.data2.Resource;
import app.dialog.CustomAlertDialog;
import com.evlerio.quasanix.common.Logger;
import com.bumptech.glide.Glide;
import app.util2.DeviceInfo;
import app.util2.ScreenUtils;
import app.utils.ToastUtil;

public class ScanActivity extends MilinkActivity {
	private static final String TAG = ScanActivity.class.getCanonicalName();

	private Dialog mFailDialog;

	@BindView(R.id.zxingview)
	QRCodeView mQRCodeView;
	@BindView(R.id.back_img)
	ImageView mBackImg;
	@BindView(R.id.scan_title)
	TextView mScanTitle;
	@BindView(R.id.first_tip)
	TextView mFirstView;
	@BindView(R.id.second_first)
	ImageView mFirstLabel;
	@BindView(R.id.second_tip)
	TextView mSecondView;
	@BindView(R.id.first_second)
	ImageView mSecondLabel;

	@BindView(R.id.login_title)
	TextView mLoginTitle;
	@BindView(R.id.login_content)
	TextView mLoginContent;
	@BindView(R.id.first_login)
	ImageView mLoginLabel;
	private QrCodeConnector mScanParser;
	/**
	 * Text of the last code that was handed on. The camera keeps decoding, and this stops one code
	 * from being handled again on each frame.
	 */
	private String lastContent;
	private ScanViewModel mScanViewModel;
	private ScanData mScanData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scan);
		ButterKnife.bind(this);

		initView();
		removeFloatView();

		// The connector calls back with a device name and connect type. The activity then shows a
		// loading dialog for that connection.
		mScanParser = new QrCodeConnector((deviceName, connectType) -> {
			Dialog dialog = mConnectDialogFactory.createLoadingDialog(connectType, deviceName, ScanActivity.this);
			if (dialog.isShowing()) {
				return;
			}
			dialog.show();
		});
		mScanViewModel = ViewModelProviders.of(this).get(ScanViewModel.class);
		// Page id 100 selects both the server page and the cache file. Only successful resources
		// update the view, so a failure keeps the layout defaults.
		mScanViewModel.loadScanData(100).observe(this, new Observer<Resource<ScanData>>() {
			@Override
			public void onChanged(Resource<ScanData> resource) {
				if (resource.isSuccess()) {
					mScanData = resource.data;
					refreshView(resource.data);
				}
			}
		});
	}

	private void initView() {
		mQRCodeView.setOnQRCodeListener(new QRCodeView.OnQRCodeListener() {
			@Override
			public void onQRCodeScanned(Result result) {
				Logger.log(TAG, "Scan qrcode");
				if (result != null) {
					String qrcode = result.getText();
					// A code is rejected only if it fails both checks, so login codes get through
					// even when they are not scan URLs.
					if (!QrCodeConnector.isValidScanUrl(qrcode) && !mScanParser.matchesLoginUrl(qrcode)) {
						showFailDialog();
						return;
					}

					QrCodeConnector.QrDeviceInfo qrDeviceInfo = mScanParser.parseQrParams(qrcode);
					// Auto-connect codes stop here and are not deduplicated, so rescanning one
					// shows the notice again.
					if (qrDeviceInfo != null && qrDeviceInfo.isAutoConnect()) {

						showCloseSqureDialog();
						return;
					}
					Logger.log(TAG, "Scan qrcode: " + qrcode);
					Logger.log(TAG, "Scan lastde: " + lastContent);
					// lastContent is updated before the inactive-device check. An inactive
					// device's code therefore shows its toast once, and not again until it is
					// reset.
					if (!TextUtils.isEmpty(qrcode) && !isEqualScanContent(qrcode)) {
						lastContent = qrcode;
						if (qrDeviceInfo != null && !qrDeviceInfo.isActive()) {
							ToastUtil.showToast(R.string.device_inactive);
						} else if (mScanParser != null) {
							Logger.log(TAG, "Parse qrcode : " + qrcode);
							mScanParser.setConnectListener(ScanActivity.this);
							mScanParser.handleScanResult(ScanActivity.this, qrcode);
						} else {
							ToastUtil.showToast(R.string.qrcode_not_support);
						}
					}
				}
			}
		});

		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Limits decoding to the band between the bottom of the tips view and the top of the logo.
		// This runs on every layout pass because the listener is never removed.
		mQRCodeView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			mQRCodeView.setScanArea(findViewById(R.id.tips).getBottom(),
					findViewById(R.id.sanway_logo).getTop());
		});

		View tips = findViewById(R.id.tips);
		ViewGroup.MarginLayoutParams ly = (ViewGroup.MarginLayoutParams) tips.getLayoutParams();

		// The tips view's top margin is 19 dp when a navigation bar is shown and 27 dp when it is
		// hidden. The callback changes the same params object that is set back on the view below.
		DeviceInfo.checkNavigationBar(this, new DeviceInfo.OnNavBarChangeListener() {
			@Override
			public void onShown() {
				ly.topMargin = ScreenUtils.dp2px(ScanActivity.this, 19);
			}

			@Override
			public void onHidden() {
				ly.topMargin = ScreenUtils.dp2px(ScanActivity.this, 27);
			}
		});
		tips.setLayoutParams(ly);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			mQRCodeView.stopCamera();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mQRCodeView.startCamera();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing lastContent lets the code scanned before leaving be accepted again on return.
		resetScanContent();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Empty content never counts as a repeat. Other content matches only if it equals the stored
	 * text exactly.
	 */
	private synchronized boolean isEqualScanContent(String content) {
		if (!TextUtils.isEmpty(content)) {
			return content.equals(lastContent);
		}
		return false;
	}

	private void resetScanContent() {
		lastContent = "";
	}

	private ConnectDialogFactory mConnectDialogFactory = new ConnectDialogFactory();

	private void showCloseSqureDialog() {
		Dialog dialog = mConnectDialogFactory.createNoticeDialog(this);
		if (dialog.isShowing()) {
			return;
		}
		dialog.show();
	}

	@Override
	protected boolean isStatusBarDarkStyle() {
		return false;
	}

	@Override
	protected boolean showStatusBarStub() {
		return false;
	}

	private void showFailDialog() {
		// The dialog is built once and then reused, so scan data that arrives after the first
		// failure does not change its text.
		if (mFailDialog == null) {
			ScanData.ListBean bean = null;
			// The failure text comes from the third list entry, at index 2. Positions 0 to 3 of
			// its content are header 1, detail 1, header 2 and detail 2.
			if (mScanData != null && mScanData.list != null && mScanData.list.size() >= 3) {
				bean = mScanData.list.get(2);
			}
			SpannableStringBuilder builder = new SpannableStringBuilder();
			String header1 = getHint(bean, 0) == null ? getString(R.string.qrcode_scan_fail_error_reason) : getHint(bean, 0);
			String decription1 = getHint(bean, 1) == null ? getString(R.string.qrcode_scan_fail_error_reason_detail) : getHint(bean, 1);

			// Each missing position falls back to its own string resource. For example, with two
			// content lines, the first block uses server text and the second block uses resources.
			SpannableString errorSpan = new SpannableString(header1 + "\n" + decription1 + "\n");
			errorSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, header1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(errorSpan);

			String header2 = getHint(bean, 2) == null ? getString(R.string.qrcode_scan_fail_error_reason2) : getHint(bean, 2);
			String decription2 = getHint(bean, 3) == null ? getString(R.string.qrcode_scan_fail_error_reason_detail2) : getHint(bean, 3);
			SpannableString errorSpan2 = new SpannableString(header2 + "\n" + decription2);
			errorSpan2.setSpan(new StyleSpan(Typeface.BOLD), 0, header2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(errorSpan2);

			mFailDialog = new CustomAlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.qrcode_scan_fail_error_title))
					.setCustomMessage(builder)
					.setNegativeText(getResources().getString(R.string.close))
					.setCloseButtonVisible(false)
					.setListener(new CustomAlertDialog.DialogClickListener() {

						@Override
						public void onCancel() {

						}

						@Override
						public void onClear() {

						}
					}).create();
		}
		// Show only if not already on screen, because repeated bad frames call this again and
		// again.
		if (!mFailDialog.isShowing()) {
			mFailDialog.show();
		}
	}

	private void refreshView(ScanData data) {
		// At least two entries are needed. Entry 0 fills the scan tips and entry 1 fills the login
		// section.
		if (data != null && data.list != null && data.list.size() >= 2) {

			ScanData.ListBean first = data.list.get(0);
			mScanTitle.setText(first.title);
			// Both tips and both icons change only when there are exactly two content lines and
			// icons is not null. Otherwise only the title changes.
			if (first.content != null && first.content.size() == 2 && first.icons != null) {
				mFirstView.setText(first.content.get(0));
				mSecondView.setText(first.content.get(1));
				Glide.with(this).load(first.icons.icon1).into(mFirstLabel);
				Glide.with(this).load(first.icons.icon2).into(mSecondLabel);
			}
			ScanData.ListBean second = data.list.get(1);
			mLoginTitle.setText(second.title);
			// The login text needs exactly one content line. Its icon is loaded only when icons is
			// also present.
			if (second.content != null && second.content.size() == 1) {
				mLoginContent.setText(second.content.get(0));
				if (second.icons != null) {
					Glide.with(this).load(second.icons.icon1).into(mLoginLabel);
				}
			}
		}
	}

	/**
	 * Returns null when the bean or its content is missing, or when position is past the end.
	 * Callers use that null to pick their fallback string.
	 */
	private static String getHint(ScanData.ListBean bean, int position) {
		if (bean != null && bean.content != null && bean.content.size() > position) {
			return bean.content.get(position);
		}
		return null;
	}
}
