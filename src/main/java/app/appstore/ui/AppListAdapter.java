/*
 * Backs a list of apps keyed by package name, merging installed and upgradable entries so each
 * package appears once, keeping the higher version. addApp fills a map from package to AppInfo2
 * and a list of packages in first-seen order, and getItem maps a row position through that list
 * into the map. getView binds each row through a ViewHolder. The holder gets the row's status from
 * AppOperationManager, shows an install, update or open button or a progress bar, and registers
 * itself as the install listener while an install runs. Taps go to handleItemAction, which acts on
 * the status the holder last stored on the app.
 */
package app.appstore.ui;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.assistant.app.R;
import com.xiaomi.assistant.app.data.IAppAdapterItem;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.assistant.app.manager.InstallListener;
import com.xiaomi.mitv.assistantcommon.SysConfig;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import app.info.AppInfo2;
import app.info.AppInfo3;
import app.info.AppItem;

import callback.OperationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends BaseAdapter{

    /**
     * Row header height in pixels, read from resources in the constructor.
     */
    int itemHeight = 0;
    /**
     * One AppInfo2 per package; replacing an entry leaves packageNames untouched, so the row keeps
     * its position.
     */
    Map<String, AppInfo2> appsByPackage = null;
    /**
     * Package names in the order first added, which defines row order; addApp keeps it in step
     * with the map's keys, so getCount and getItem agree.
     */
    List<String> packageNames = null;
    private Context context= null;
    DisplayImageOptions imageOptions = null;

    /**
     * When true, getView gives the first, last and middle rows different card backgrounds.
     */
    private boolean showCardBreaks = false;

    public AppListAdapter(Context ctx, boolean show_card_breaks) {
        context = ctx;
        appsByPackage = new HashMap<String, AppInfo2>();
        packageNames = new ArrayList<String>();

        // Image options reused for every icon load: sampled-down scaling, with the builder's
        // one-letter setters C and D both given the default square icon.
        imageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .C(R.drawable.app_default_square_icon)
                .D(R.drawable.app_default_square_icon)
                .u(true)
                .w(true)
                .build();
        itemHeight = (int)ctx.getResources().getDimension(R.dimen.app_listitem_head_height);
        showCardBreaks = show_card_breaks;
    }

    /**
     * 重复的app,版本取高的一个
     */
    public void addApp(AppInfo2 item, boolean isUpgradable) {
        // Entries without a package name cannot be keyed, so they are dropped.
        if (item == null || item.getAppPkgName() == null) {
            return;
        }
        AppInfo2 appInfo2 = appsByPackage.get(item.getAppPkgName());
        if (appInfo2 != null) {
            boolean isNeedAdd = false;
            String version = appInfo2.getAppVersion();
            String version02 = item.getAppVersion();
            // Any failure in this block, such as a null version string making replace throw, lands
            // in the outer catch and keeps the existing entry.
            try {
                // Every V or v is stripped, so "V1.2" compares as "1.2".
                version = version.replace("V","");
                version = version.replace("v","");
                version02 = version02.replace("V","");
                version02 = version02.replace("v","");

                String[] v1 = version.split("\\.");
                String[] v2 = version02.split("\\.");

                int vn1 = 0;
                int vn2 = 0;
                // The shorter version is padded with zeros: "1.2" against "1.2.0" compares three
                // segments and ties.
                int maxLen = v1.length >= v2.length?v1.length:v2.length;

                int i = 0;
                while(i < maxLen) {
                    vn1 = 0;
                    vn2 = 0;
                    // If the existing segment is not a number, neither value is parsed and both
                    // stay 0. If only the new segment fails, it counts as 0. So "1.beta" against
                    // "1.0" ties at that segment.
                    try {
                        if (i < v1.length) {
                            vn1 = Integer.parseInt(v1[i]);
                        }
                        if (i < v2.length) {
                            vn2 = Integer.parseInt(v2[i]);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // The first differing segment decides: existing "1.2" against new "1.10" gives
                    // 2 < 10, so the new item replaces it; a larger existing segment keeps the old
                    // one.
                    if (vn1 < vn2) {
                        isNeedAdd = true;
                        break;
                    }
                    if (vn1 > vn2) {
                        break;
                    }
                    i++;
                }
                // i reaches maxLen only when every segment tied. The tie then goes to the new item
                // if it is upgradable and isSfPreferred is true, or if it is installed and that
                // flag is false.
                if (i == maxLen) {
                    if (isUpgradable && SysConfig.getInstance(context).isSfPreferred()
                            || !isUpgradable && !SysConfig.getInstance(context).isSfPreferred()) {
                        isNeedAdd = true;
                    }
                }
                if (isNeedAdd) {
                    // The key is reused, so the row keeps its place in packageNames.
                    appsByPackage.put(item.getAppPkgName(), item);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            // The first sighting of a package adds both the map entry and its row.
            appsByPackage.put(item.getAppPkgName(), item);
            packageNames.add(item.getAppPkgName());
        }
    }

    /**
     * 添加本机安装应用
     */
    public void addInstalledApps(ArrayList<AppInfo3> apps, HashSet<String> filter) {
        // Null items and packages listed in filter are skipped; each remaining item is wrapped as
        // AppInfo2 and merged as non-upgradable.
        for (int i = 0; i < apps.size(); i++) {
            AppInfo3 item = apps.get(i);
            boolean isNeedAdd = true;
            if (item != null) {
                if (filter != null) {
                    if (filter.contains(item.getAppPkgName())) {
                        isNeedAdd = false;
                    }
                }
                if (isNeedAdd) {
                    addApp(new AppInfo2(item), false);
                }
            }
        }
    }

    /**
     * Filters like addInstalledApps, but entries merge as upgradable, which wins version ties only
     * when isSfPreferred is true.
     */
    public void addUpgradableApps(ArrayList<AppItem> apps, HashSet<String> filter) {
        for (int i = 0; i < apps.size(); i++) {
            AppItem item = apps.get(i);
            if (item != null) {
                boolean isneedAdd = true;
                if (filter != null) {
                    if(filter.contains(item.getAppPkgName())) {
                        isneedAdd = false;
                    }
                }
                if (isneedAdd) {
                    AppInfo2 info2 = new AppInfo2(item);
                    addApp(info2, true);
                }
            }
        }
    }

    /**
     * 返回指定位置的Item Application
     */
    @Override
    public AppInfo2 getItem(int position){
        new StringBuilder().append("getItem position = ").append(position);
        // Out-of-range positions return null, and getView and handleItemAction then skip binding
        // or acting.
        if (position >= 0 && position < packageNames.size()) {
            return appsByPackage.get(packageNames.get(position));
        }
        return null;
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    public AppInfo2 getAppByPackage(String pacgname) {
        if (pacgname != null) {
            return appsByPackage.get(pacgname);
        }
        return null;
    }

    @Override
    public int getCount() {
        // The map size equals the row count because addApp adds to packageNames only when it adds
        // a new key.
        return appsByPackage != null?appsByPackage.size():0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        final AppInfo2 appInfo2 = getItem(position);
        final ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
        // reuses that tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.app_listview_item, null);
            TextView nameText = (TextView)convertView.findViewById(R.id.app_name_text);
            TextView versionText = (TextView)convertView.findViewById(R.id.app_version_text);
            TextView describeText = (TextView)convertView.findViewById(R.id.app_describe_text);
            TextView statusText = (TextView)convertView.findViewById(R.id.app_status_text);
            TextView sourceText = (TextView)convertView.findViewById(R.id.app_source_text);
            ImageView iconImage = (ImageView) convertView.findViewById(R.id.app_icon_image);
            ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.app_install_progressbar);
            TextView progressTextView = (TextView)convertView.findViewById(R.id.app_progress_hittext);

            // The status text fills the actionButton slot, because the constructor takes
            // sourceText before actionButton.
            holder = new ViewHolder(nameText, versionText, describeText,
                    sourceText, statusText, iconImage, progressBar, progressTextView);

            convertView.setTag(holder);
            // These colours are set once at inflation; updateStatus overrides the button's look
            // per status.
            statusText.setTextColor(context.getResources().getColor(R.color.white_100_percent));
            statusText.setBackgroundResource(R.drawable.btn_appinstall);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        /** 处理应用操作 **/
        holder.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The listener is replaced on every bind, so a recycled row acts on its current
                // position.
                handleItemAction(holder, position);
            }

        });

        // The first row gets the top card piece, the last row the bottom piece and the others the
        // middle; a one-row list gets the top piece, since position 0 is checked first. Padding is
        // zeroed after each, since setting a background can change it.
        if (showCardBreaks) {
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.card_break_1);
                convertView.setPadding(0, 0, 0, 0);
            }
            else if (position == getCount() -1) {
                convertView.setBackgroundResource(R.drawable.card_break_3);
                convertView.setPadding(0, 0, 0, 0);
            }
            else {
                convertView.setBackgroundResource(R.drawable.card_break_2);
                convertView.setPadding(0, 0, 0, 0);
            }
        }

        if (null != appInfo2) {
            // The default icon is set first, so a recycled row does not show the previous app's
            // icon while ImageLoader loads the new one.
            holder.iconView.setImageResource(R.drawable.app_default_square_icon);
            ImageLoader.getInstance().displayImage(appInfo2.getAppIcon(), holder.iconView, imageOptions);
            holder.nameText.setText(appInfo2.getAppName());
            holder.versionText.setText(String.format(context.getResources().getString(R.string.app_version),
                    appInfo2.getAppVersion()));
            // A null size is shown as an empty string; formatting null with %s would print "null".
            String sizeText = "";
            if (appInfo2.getAppSize() != null) {
                sizeText = appInfo2.getAppSize();
            }

            holder.describeText.setText(String.format(context.getResources().getString(R.string.app_size),
                    sizeText));
            holder.sourceText.setText(String.format("来源: %1$s",
                    appInfo2.getSourceName()));

            // The holder must know its app before updateStatus, which reads it.
            holder.setAppInfo(appInfo2);

            holder.updateStatus();

        }
        return convertView;
    }

    /**
     * Order of checks: an install in progress wins; an installed app is UPDATE when the manager
     * reports its version code outdated, otherwise OPEN; every other app is INSTALL.
     */
    IAppAdapterItem.STATUS getStatus(AppInfo2 info) {
        if (AppOperationManager.getInstance().isInstalling(info.getAppPkgName())) {
            return IAppAdapterItem.STATUS.INSTALLING;
        }
        else if (AppOperationManager.getInstance().isLocalApp(info.getAppPkgName())) {
            if (AppOperationManager.getInstance().isOutdated(info.getAppPkgName(), info.getAppVerCode())) {
                return IAppAdapterItem.STATUS.UPDATE;
            }
            else {
                return IAppAdapterItem.STATUS.OPEN;
            }
        }
        return IAppAdapterItem.STATUS.INSTALL;
    }

    //处理应用操作
    private void handleItemAction(final ViewHolder holder, final int position) {
        AppInfo2 mAppInfo2 = getItem(position);
        if (null == mAppInfo2) {
            return;
        }
        // Uses the status stored by the last updateStatus rather than a fresh getStatus, so the
        // action matches what the button showed.
        final IAppAdapterItem.STATUS status = mAppInfo2.getStatus();
        switch (status) {
            //安装
            case INSTALL: {
                // Install and update send the same install request and differ only in the
                // statistic reported; updateStatus then re-reads the status so the row can switch
                // to the progress bar.
                AssistantStatisticManagerV2.getCachedInstance().reportInstallApp(mAppInfo2.getAppName());
                AppOperationManager.getInstance().enqueueInstall(mAppInfo2.getAppPkgName(),
                        mAppInfo2.getAppId(), mAppInfo2.getSourceId());
                holder.updateStatus();
                break;
            }
            //升级
            case UPDATE: {
                AssistantStatisticManagerV2.getCachedInstance().reportUpgradeApp(mAppInfo2.getAppName());
                AppOperationManager.getInstance().enqueueInstall(mAppInfo2.getAppPkgName(),
                        mAppInfo2.getAppId(), mAppInfo2.getSourceId());
                holder.updateStatus();
                break;
            }
            //打开
            case OPEN: {
                AssistantStatisticManagerV2.getCachedInstance().reportText(mAppInfo2.getAppName());
                // Opening reports a statistic and calls openApp2; neither callback changes the
                // row.
                AppOperationManager.getInstance().openApp2(mAppInfo2.getAppPkgName(), new OperationCallback() {

                    @Override
                    public void onSuccess(String type, byte[] response) {
                    }

                    @Override
                    public void onFailed(int errorcode, String errorMsg) {
                        new StringBuilder().append("open failed:").append(errorcode).append(",msg:").append(errorMsg);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Caches a row's views and the app it shows. Once updateStatus registers it with
     * AppOperationManager, it receives that package's install events.
     */
    private class ViewHolder implements InstallListener {
        TextView nameText;
        TextView versionText;
        TextView describeText;
        TextView actionButton;
        TextView sourceText;
        ImageView iconView;
        ProgressBar progressBar;
        TextView progressText;
        /**
         * The app bound to this row, set by getView before each updateStatus; incoming events are
         * matched against its package name.
         */
        private AppInfo2 appInfo;

        public ViewHolder(TextView nameText, TextView versionText, TextView describeText,
                TextView sourceText,TextView actionButton, ImageView iView,
                ProgressBar progressBar, TextView progresstextView) {
            this.nameText = nameText;
            this.versionText = versionText;
            this.describeText = describeText;
            this.sourceText = sourceText;
            this.actionButton = actionButton;
            this.iconView = iView;
            this.progressBar = progressBar;
            this.progressText = progresstextView;
        }

        @Override
        public void onInstallSuccess(String packageName) {
            new StringBuilder().append("install Success ").append(packageName);

            // The finished package's entry is registered with the manager as a local app before
            // checking whether this row shows it.
            AppOperationManager.getInstance().addLocalApp(getAppByPackage(packageName));

            // Only the row bound to that package redraws; updateStatus recomputes and stores the
            // status itself.
            if (packageName.equals(appInfo.getAppPkgName())) {

                getStatus(appInfo);

                updateStatus();
            }
        }

        @Override
        public void onInstallFailed(String packageName, int errorCode,
                String errorMsg) {
            new StringBuilder().append("install onFailed ").append(packageName);
            // Events for other packages are ignored here.
            if (packageName.equals(appInfo.getAppPkgName())) {

                getStatus(appInfo);

                updateStatus();
                // Codes 21103 and 21102 show a short install-failed toast with the app name, and
                // 21104 shows a long version-error toast; any other code only refreshes the row.
                if (errorCode == 21103) {
                    Toast.makeText(
                            context,
                            String.format(
                                    context.getString(R.string.app_install_failed),
                                    appInfo.getAppName()), Toast.LENGTH_SHORT)
                            .show();
                }

                else if(errorCode == 21102){
                    Toast.makeText(
                            context,
                            String.format(
                                    context.getString(R.string.app_install_failed),
                                    appInfo.getAppName()), Toast.LENGTH_SHORT)
                            .show();
                }
                else if (errorCode == 21104) {
                    Toast.makeText(context, R.string.udt_version_error, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onInstallProgress(String packageName, int status,
                int process, int total) {
            new StringBuilder().append("mAppinfo.getAppPkgName() = ").append(appInfo.getAppPkgName())
                    .append("installonProgress ").append(packageName).append(" progress = ").append(process)
                    .append(",").append(total);
            // Fraction done: 30 of 120 gives 0.25, which setInstallProgress shows as 25 percent.
            float progress = process / (float) total;
            // A mismatch means this holder has been rebound to another app since it registered, so
            // the whole list is redrawn and each row re-reads its progress.
            if (packageName.equals(appInfo.getAppPkgName())) {
                setInstallProgress(progress);
            }else {
                AppListAdapter.this.notifyDataSetChanged();
            }
        }

        public void setAppInfo(AppInfo2 mAppInfo) {
            this.appInfo = mAppInfo;
        }

        /**
         * Progress mode hides the action button and shows the bar and its text.
         */
        public void setInstallProgress(float progress) {
            new StringBuilder().append("setInstallProgress:").append(progress);
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            // Zero shows the waiting text with an empty bar. Any other fraction is truncated to a
            // percent, e.g. 0.456 becomes 45, and capped at 100.
            if (progress == 0) {
                progressBar.setProgress(0);
                progressText.setText(R.string.app_listitem_waiting);
            } else {
                int progressv = (int) (progress * 100);
                if (progressv > 100) {
                    progressv = 100;
                }

                progressBar.setProgress(progressv);
                progressText.setText(R.string.app_listitem_installing);
            }
        }

        public void updateStatus() {
            new StringBuilder().append("updateStatus ").append(appInfo.getAppPkgName());

            // 检查应用安装状态
            appInfo.setStatus(getStatus(appInfo));

            // INSTALLING and WAITING register this holder as the package's install listener so
            // later progress events reach it, then show the progress stored so far.
            switch (appInfo.getStatus()) {
                // 如果是正在安装，显示进度条
                case INSTALLING:
                case WAITING: {
                    AppOperationManager.getInstance().setInstallListener(appInfo.getAppPkgName(), this);
                    Pair<Integer, Integer> progress = AppOperationManager.getInstance().getInstallProgress(appInfo.getAppPkgName());
                    // The pair holds the total first and the amount done second. A missing pair or
                    // zero total shows the waiting state instead of dividing by zero; (200, 50)
                    // draws 25 percent.
                    if(progress != null && progress.first != 0){
                        new StringBuilder().append("progress :").append(progress.second).append(", ").append(progress.first);
                        setInstallProgress( (float)progress.second / (float)progress.first);
                    }else{
                        setInstallProgress(0);
                    }
                    break;
                }
                // The other states hide the progress views and show the button with per-status
                // text, colour and background.
                case UPDATE: {
                    actionButton.setText(R.string.app_update);
                    actionButton
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.app_listitem_installbtn_text_color));
                    actionButton.setBackgroundResource(R.drawable.btn_appinstall);

                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    break;
                }
                case OPEN: {
                    actionButton.setText(R.string.app_open);
                    actionButton.setBackgroundResource(R.drawable.btn_appopen);
                    actionButton
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.global_text_6));

                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    break;
                }
                // INSTALL and any other status show the install button.
                default: {
                    actionButton.setText(R.string.app_install);
                    actionButton
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.app_listitem_installbtn_text_color));
                    actionButton.setBackgroundResource(R.drawable.btn_appinstall);

                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    }
}
