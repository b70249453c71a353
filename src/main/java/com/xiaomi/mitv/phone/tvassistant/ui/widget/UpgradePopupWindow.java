/*
 * Shows a full-screen popup listing pending upgrades, each a VersionInfo for either the assistant
 * app itself or a remote device. Callers add entries with addUpgradeVersion and then call
 * showPopup, which refreshes the list before showing it. The adapter reads the shared
 * upgradeVersionList directly. Tapping a row opens UpgradeDetailActivity for that entry. The
 * upgrade-all button dismisses the popup and walks the whole list on a background thread,
 * downloading the app APK or starting a remote device upgrade, and a click on the content view
 * itself also dismisses the popup.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.UpgradeDetailActivity;
import com.xiaomi.mitv.phone.tvassistant.util.UpgradeManager;
import com.xiaomi.mitv.phone.tvassistant.util.VersionInfo;

import java.util.ArrayList;
import java.util.List;

public class UpgradePopupWindow extends PopupWindow {
    static final String TAG = UpgradePopupWindow.class.getCanonicalName();

    /**
     * Used to inflate rows, read resources, show the toast, check and request permissions, and
     * start the detail activity.
     */
    private Activity activity;
    private ListView listView;
    private UpgradeAdapter adapter;
    /**
     * Backs both the adapter and the upgrade-all task, and entries are only ever added. An entry
     * added twice is listed twice and upgraded twice.
     */
    private List<VersionInfo> upgradeVersionList = new ArrayList<>();

    public UpgradePopupWindow(Activity activity) {
        // The layout is inflated with no parent, so its root layout params are ignored and the
        // size comes from setWidth and setHeight below.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_upgrade, null));
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_device_list_style);
        setFocusable(true);
        // Color 0 is fully transparent ARGB, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    private void initViews() {
        View popView = getContentView();
        listView = (ListView) popView.findViewById(R.id.upgrade_list_view);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the row view is passed on; the position is recovered from the view id that
                // getView assigns.
                startUpgradeDetail(view);
            }
        });
        adapter = new UpgradeAdapter();
        listView.setAdapter(adapter);
        View upgradeAllBtn = popView.findViewById(R.id.button_text);
        upgradeAllBtn.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 // onPreExecute runs on the UI thread before the
                                                 // loop, so the toast and dismissal happen at once.
                                                 // THREAD_POOL_EXECUTOR lets the loop run alongside
                                                 // other tasks instead of queuing on the serial
                                                 // default executor.
                                                 new AsyncTask<Void, Void, Void>() {
                                                     @Override
                                                     protected void onPreExecute() {
                                                         super.onPreExecute();
                                                         Toast.makeText(activity, "正在下载", Toast.LENGTH_SHORT).show();
                                                         dismiss();
                                                     }

                                                     @Override
                                                     protected Void doInBackground(Void... voids) {
                                                         for (VersionInfo upgradeVersion : upgradeVersionList) {
                                                             // upgrade app
                                                             if (upgradeVersion.type == 2 && upgradeVersion.extraInfo != null) {
                                                                 // Below API 23 storage permission is granted at
                                                                 // install time, so the download can start directly.
                                                                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                                                     UpgradeManager.downloadApk(activity, upgradeVersion.extraInfo);
                                                                 } else {
                                                                     if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                                             == PackageManager.PERMISSION_GRANTED) {
                                                                         UpgradeManager.downloadApk(activity, upgradeVersion.extraInfo);
                                                                     } else {
                                                                         // When permission is missing, the URL is stored in
                                                                         // UpgradeManager.defaultTag and a request is made
                                                                         // with code 609; this loop does not download it.
                                                                         // Each such entry overwrites defaultTag, so only the
                                                                         // last one stays stored.
                                                                         UpgradeManager.defaultTag = upgradeVersion.extraInfo;
                                                                         ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 609);
                                                                     }
                                                                 }
                                                             } else {
                                                                 // upgrade device
                                                                 if (upgradeVersion.ip != null) {
                                                                     UpgradeManager.startRemoteUpgrade(upgradeVersion.ip);
                                                                 }
                                                             }
                                                         }
                                                         return null;
                                                     }
                                                 }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                             }
                                         }
        );
        // A click on the popup's root view closes it.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void startUpgradeDetail(View v) {
        // The id equals the adapter position because getView calls setId(i); for example, the
        // third row has id 2 and maps to getItem(2).
        int position = v.getId();
        VersionInfo upgradeVersion = (VersionInfo) adapter.getItem(position);
        Intent intent = new Intent(activity, UpgradeDetailActivity.class);
        // The type is always sent, but the change log, ip and URL extras are added only when
        // non-null, so the detail activity may receive any subset of them.
        intent.putExtra("intent.upgrade.device.type", upgradeVersion.type);
        if (upgradeVersion.releaseNote != null) {
            intent.putExtra("intent.upgrade.change.log", upgradeVersion.releaseNote);
        }
        if (upgradeVersion.ip != null) {
            intent.putExtra("intent.upgrade.device.ip", upgradeVersion.ip);
        }
        if (upgradeVersion.extraInfo != null) {
            intent.putExtra("intent.upgrade.device.downloadurl", upgradeVersion.extraInfo);
        }
        activity.startActivity(intent);
    }

    public void addUpgradeVersion(VersionInfo upgradeVersion) {
        upgradeVersionList.add(upgradeVersion);
    }

    public void showPopup(View view) {
        // Refreshes the list so that entries added since the last show appear. With MATCH_PARENT
        // size, the bottom gravity and zero offsets cover the whole window.
        adapter.notifyDataSetChanged();
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Adapter over the outer upgradeVersionList; each item id is simply its position.
     */
    private class UpgradeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return upgradeVersionList.size();
        }

        @Override
        public Object getItem(int i) {

            // An out-of-range index returns null instead of throwing.
            if (i < 0 || i >= upgradeVersionList.size()) {
                return null;
            }

            return upgradeVersionList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // New rows get a fresh holder, and recycled rows reuse the holder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.listview_item_upgrade, null);
                viewHolder = new ViewHolder(view);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            view.setTag(viewHolder);
            // Stores the position where startUpgradeDetail reads it back.
            view.setId(i);

            VersionInfo upgradeVersion = (VersionInfo) getItem(i);

            bindItem(viewHolder, upgradeVersion);

            // Every row gets the fixed height margin_220 in pixels, replacing the layout's own
            // height since rows are inflated without a parent.
            int itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.margin_220);

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            view.setLayoutParams(params);

            return view;
        }

        private void bindItem(ViewHolder viewHolder, VersionInfo upgradeVersion) {
            // Type 2 shows the app name and logo. Other types show the device name with a TV icon
            // for type 1 and a box icon for any other value.
            if (upgradeVersion.type == 2) {
                String appName = activity.getResources().getString(R.string.app_tv_assistant_name);
                viewHolder.getNameTextView().setText(appName);
                viewHolder.getIconImageView().setImageResource(R.drawable.devices_icon_logo);
            } else {
                viewHolder.getNameTextView().setText(upgradeVersion.deviceName);
                int typeId = R.drawable.devices_icon_tv_small;
                if (upgradeVersion.type != 1) {
                    typeId = R.drawable.devices_icon_box_small;
                }
                viewHolder.getIconImageView().setImageResource(typeId);
            }
            String versionTextPrifex = activity.getResources().getString(R.string.upgrade_popup_title_text);
            String versionName = upgradeVersion.versionName;
            // Plain concatenation, so a null versionName shows as the text "null" after the
            // prefix.
            viewHolder.getVersionTextView().setText(versionTextPrifex + versionName);
        }
    }

    /**
     * Looks up each child view lazily: the first getter call runs findViewById, and later calls
     * return the cached view.
     */
    private class ViewHolder {
        private View itemView;

        private TextView nameTextView;
        private TextView versionTextView;
        private ImageView iconImageView;

        public ViewHolder(View view) {
            itemView = view;
        }

        public ImageView getIconImageView() {

            if (iconImageView == null) {
                iconImageView = (ImageView) itemView.findViewById(R.id.item_icon_image_view);
            }

            return iconImageView;
        }

        public TextView getNameTextView() {

            if (nameTextView == null) {
                nameTextView = (TextView) itemView.findViewById(R.id.item_name_text_view);
            }

            return nameTextView;
        }

        public TextView getVersionTextView() {

            if (versionTextView == null) {
                versionTextView = (TextView) itemView.findViewById(R.id.item_version_text_view);
            }

            return versionTextView;
        }
    }
}
