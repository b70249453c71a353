/*
 * Shows an upgrade prompt built from the stored upgrade settings, downloads the new package when
 * the user confirms, and opens the installer for it. onInit reads UpgradeInfo, decides whether the
 * upgrade is forced, binds the views and wires the buttons. onEnsureClick either installs an
 * already-present version or starts a DownloadManager with this dialog as listener, and its
 * callbacks drive the progress bar and installApk. In forced mode the dialog cannot be cancelled,
 * the cancel button exits the app, and the dialog stays open to show progress; otherwise it closes
 * once the download starts. The static showing flag, set in show and cleared in dismiss, lets
 * other code ask whether a dialog is up.
 */
package com.xiaomi.mitv.phone.assistant.homepage.upgrade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmera.baseapp.base.BaseDialog;
import com.lanmera.baseapp.base.EmptyDialogListener;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;
import com.xiaomi.mitv.phone.assistant.homepage.upgrade.beans.UpgradeInfo;



import download.DownloadListener;
import download.DownloadManager;
import download.DownloadRequest;

import java.io.File;

import app.settings2.SettingsManager;

import track.TrackEvent;

import utils.IntentUtils;
import app.utils.ToastUtil;

public class UpgradeDialog extends BaseDialog implements DownloadListener {
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.tv_ignore)
	TextView mTvCancel;
	@BindView(R.id.tv_upgrade)
	TextView mTvEnsure;
	@BindView(R.id.iv_img)
	ImageView mIvImg;
	@BindView(R.id.btn_container)
	LinearLayout mBtnContainer;
	@BindView(R.id.pb_progress)
	ProgressBar mPbProgress;
	@BindView(R.id.pb_container)
	LinearLayout mPbContainer;
	@BindView(R.id.tv_pb_num)
	TextView mTvPbNum;
	@BindView(R.id.tv_package_size)
	TextView mTvPackageSize;
	private UpgradeInfo upgradeInfo;
	/**
	 * Static, so all instances share it; it reflects the latest show or dismiss of any instance.
	 */
	private static boolean showing;
	/**
	 * Static and set in onInit; the button handlers and both report methods read it.
	 */
	private static boolean forceUpgrade;

	public UpgradeDialog(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.alert_dialog_upgrade;
	}

	@Override
	protected void onInit() {
		// setupViews uses upgradeInfo right away, so it must be loaded before that call.
		upgradeInfo = SettingsManager.getInstance().getSettings().getUpgradeSettings();
		forceUpgrade = UpgradeUtils.isForceUpgrade(upgradeInfo);
		ButterKnife.bind(this);
		// With both calls, neither back nor a touch outside closes the dialog; only the buttons or
		// the download results do.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setupViews();
		addListener(new EmptyDialogListener() {
			@Override
			public void onShow(BaseDialog dialog) {
				reportExposeStat();
			}
		});
	}

	private void reportExposeStat() {
		new TrackEvent.TrackEventBuilder().setEvent("EXPOSE").setPage("home").setModule(forceUpgrade ? "forceUpgrade" : "upgrade").setElementType("btn").build().report();
	}

	@Override
	public void show() {
		showing = true;
		super.show();
	}

	private void setupViews() {
		if (forceUpgrade) {
			mTvCancel.setText("退出APP");
		}
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forced mode calls App.exitApp before the dismiss and click report that follow.
				if (forceUpgrade) {
					App.exitApp();
				}
				dismiss();
				// The reported name is the button's current label, which forced mode replaced
				// above.
				reportClick(mTvCancel.getText().toString());
			}

		});
		mTvEnsure.setOnClickListener(this::onEnsureClick);
		BlockViewBinder.loadImage(getContext(), upgradeInfo.getImageUrl()).into(mIvImg);
		mTvTitle.setText(upgradeInfo.getTitle());
		mPbProgress.setMax(100);
		switchButtonsAndProgress(true);
	}

	private void switchButtonsAndProgress(boolean isBtn) {
		if (isBtn) {
			mBtnContainer.setVisibility(View.VISIBLE);
			mPbContainer.setVisibility(View.GONE);
			// When the size text is empty, the view keeps whatever text the layout gave it.
			if (!TextUtils.isEmpty(upgradeInfo.getPackageSize())) {
				mTvPackageSize.setText(getContext().getResources().getString(R.string.update_package_size, upgradeInfo.getPackageSize()));
			}
		} else {
			mBtnContainer.setVisibility(View.GONE);
			mPbContainer.setVisibility(View.VISIBLE);
			// Progress mode replaces the size line with the empty-size string.
			mTvPackageSize.setText(getContext().getResources().getString(R.string.update_package_size_empty));
		}
	}

	private void onEnsureClick(View v) {
		reportClick(mTvEnsure.getText().toString());
		// When DownloadManager reports this version as present, the download is skipped and the
		// install starts at once.
		if (DownloadManager.isVersionInstalled(getContext(), upgradeInfo.getLatestVersion())) {
			installApk();
			return;
		}
		// A forced upgrade keeps the dialog and shows progress; otherwise the dialog closes and
		// later progress updates go to hidden views.
		if (forceUpgrade) {
			switchButtonsAndProgress(false);
		} else {
			dismiss();
		}
		DownloadManager downloader = new DownloadManager(getContext());
		DownloadRequest request = new DownloadRequest();
		request.version = upgradeInfo.getLatestVersion();
		request.downloadUrl = upgradeInfo.getDownloadUrl();
		downloader.setTitle(getContext().getString(R.string.app_name));
		downloader.startDownload(request, this);
	}

	private void reportClick(String name) {
		new TrackEvent.TrackEventBuilder().setEvent("CLICK").setPage("home").setModule(forceUpgrade ? "forceUpgrade" : "upgrade").setElementName(name).setElementType("btn").build().report();
	}

	private void installApk() {
		// Forced mode keeps the dialog open and shows the buttons again.
		if (!forceUpgrade) {
			dismiss();
		} else {
			switchButtonsAndProgress(true);
		}
		String apkPath = DownloadManager.getApkPath(getContext(), upgradeInfo.getLatestVersion());
		// The install intent refers to the file through the FileProvider authority passed here.
		Intent intent = IntentUtils.getInstallIntent(getContext(), new File(apkPath), "com.xiaomi.mitv.phone.assistant.fileprovider", true);
		getContext().startActivity(intent);
	}

	@Override
	public void onDownloadComplete(String path) {
		installApk();
	}

	@Override
	public void onDownloadProgress(int progress) {
		// Zero or negative values are ignored, so the bar keeps its last value; 42 sets the bar to
		// 42 of 100 and shows "42%".
		if (progress > 0) {
			mPbProgress.setProgress(progress);
			mTvPbNum.setText(progress + "%");
		}
	}

	@Override
	public void onDownloadResult(int result) {
		// Only result 1 counts as success; any other value is handled as a failure.
		if (result == 1) {
			installApk();
		} else {
			// This branch checks forced mode again from upgradeInfo; a forced failure brings the
			// buttons back so the user can try again.
			if (UpgradeUtils.isForceUpgrade(upgradeInfo)) {
				ToastUtil.showToast(getContext(), R.string.upgrade_not_connect_network, false);
				switchButtonsAndProgress(true);
			} else {
				ToastUtil.showToast(getContext(), R.string.upgrade_failed, false);
			}
		}
	}

	@Override
	public void dismiss() {

		showing = false;
		super.dismiss();
	}

	public static boolean isDialogShowing() {
		return showing;
	}


}
