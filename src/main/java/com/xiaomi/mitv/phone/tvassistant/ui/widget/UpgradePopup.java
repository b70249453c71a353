/*
 * Shows a full-screen popup that lists pending upgrades for this app and for devices, and lets the
 * user open one entry's details or start every upgrade at once. Callers fill the list with
 * addUpgradeVersion and then call show3, which refreshes the adapter before showing, because
 * adding does not notify the list. The shared upgradeVersionList feeds both the adapter rows and
 * the upgrade-all task. Row clicks find their entry through the row view's id, which getView sets
 * to the adapter position.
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
import android.util.Log;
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
import com.xiaomi.mitv.phone.tvassistant.util.UpgradeManagerV2;

import java.util.ArrayList;
import java.util.List;

public class UpgradePopup extends PopupWindow {
    private static final String TAG = UpgradePopup.class.getCanonicalName();
    private ListView listView;
    private Activity activity;
    private UpgradeAdapter adapter;

    /**
     * Backing list for the adapter; it grows only through addUpgradeVersion and nothing here
     * removes entries, so each call to show3 lists everything added so far.
     */
    private List<UpgradeManagerV2.VersionInfo> upgradeVersionList = new ArrayList<>();

    public UpgradePopup(Activity activity){
        // The inflated popup_upgrade layout becomes the content view, which initViews then looks
        // up with getContentView, so the constructor must call initViews after super.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_upgrade, null));
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_device_list_style);
        setFocusable(true);
        // A transparent background, so only the content layout's own drawing is visible over the
        // full-screen window.
        setBackgroundDrawable(new ColorDrawable(0));

        initViews();
    }

    public void addUpgradeVersion(UpgradeManagerV2.VersionInfo upgradeVersion){
        Log.d(TAG, "addUpgradeVersion, upgradeVersion.mDownLoadUrl: " + upgradeVersion.downloadUrl + "upgradeVersion.mInfoType: " + upgradeVersion.type);
        // Adding does not refresh the list; rows appear once show3 calls notifyDataSetChanged.
        upgradeVersionList.add(upgradeVersion);
    }

    private void initViews(){
        View contentView = getContentView();

        listView = (ListView) contentView.findViewById(R.id.upgrade_list_view);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);

        // A row click is forwarded as the clicked row view, whose id carries the position, not the
        // position argument itself.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startUpgradeDetail(view);
            }
        });
        adapter = new UpgradeAdapter();
        listView.setAdapter(adapter);


        contentView.findViewById(R.id.button_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "upgrade all onClick, mUpgradeVersionList.size: " + upgradeVersionList.size());
                // The popup is dismissed on the UI thread in onPreExecute, before any upgrade work
                // runs in doInBackground on the thread pool.
                AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Log.d(TAG, "onPreExecute, mUpgradeVersionList.size: " + upgradeVersionList.size());
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        Log.d(TAG, "doInBackground, mUpgradeVersionList.size: " + upgradeVersionList.size());
                        // Entries are handled in list order: type 2 with a download URL means an
                        // APK download for this app, and any other entry with an ip starts a
                        // device upgrade; entries matching neither are skipped.
                        for (UpgradeManagerV2.VersionInfo upgradeVersion: upgradeVersionList){
                            Log.d(TAG, "versionInfoEx upgradeVersion.mDownLoadUrl: " + upgradeVersion.downloadUrl + "upgradeVersion.mInfoType: " + upgradeVersion.type);
                            if (upgradeVersion.type == 2 && upgradeVersion.downloadUrl != null){
                                Log.d(TAG, "upgrade app: " + upgradeVersion.downloadUrl);
                                // From Android M on, external storage writes need a runtime grant,
                                // so the download only starts here if the grant is already held.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        Log.d(TAG, "need permission");
                                        // Without the grant, the URL is stored in the static
                                        // UpgradeManagerV2.deviceAddress and a permission request
                                        // is made instead of a download; a later type 2 entry
                                        // would overwrite that field.
                                        UpgradeManagerV2.deviceAddress = upgradeVersion.downloadUrl;
                                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 609);
                                    } else {
                                        Log.d(TAG, "has permission");
                                        UpgradeManagerV2.downloadApk(activity, upgradeVersion.downloadUrl);
                                    }
                                } else {
                                    UpgradeManagerV2.downloadApk(activity, upgradeVersion.downloadUrl);
                                }
                            } else if (upgradeVersion.ip != null) {
                                Log.d(TAG, "upgrade device: " + upgradeVersion.ip);
                                UpgradeManagerV2.startUpgrade(upgradeVersion.ip);
                            }
                        }
                        return null;
                    }
                };
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
            }
        });

        // Taps on the full-screen content outside the list and the button close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Reads the clicked entry and passes its type, plus any of release note, ip and download URL
     * that are non-null, as extras to UpgradeDetailActivity.
     */
    private void startUpgradeDetail(View view){
        // the row view's id holds its adapter position
        int position = view.getId();

        // The position comes from the view id set in getView, so this lookup depends on getView
        // calling setId on every bind, including on recycled rows.
        UpgradeManagerV2.VersionInfo upgradeVersion = (UpgradeManagerV2.VersionInfo) adapter.getItem(position);
        Intent intent = new Intent(activity, UpgradeDetailActivity.class);
        intent.putExtra("intent.upgrade.device.type", upgradeVersion.type);
        if (upgradeVersion.releaseNote != null){
            intent.putExtra("intent.upgrade.change.log", upgradeVersion.releaseNote);
        }
        if (upgradeVersion.ip != null){
            intent.putExtra("intent.upgrade.device.ip", upgradeVersion.ip);
        }
        if (upgradeVersion.downloadUrl != null){
            intent.putExtra("intent.upgrade.device.downloadurl", upgradeVersion.downloadUrl);
        }
        activity.startActivity(intent);
    }

    public void show3(View parent){
        // Refreshes the rows first, so entries added since the last show are listed; for example,
        // three adds followed by show3 give three rows.
        adapter.notifyDataSetChanged();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private class UpgradeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return upgradeVersionList.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions yield null rather than throwing.
            if (position >= 0 && position < upgradeVersionList.size()){
                return upgradeVersionList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row gets a ViewHolder; a recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.listview_item_upgrade, null);
                viewHolder = new ViewHolder(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            convertView.setTag(viewHolder);
            // The id is rewritten on each bind because a recycled view may have held another
            // position before; startUpgradeDetail reads it back.
            convertView.setId(position);
            bindViewHolder(viewHolder, (UpgradeManagerV2.VersionInfo) getItem(position));
            int margin = activity.getResources().getDimensionPixelSize(R.dimen.margin_220);
            // Every row gets a fixed height taken from the margin_220 dimension, whatever its
            // content measures.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, margin));
            return convertView;
        }

        private void bindViewHolder(ViewHolder viewHolder, UpgradeManagerV2.VersionInfo upgradeVersion){
            // Type 2 rows show the app's own name and logo; other rows show the device name with a
            // TV icon for type 1 and a box icon otherwise.
            if (upgradeVersion.type == 2){
                String appName = activity.getResources().getString(R.string.app_tv_assistant_name);
                viewHolder.getName().setText(appName);
                viewHolder.getIcon().setImageResource(R.drawable.devices_icon_logo);
            } else {
                viewHolder.getName().setText(upgradeVersion.deviceName);
                int imageResId = R.drawable.devices_icon_box_small;
                if (upgradeVersion.type == 1){
                    imageResId = R.drawable.devices_icon_tv_small;
                }
                viewHolder.getIcon().setImageResource(imageResId);
            }
            String upgradeVersionTextPrefix = activity.getResources().getString(R.string.upgrade_popup_title_text);
            String upgradeVersionTextPostfix = upgradeVersion.versionName;
            // The version line is the localized title prefix followed directly by versionName,
            // with no separator added.
            viewHolder.getVersion().setText(upgradeVersionTextPrefix + upgradeVersionTextPostfix);
        }

    }

    /**
     * Finds each child view on first use and then caches it, so findViewById runs at most once per
     * child for each row view.
     */
    private class ViewHolder {
        private View view;
        private ImageView icon;
        private TextView name;
        private TextView version;

        public ViewHolder(View v) {
            view = v;
        }

        public ImageView getIcon() {
            if (icon == null) {
                icon = (ImageView) view.findViewById(R.id.item_icon_image_view);
            }
            return icon;
        }

        public TextView getName() {
            if (name == null) {
                name = (TextView) view.findViewById(R.id.item_name_text_view);
            }
            return name;
        }

        public TextView getVersion() {
            if (version == null) {
                version = (TextView) view.findViewById(R.id.item_version_text_view);
            }
            return version;
        }
    }

}
