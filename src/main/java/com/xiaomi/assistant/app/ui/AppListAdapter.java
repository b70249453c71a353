/*
 * Backs the app list view with apps keyed by package name, with a parallel key list holding the
 * row order. Each time a row is read, the app's status is recomputed from AppOperationManager's
 * local and installing state, so rows pick up installs made after the data arrived. getView reuses
 * row views through a ViewHolder tag and picks a top, middle or bottom card background by
 * position. It then hands status-specific drawing to AppListActivity.updateItemView.
 */
package com.xiaomi.assistant.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.assistant.app.R;
import com.xiaomi.assistant.app.model.AppInfoWrapper;
import com.xiaomi.assistant.app.model.AppStatus;
import com.xiaomi.assistant.app.manager.AppOperationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AppListAdapter extends BaseAdapter {
	final AppListActivity activity;

	/**
	 * Top padding in pixels, applied only to the first row and read from a dimension resource in
	 * the constructor.
	 */
	int headHeight = 0;

	/**
	 * items gives lookup by package and itemKeys gives row order; addItem and clearItems change
	 * both together so they stay in step.
	 */
	Map<String, AppInfoWrapper> items = new HashMap<String, AppInfoWrapper>();
	List<String> itemKeys = new ArrayList<String>();

	/**
	 * Shared options for every icon load, decoding images with IN_SAMPLE_INT scaling.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.c(R.drawable.app_default_square_icon)
			.d(R.drawable.app_default_square_icon)
			.b(true).d(true).build();

	public AppListAdapter(AppListActivity activity, Context context) {
		super();
		this.activity = activity;
		this.headHeight = (int) context.getResources().getDimension(
				R.dimen.app_listitem_head_height);
	}

	final void clearItems() {
		items.clear();
		itemKeys.clear();
	}

	/**
	 * An out-of-range index returns null. Otherwise the stored status is brought in line with
	 * getItemStatus, and it is written only when it differs.
	 */
	public AppInfoWrapper getItemAt(int index) {
		AppInfoWrapper info = null;
		if (index >= 0 && index < itemKeys.size()) {
			info = items.get(itemKeys.get(index));

			AppStatus status = getItemStatus(info);
			if (info.getStatus() != status) {
				info.setStatus(status);
			}
		}

		return info;
	}

	public AppInfoWrapper getItemByPackage(String pkgName) {
		return pkgName != null ? items.get(pkgName) : null;
	}

	/**
	 * Items without a package name are dropped. A repeated package replaces the stored wrapper but
	 * keeps its first row position, because the key is added only when put returned null: adding
	 * A, B, then a new A gives rows A, B with the new A's data.
	 */
	public void addItem(AppInfoWrapper item) {
		if (item != null && item.getPackageName() != null) {
			if (items.put(item.getPackageName(), item) == null) {
				itemKeys.add(item.getPackageName());
			}
		}
	}

	/**
	 * A local package gives UPDATE when hasLocalApp(package, appCode) is true, else OPEN; a
	 * package that is not local gives INSTALLING while an install runs, else INSTALL.
	 */
	AppStatus getItemStatus(AppInfoWrapper item) {
		return AppOperationManager.getInstance().hasLocalApp(
				item.getPackageName()) ? (AppOperationManager.getInstance()
				.hasLocalApp(item.getPackageName(), item.getAppCode()) ? AppStatus.UPDATE
				: AppStatus.OPEN)
				: (AppOperationManager.getInstance().isInstalling(
						item.getPackageName()) ? AppStatus.INSTALLING
						: AppStatus.INSTALL);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows are addressed by position only, so every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppInfoWrapper info = getItemAt(position);
		ViewHolder holder = null;
		// New rows inflate the layout, keep their child views in a ViewHolder tag and wire the
		// status button once. Recycled rows reuse that holder, so the click listener stays bound
		// to the row view rather than to a position.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.app_listview_item, null);

			TextView appNameText = (TextView) convertView
					.findViewById(R.id.app_name_text);
			TextView versionName = (TextView) convertView
					.findViewById(R.id.app_version_text);
			TextView appSize = (TextView) convertView
					.findViewById(R.id.app_describe_text);
			TextView installButton = (TextView) convertView
					.findViewById(R.id.app_status_text);
			ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon_image);

			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.app_install_progressbar);
			TextView progressText = (TextView) convertView.findViewById(R.id.app_progress_hittext);

			holder = new ViewHolder(appNameText, versionName, appSize, installButton,
					icon, progressBar, progressText);
			convertView.setTag(holder);

			installButton.setOnClickListener(new ItemActionClickListener(
					this, convertView));
			installButton.setTextColor(parent.getContext().getResources()
					.getColor(R.color.app_listitem_installbtn_text_color));
			installButton
					.setBackgroundResource(R.drawable.btn_appinstall);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Padding is reset in the other branches because a recycled view may once have been the
		// first row. With one item, position 0 is also the last position but takes the top branch.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.card_break_1);
			convertView.setPadding(0, headHeight, 0, 0);
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.card_break_3);
			convertView.setPadding(0, 0, 0, 0);
		} else {
			convertView.setBackgroundResource(R.drawable.card_break_2);
			convertView.setPadding(0, 0, 0, 0);
		}

		if (info != null && holder != null) {

			// Reset to the default icon before the asynchronous load so a recycled row does not
			// show the previous app's icon while loading.
			holder.iconView.setImageResource(R.drawable.app_default_square_icon);
			ImageLoader.getInstance().displayImage(
					info.getIconUrl(), holder.iconView,
					displayOptions);

			holder.nameText.setText(info.getAppName());
			holder.versionText.setText(String.format(activity.getResources()
					.getString(R.string.app_version), info.getVersionName()));
			// The description line is the size and the download count joined by "|".
			holder.describeText.setText(info.getSize() + "|"
					+ info.getDownloads());
			
			AppListActivity.updateItemView(parent.getContext(), holder, info);

		}

		return convertView;
	}

}
