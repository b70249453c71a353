/*
 * Shows a bottom-anchored prompt to install the app that serves a video URL, looks that app up
 * through one of two search APIs, and drives its installation through AppOperationManager. The
 * constructor wires the views and listeners, fills the title from the URL's source name and then
 * calls searchApp. The search callback passes the first result whose package matches the URL's
 * package to showAppInfo. searchStatus and appInfo are shared between the search callbacks and the
 * install button, which does nothing while a search runs or when nothing matched. Install progress
 * and outcome come back through one InstallListener, which is also reattached when the matched
 * package is already being installed.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.info.AppInfo;
import app.info.AppInfo3;
import app.info.AppItem;
import app.info.AppSearchResult;
import app.info.SFAppSearchResult;

import com.fenrerex.assistant.video.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.assistant.app.search.SearchApi;
import com.xiaomi.assistant.app.manager.InstallListener;
import com.xiaomi.mitv.assistantcommon.SysConfig;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.social.http.NetResult;
import com.xiaomi.mitv.social.http.ResultCallback;

import java.util.List;

public class AppInstallDialog extends Dialog {

    /**
     * Search lifecycle read by the install button; searchApp sets it to Searching and its
     * callbacks set it to Success or Failed.
     */
    private static enum SearchStatus {
        eSearchStatusSearching,
        eSearchStatusSuccess,
        eSearchStatusFailed,
    }
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView titleView;
    private ImageView appIconView;
    private TextView appTitleView;
    private TextView appSubtitleView;
    private TextView subtitleView;

    private ProgressBar installProgressBar;
    private TextView appSourceView;
    private TextView appStatusView;
    /**
     * One listener instance, registered with AppOperationManager under the package name both for a
     * new install and for an install already running when a result is shown.
     */
    private InstallListener installCallback;

    private ImageView noneIconView;
    private ProgressBar searchIndicator;
    private TextView searchStatusView;
    private SearchStatus searchStatus;
    /**
     * Matched search result; it stays null until a search succeeds, and the install button treats
     * null the same as a failed search.
     */
    private AppInfo appInfo;

    /**
     * Prefix for the install toasts; it starts empty and is replaced by setAppTitle once a result
     * is shown.
     */
    private String appName = "";
    public AppInstallDialog(Context context, String url) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_appinstall);

        positiveButton = (TextView) findViewById(R.id.common_dialog_positive_btn);
        negativeButton = (TextView) findViewById(R.id.common_dialog_negative_btn);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        subtitleView = (TextView) findViewById(R.id.common_dialog_subtitle);

        appIconView = (ImageView) findViewById(R.id.dialog_app_icon);
        appTitleView = (TextView) findViewById(R.id.dialog_app_title);
        appSubtitleView = (TextView) findViewById(R.id.dialog_app_subtitle);

        installProgressBar = (ProgressBar) findViewById(R.id.dialog_app_progress_bar);
        // Progress is kept as a percentage, matching the 0 to 100 values computed in the install
        // callbacks.
        installProgressBar.setMax(100);
        installProgressBar.setVisibility(View.INVISIBLE);

        appSourceView = (TextView) findViewById(R.id.dialog_app_src);
        appStatusView = (TextView) findViewById(R.id.dialog_app_status);
        appStatusView.setVisibility(View.INVISIBLE);
        appStatusView.setText(R.string.app_listitem_installing);

        searchIndicator = (ProgressBar) findViewById(R.id.dialog_search_indicator);
        searchStatusView = (TextView) findViewById(R.id.dialog_search_status);
        searchStatusView.setText(R.string.app_install_dialog_searching);

        noneIconView = (ImageView) findViewById(R.id.dialog_app_none);
        noneIconView.setVisibility(View.INVISIBLE);

        // Starts with the spinner hidden and the searching text shown; searchApp shows the spinner
        // only if the URL yields a source name.
        showIdleSearchState();

        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);

        // Failed by default, so when searchApp returns early for a URL without a source name, the
        // install button reports failure instead of waiting.
        searchStatus = SearchStatus.eSearchStatusFailed;
        installCallback = new InstallListener() {
            @Override
            public void onInstallProgress(String pkg, int status, int current, int total) {
                // Percent from the two counts: current 30 of total 120 gives 30 / 120 * 100 = 25.
                installProgressBar.setProgress((int)((float) current / total * 100));
                if (installProgressBar.getVisibility() != View.VISIBLE) {
                    installProgressBar.setVisibility(View.VISIBLE);
                }
                if (appStatusView.getVisibility() != View.VISIBLE) {
                    appStatusView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onInstallFailed(String pkg, int errorCode, String errorDesc) {
                // On failure the dialog stays open and the bar is reset to zero.
                appStatusView.setText(R.string.app_install_failed_simple);
                Toast.makeText(AppInstallDialog.this.getContext(),
                        String.format("%s%s", appName, getContext().getResources().getString(R.string.app_install_failed_simple)), Toast.LENGTH_SHORT).show();
                installProgressBar.setProgress(0);
            }

            @Override
            public void onInstallSuccess(String pkg) {
                appStatusView.setText(R.string.app_install_dialog_install_complete);

                Toast.makeText(AppInstallDialog.this.getContext(),
                        String.format("%s%s", appName, getContext().getResources().getString(R.string.app_install_dialog_install_complete)), Toast.LENGTH_SHORT).show();

                // The toast is independent of the dialog window, so it stays visible after
                // dismiss.
                AppInstallDialog.this.dismiss();
            }
        };

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press during a search only shows a hint; nothing is enqueued.
                if (searchStatus == SearchStatus.eSearchStatusSearching) {
                    Toast.makeText(AppInstallDialog.this.getContext(), R.string.app_install_dialog_searching,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Covers both a search that found no match and one that never started.
                if (searchStatus == SearchStatus.eSearchStatusFailed || appInfo == null) {
                    Toast.makeText(AppInstallDialog.this.getContext(), R.string.app_install_dialog_install_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Keeps the same package from being enqueued twice.
                    if (AppOperationManager.getInstance().isInstalling(appInfo.getAppPkgName())) {
                        Toast.makeText(AppInstallDialog.this.getContext(), R.string.app_install_dialog_installing,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // install type: 3 for AppItem results, 1 otherwise
                    int type = appInfo.getClass() == AppItem.class ? 3 : 1;
                    // Enqueue, then register installCallback under the same package name so
                    // progress for this package reaches this dialog.
                    AppOperationManager.getInstance().enqueueInstall(appInfo.getAppPkgName(), appInfo.getAppId(), type);
                    AppOperationManager.getInstance().setInstallListener(appInfo.getAppPkgName(), installCallback);

                    appStatusView.setVisibility(View.VISIBLE);
                    appStatusView.setText(R.string.app_listitem_installing);
                    installProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // This local appName shadows the field, which stays empty until setAppTitle runs; a null
        // source name becomes an empty string for the title texts.
        final String sourceName = Utils.getSourceName(url);
        final String appName = sourceName != null ? sourceName : "";

        getTitleView().setTextAppearance(context, R.style.appmessage_popup_title_style);
        getSubtitleView().setTextAppearance(context, R.style.appmessage_popup_subtitle_style);
        getTitleView().setText("是否一键安装" + appName + "?");
        getSubtitleView().setText("该视频来自第三方,需要在电视上安装" + appName);
        ((TextView) getPositiveButton()).setText("安装");

        // The search runs last, after all views and listeners exist, because its callbacks update
        // them.
        searchApp(url);
    }

    public TextView getSubtitleView() {
        return this.subtitleView;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public View getPositiveButton() {
        return positiveButton;
    }

    /**
     * Differs from showSearching only in hiding the spinner.
     */
    public void showIdleSearchState() {
        searchIndicator.setVisibility(View.INVISIBLE);
        searchStatusView.setVisibility(View.VISIBLE);
    }

    public void showSearching() {
        searchIndicator.setVisibility(View.VISIBLE);
        searchStatusView.setVisibility(View.VISIBLE);
    }

    private DisplayImageOptions iconOptions;
    /**
     * A null or empty icon URL leaves the current image untouched; the options are built once and
     * reused, with a default square icon for empty or failed loads and memory plus disk caching.
     */
    public void loadAppIcon(String icon) {
        if (icon == null || icon.length() <= 0) {
            return;
        }

        if (iconOptions == null) {
            iconOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageForEmptyUri(R.drawable.app_default_square_icon).showImageOnFail(R.drawable.app_default_square_icon)
                    .cacheInMemory(true).cacheOnDisk(true).build();
        }
        ImageLoader.getInstance().displayImage(icon, appIconView, iconOptions);
    }

    /**
     * A null result returns the view to the idle search state without clearing an earlier appInfo.
     */
    public void showAppInfo(AppInfo appInfo) {
        if (appInfo == null) {
            showIdleSearchState();
            return;
        }

        // Exact class comparison, so subclasses of AppItem or AppInfo3 get no source label and
        // keep the layout's text.
        if (appInfo.getClass() == AppItem.class) {
            appSourceView.setText("来源:沙发管家");
        } else if (appInfo.getClass() == AppInfo3.class) {
            appSourceView.setText("来源:当贝市场");
        }

        // setAppTitle also updates the toast prefix; an empty name or version keeps the previous
        // text.
        setAppTitle(appInfo.getAppName());
        setAppSubtitle(String.format(getContext().getResources().getString(R.string.app_version),
                appInfo.getAppVersion()));
        loadAppIcon(appInfo.getAppIcon());
        this.appInfo = appInfo;

        // If the package is already installing, the dialog reattaches installCallback and restores
        // the bar from the manager's progress.
        if (AppOperationManager.getInstance().isInstalling(this.appInfo.getAppPkgName())) {
            AppOperationManager.getInstance().setInstallListener(this.appInfo.getAppPkgName(), installCallback);
            appStatusView.setVisibility(View.VISIBLE);
            appStatusView.setText(R.string.app_listitem_installing);
            installProgressBar.setVisibility(View.VISIBLE);

            Pair<Integer, Integer> progress = AppOperationManager.getInstance().getInstallProgress(this.appInfo.getAppPkgName());
            // Here first is the total and second the done count: first 200 and second 50 give 25;
            // the zero check avoids dividing by zero.
            if (progress != null && progress.first != 0) {
                int b = (int) ((float)progress.second / progress.first * 100);
                installProgressBar.setProgress(b);
            }
        }
    }

    public void setAppSubtitle(String subtitle) {
        if (subtitle == null || subtitle.length() <= 0) {
            return;
        }

        appSubtitleView.setText(subtitle);
    }

    public void setAppTitle(String title) {
        if (title == null || title.length() <= 0) {
            return;
        }

        appTitleView.setText(title);
        appName = title;
    }

    /**
     * Queries by the URL's source name and accepts only an item whose package equals the URL's
     * package, ignoring case; a null source name returns at once and leaves searchStatus
     * unchanged.
     */
    public void searchApp(final String url) {
        final String appName = Utils.getSourceName(url);

        if (appName == null) {
            return;
        }

        final String pkg = Utils.getSourcePackage(url);

        searchStatus = SearchStatus.eSearchStatusSearching;
        showSearching();
        // SysConfig picks which search API runs; both branches share the same matching and failure
        // handling.
        if (SysConfig.getInstance(this.getContext()).isSfPreferred()) {
            SearchApi.searchShafaApps(this.getContext(),
                    appName, 1, 10, new ResultCallback<NetResult<SFAppSearchResult>>() {
                @Override
                public void onResult(NetResult<SFAppSearchResult> sfAppSearchResult) {
                    // Reset to Failed before inspecting the response, so a null, unsuccessful,
                    // empty or non-matching result all end as a failure.
                    searchStatus = SearchStatus.eSearchStatusFailed;
                    searchIndicator.setVisibility(View.INVISIBLE);

                    if (sfAppSearchResult != null && sfAppSearchResult.isSuccess()) {
                        SFAppSearchResult appSearchResult = sfAppSearchResult.getData();
                        List<AppItem> items = appSearchResult != null ? appSearchResult.getItems() : null;

                        if (items != null) {
                            for (AppItem item : items) {
                                // The first matching item wins; if pkg is null, equalsIgnoreCase
                                // returns false and nothing matches.
                                if (item.getAppPkgName().equalsIgnoreCase(pkg)) {

                                    showAppInfo(item);
                                    searchStatus = SearchStatus.eSearchStatusSuccess;
                                    searchStatusView.setVisibility(View.INVISIBLE);
                                    break;
                                }
                            }
                        }
                    }

                    // On failure the status text stays visible, switches to the failed message,
                    // and the empty-result icon appears.
                    if (searchStatus == SearchStatus.eSearchStatusFailed) {
                        searchStatusView.setText(R.string.app_install_dialog_search_failed);
                        searchStatusView.setVisibility(View.VISIBLE);
                        noneIconView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            SearchApi.searchDbApps(this.getContext(),
                    appName, 1, 10, new ResultCallback<NetResult<AppSearchResult>>() {
                @Override
                public void onResult(NetResult<AppSearchResult> appSearchResult) {
                    // Same flow as the other branch, with AppInfo3 items.
                    searchStatus = SearchStatus.eSearchStatusFailed;
                    searchIndicator.setVisibility(View.INVISIBLE);

                    if (appSearchResult != null && appSearchResult.isSuccess()) {
                        AppSearchResult appInfoAppSearchResult = appSearchResult.getData();
                        List<AppInfo3> items = appInfoAppSearchResult != null ? appInfoAppSearchResult.getItems() : null;

                        if (items != null) {
                            for (AppInfo3 app : items) {
                                if (app.getAppPkgName().equalsIgnoreCase(pkg)) {

                                    showAppInfo(app);
                                    searchStatus = SearchStatus.eSearchStatusSuccess;
                                    searchStatusView.setVisibility(View.INVISIBLE);
                                    break;
                                }
                            }
                        }
                    }

                    if (searchStatus == SearchStatus.eSearchStatusFailed) {
                        searchStatusView.setText(R.string.app_install_dialog_search_failed);
                        searchStatusView.setVisibility(View.VISIBLE);
                        noneIconView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
