/*
 * Builds the top section of an app detail screen: name, icon, size, download count, rating, an
 * expandable description, a screenshot pager and one action button that follows the app's install
 * state. A caller creates the view, fills it through the setters, then calls setData so the button
 * shows the status computed by the inherited updateStatus; refreshStatus repeats that later. While
 * an install runs, the button is swapped for a progress bar and label that onInstallProgress and
 * setInstallProgress keep updated. Description and action-button clicks are reported as
 * "app_detail" CLICK analytics events.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritro.event.AnalyticsEvent;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.assistant.app.data.IAppAdapterItem;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppStateView;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.AppInfoMapper;
import com.xiaomi.mitv.phone.assistant.base.ConnectCheckClickListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ScreenView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.text.DecimalFormat;

/**
 * Relies on AppStateView for updateStatus, performAppAction and the install-progress callback;
 * this class only overrides showStatus and onInstallProgress to draw the result.
 */
public class AppDetailTopView extends AppStateView {

    private View rootView;
    private TextView appNameText;
    private TextView appSizeText;
    private TextView appDownloadText;
    private ImageView appIconView;
    private TextView appRateText;
    private ScreenView screenShotView;
    private TextView contentInfoText;

    private View contentGroup;
    private TextView controlButton;
    private View screenShotMask;

    private View recommentGroup;
    private ProgressBar installProgressBar;
    private TextView progressHitText;
    /**
     * Read by the description click handler, which only expands the text while this is false.
     */
    private boolean expanded = false;
    private Context context;

    /**
     * Raw overview from setData; its package name is attached to the analytics events, and both
     * click handlers skip reporting while it is null.
     */
    private AppInfo.AppOverview appOverview;
    /**
     * Mapped copy of the overview; showStatus reads its package name and refreshStatus re-applies
     * it.
     */
    private AppInfoV2 appInfo;

    /**
     * Both option sets use the same builder settings and differ only in the placeholder drawable:
     * the square app icon for the icon, the loading picture for screenshots.
     */
    private DisplayImageOptions defaultIconOptions;
    private DisplayImageOptions loadingIconOptions;

    public AppDetailTopView(Context context) {
        super(context);
        // Kept because the action-button listener casts it to Activity, so this view must be
        // constructed with an Activity context or construction fails with a ClassCastException.
        this.context = context;
        initOptions();
    }

    private void initOptions() {
        defaultIconOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .c(R.drawable.app_default_square_icon)
                .d(R.drawable.app_default_square_icon)
                .b(true)
                .d(true)
                .build();

        loadingIconOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .c(R.drawable.loading_picture)
                .d(R.drawable.loading_picture)
                .b(true)
                .d(true)
                .build();

        // Views are inflated at the end of initOptions, so the constructor has prepared both
        // option sets and all child views before any setter can be called.
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout to this view, so rootView is this
        // view and every findViewById below searches the inflated children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.app_detail_top_group, this);
        recommentGroup = rootView.findViewById(R.id.app_detail_recomments_group);

        contentGroup = rootView.findViewById(R.id.app_detail_content_group);
        screenShotMask = rootView.findViewById(R.id.app_detail_screentshot_pageview_mask);

        appNameText = rootView.findViewById(R.id.app_name_text);
        appDownloadText = rootView.findViewById(R.id.app_download_text);
        appRateText = rootView.findViewById(R.id.app_rate_text);
        appSizeText = rootView.findViewById(R.id.app_size_text);

        controlButton = rootView.findViewById(R.id.app_control_button);
        installProgressBar = rootView.findViewById(R.id.app_install_progressbar);
        progressHitText = rootView.findViewById(R.id.app_progress_hittext);

        appIconView = rootView.findViewById(R.id.app_icon_image);
        // Placeholder shown until setAppIcon is given a non-empty URL.
        appIconView.setImageResource(R.drawable.app_default_square_icon);

        screenShotView = rootView.findViewById(R.id.app_detail_screentshot_pageview);
        contentInfoText = rootView.findViewById(R.id.app_content_info_text);

        int indicatorInterval = (int) getResources().getDimension(R.dimen.app_detail_screenpageview_indicator_interval);
        int indicatorBottomPadding = (int) getResources().getDimension(R.dimen.margin_45);

        screenShotView.setOverScrollRatio(0.2f);
        screenShotView.setOvershootTension(0.0f);
        screenShotView.setScreenAlignment(0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = indicatorBottomPadding;
        // Places the pager's indicator at the bottom centre, raised by the margin_45 dimension.
        screenShotView.setSeekBarPosition(params);
        screenShotView.setIndicatorInterval(indicatorInterval);
        screenShotView.setCurrentScreen(0);

        ImageView contentButtonIndicator = rootView.findViewById(R.id.app_content_button_indicator);
        final TextView contentButtonText = rootView.findViewById(R.id.app_content_button_text);
        contentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands by raising the line limit to the text's current line count and hiding
                // the "more" label and indicator; nothing here collapses the text again.
                if (!expanded) {
                    int maxLines = contentInfoText.getLineCount();
                    contentInfoText.setMaxLines(maxLines);
                    contentButtonText.setVisibility(GONE);
                    contentButtonIndicator.setVisibility(GONE);
                    if (contentButtonText != null && appOverview != null) {
                        // Sends the label text as the extra, the literal "null" as the action, the
                        // package name as the source and "app" as the target.
                        reportClick(contentButtonText.getText().toString(), "null", appOverview.getPackageName(), "app");
                    }
                }
            }
        });

        contentInfoText.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        // The click handler is wrapped in ConnectCheckClickListener together with the hosting
        // Activity before performAppAction runs.
        controlButton.setOnClickListener(new ConnectCheckClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                performAppAction();

                if (appOverview != null) {
                    // In reportClickWithTag this becomes extra = button label, action = "", target
                    // = "app", source = package name; the value field is skipped because type is
                    // "".
                    reportClickWithTag(controlButton.getText().toString(), "", "app", "", appOverview.getPackageName());
                }
            }
        }, (Activity) context));
    }

    /**
     * The third parameter is sent as the event source; the one caller passes a package name there.
     */
    private void reportClick(String event, String action, String appName, String type) {
        final AnalyticsEvent metric = new AnalyticsEvent.AnalyticsEventBuilder()
                .setEventId("app_detail")
                .setEventType("CLICK")
                .setSource(appName)
                .setTarget(type)
                .setAction(action)
                .setExtra(event)
                .build();
        metric.flush();
    }

    private void reportClickWithTag(String event, String action, String appName, String type, String packageName) {
        AnalyticsEvent.AnalyticsEventBuilder metricBuilder = new AnalyticsEvent.AnalyticsEventBuilder()
                .setEventId("app_detail")
                .setEventType("CLICK")
                .setExtra(event)
                .setTarget(appName)
                .setAction(action)
                .setSource(packageName);
        // An empty or null type leaves the event's value field unset.
        if (!TextUtils.isEmpty(type)) {
            metricBuilder.setValue(type);
        }
        metricBuilder.build().flush();
    }

    public void setAppName(String appName) {
        appNameText.setText(appName);
    }

    public void setAppIcon(String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            // An empty URL does nothing, so the current icon stays; a failed load falls back to
            // the options' placeholder drawable.
            ImageLoader.getInstance().displayImage(iconUrl, appIconView, defaultIconOptions);
        }
    }

    public View getContentView() {
        return this.contentGroup;
    }

    public View getRecommentTitleView() {
        return this.recommentGroup;
    }

    public View getScreenShotView() {
        return screenShotView;
    }

    public View getContentMaskView() {
        return screenShotMask;
    }

    public void setAppSize(int size) {
        DecimalFormat formatter = new DecimalFormat("###.##");
        // Converts bytes to megabytes with at most two decimals: 1,572,864 bytes gives 1.5 and
        // shows "1.5M"; 5,242,880 gives "5M".
        String sizeText = formatter.format(size / 1024.0 / 1024.0) + "M";
        appSizeText.setText(String.format(getResources().getString(R.string.app_size), sizeText));
    }

    public void setAppDownload(long count) {
        DecimalFormat formatter = new DecimalFormat("###.#");
        // Counts above 10000 are shown in units of ten thousand with one decimal: 15000 gives
        // "1.5万"; exactly 10000 stays "10000".
        String countText = count > 10000 ? formatter.format(count / 10000.0) + "万" : Long.toString(count);
        int ten = 10000;
        // Integer division picks the plural quantity: 15000 / 10000 = 1 gives quantity 1, while
        // 25000 gives 2 and so quantity 2, which only counts of 20000 or more reach.
        int grade = (count / ten) > 1 ? 2 : 1;
        appDownloadText.setText(getResources().getQuantityString(R.plurals.app_install_count, grade, countText));
    }

    public void setAppDownload(String downloadCount) {
        // Shows the given text as is, without the formatting of the long overload.
        appDownloadText.setText(downloadCount);
    }

    public void setAppRate(int rate) {
        appRateText.setText(String.format(getResources().getString(R.string.app_rate), rate));
    }

    public void setAppContent(final String content) {
        contentInfoText.setText(content);
    }

    public void setScreenShot(String[] screenShots) {
        // Existing pages are cleared first, so each call replaces the pager contents; with a null
        // or empty array the pager is left empty.
        screenShotView.removeAllScreens();
        if (screenShots != null && screenShots.length > 0) {
            int width = (int) getResources().getDimension(R.dimen.app_detail_screenshot_width_v2);
            int height = (int) getResources().getDimension(R.dimen.app_detail_screenshot_height_v2);

            int length = screenShots.length;
            for (int i = 0; i < length; i++) {
                String url = screenShots[i];
                // Empty URLs are skipped without adding a page.
                if (!TextUtils.isEmpty(url)) {
                    RelativeLayout layout = new RelativeLayout(getContext());
                    ImageView image = new ImageView(getContext());
                    ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    // Every element after index 0 gets a left margin of margin_30, which puts a
                    // gap between neighbouring screenshots.
                    if (i > 0) {
                        RelativeLayout.LayoutParams pageParams = (RelativeLayout.LayoutParams) params;
                        pageParams.leftMargin = (int) getResources().getDimension(R.dimen.margin_30);
                    }
                    image.setLayoutParams(params);
                    // The default screenshot is set directly so the page is not blank before the
                    // image loader applies its own loading placeholder.
                    image.setImageResource(R.drawable.app_detail_default_screenshot);
                    ImageLoader.getInstance().displayImage(url, image, loadingIconOptions);
                    layout.addView(image);
                    screenShotView.addView(layout);
                }
            }

            // Jumps back to the first screenshot after the pages are rebuilt.
            screenShotView.setCurrentScreen(0);
        }
    }

    public void setData(AppInfo.AppOverview appInfo) {
        // The raw overview is kept for analytics, and the mapped AppInfoV2 is what the inherited
        // status logic works from.
        appOverview = appInfo;
        this.appInfo = AppInfoMapper.toAppInfo(appInfo);
        updateStatus(this.appInfo);
    }

    public void refreshStatus() {
        // Does nothing until setData has supplied an app.
        if (appInfo != null) {
            updateStatus(appInfo);
        }
    }

    @Override
    protected void showStatus(IAppAdapterItem.STATUS status) {
        Log.d("AppDetailInfoViewV2", "updateStatus " + status + " pkgName = " + appInfo.getAppPkgName());
        // During install or waiting the button is made INVISIBLE rather than GONE, so it keeps its
        // space and the progress bar and label take its place without shifting the layout.
        if (status == IAppAdapterItem.STATUS.INSTALLING
                || status == IAppAdapterItem.STATUS.WAITING) {
            installProgressBar.setVisibility(VISIBLE);
            progressHitText.setVisibility(VISIBLE);
            controlButton.setVisibility(INVISIBLE);
        } else {
            installProgressBar.setVisibility(INVISIBLE);
            progressHitText.setVisibility(INVISIBLE);
            controlButton.setVisibility(VISIBLE);
        }
        switch (status) {
            // Any status other than UPDATE, OPEN, INSTALLING or WAITING shows the install-to-TV
            // label and style.
            default:
                controlButton.setText(R.string.install_app_to_tv);
                controlButton.setBackgroundResource(R.drawable.shape_b_f8f8f8_r_4_s_0_5_5f98f2);
                controlButton.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                break;
            case UPDATE:
                controlButton.setText(R.string.open_update);
                controlButton.setBackgroundResource(R.drawable.shape_b_f8f8f8_r_4_s_0_5_ff836e);
                controlButton.setTextColor(context.getResources().getColor(R.color.color_FF836E));
                break;
            case OPEN:
                controlButton.setText(R.string.open_app);
                controlButton.setBackgroundResource(R.drawable.shape_b_f8f8f8_s_0_5_666_r_4);
                controlButton.setTextColor(context.getResources().getColor(R.color.color_446EFF));
                break;
            case INSTALLING:
            case WAITING:
                // Registers this view for the package's install updates, which reach it through
                // onInstallProgress, then seeds the bar from the progress already known.
                AppOperationManager.getInstance().setInstallListener(appInfo.getAppPkgName(), this);
                Pair<Integer, Integer> progress = AppOperationManager.getInstance().getInstallProgress(appInfo.getAppPkgName());
                // The pair's first value is the divisor, so a missing pair or a first value of 0
                // shows the waiting state instead; for example second 30 and first 120 gives 0.25.
                if (progress == null || progress.first == 0) {
                    Log.d("AppDetailInfoViewV2", "progress 0");
                    setInstallProgress(0);
                } else {
                    Log.d("AppDetailInfoViewV2", "progress :" + progress.second + ", " + progress.first);
                    setInstallProgress((float) progress.second / (float) progress.first);
                }
                break;
        }
    }

    @Override
    protected void onInstallProgress(float progress) {
        setInstallProgress(progress);
    }

    public void setInstallProgress(float progress) {
        Log.d("AppDetailInfoViewV2", "setInstallProgress:" + progress);
        // Exactly 0 means queued: the progress label shows the waiting text instead of progress.
        if (progress == 0f) {
            progressHitText.setText(R.string.wait_to_install);
            controlButton.setBackgroundResource(R.drawable.shape_b_f8f8f8_r_4_s_0_5_5f98f2);
            controlButton.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        } else {
            // Converts the fraction to a whole percent capped at 100: 0.375 gives 37, and 1.2
            // gives 120, which is clamped to 100.
            int progressPercent = (int) (progress * 100);
            progressPercent = progressPercent > 100 ? 100 : progressPercent;
            installProgressBar.setProgress(progressPercent);
            progressHitText.setText(R.string.app_intalling);
        }
    }
}
