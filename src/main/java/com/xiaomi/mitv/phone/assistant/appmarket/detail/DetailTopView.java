/*
 * Provides the header view for an app's detail page. It inflates the layout and formats the name,
 * size, download count, rating and icon. It also runs a screenshot pager, a description that
 * expands once on tap, and an action button. setData stores the overview and its AppInfoV2 form
 * and passes that to the inherited bindAppInfo. Later status changes arrive in onStatusChanged,
 * which swaps the button label and colours or shows install progress. onStatusChanged reads
 * appInfo, so setData must come first. Expand and action-button clicks are reported as TrackEvents
 * for the page "app_detail".
 */
package com.xiaomi.mitv.phone.assistant.appmarket.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.assistant.app.data.IAppAdapterItem;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppStateView;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.AppInfoConverter;
import com.xiaomi.mitv.phone.assistant.base.ConnectCheckClickListener;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ScreenView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.text.DecimalFormat;

import track.TrackEvent;

public class DetailTopView extends AppStateView {
    private Context context;
    private DisplayImageOptions iconOptions;
    private DisplayImageOptions screenShotOptions;
    private TextView nameView, rateView, sizeView, downloadView, actionButton,
            progressTextView, contentTextView;
    private ImageView iconView;
    private ProgressBar progressBar;
    private View rootView, recommentTitleView, contentView, contentMaskView;
    private ScreenView screenShotView;
    /**
     * Set once the description is expanded and never reset, so expanding and its tracking happen
     * at most once per view.
     */
    private boolean expanded = false;

    // App info
    private AppInfoV2 appInfo;
    /**
     * Both appOverview and appInfo are set only in setData. appOverview supplies the package for
     * click tracking; appInfo is the converted form used for binding and status callbacks.
     */
    private AppInfo.AppOverview appOverview;

    /**
     * The context must be an Activity, because the action-button listener casts it. initViews runs
     * at the end of initImageOptions, so all views exist once the constructor returns.
     */
    public DetailTopView(Context context) {
        super(context);
        this.context = context;
        initImageOptions();
    }

    /**
     * Both option sets cache in memory and on disk. When a URL is empty or loading fails, icons
     * fall back to the app-icon drawable and screenshots to a load placeholder.
     */
    private void initImageOptions() {
        iconOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.tv_assistant_app_icon)
                .showImageOnFail(R.drawable.tv_assistant_app_icon)
                .cacheInMemory(true).cacheOnDisk(true).build();

        screenShotOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.loadimage)
                .showImageOnFail(R.drawable.loadimage)
                .cacheInMemory(true).cacheOnDisk(true).build();

        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout to it, so rootView is this view
        // itself.
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_activity_detail_activity_v2, this);

        recommentTitleView = rootView.findViewById(R.id.recomment_title); // Title of the recommended apps list
        contentView = rootView.findViewById(R.id.content_view); // Area showing the app description
        contentMaskView = rootView.findViewById(R.id.content_mask_view); // Translucent mask over the description

        nameView = (TextView) rootView.findViewById(R.id.app_name);
        downloadView = (TextView) rootView.findViewById(R.id.app_download_count);
        rateView = (TextView) rootView.findViewById(R.id.app_rate);
        sizeView = (TextView) rootView.findViewById(R.id.app_size);
        actionButton = (TextView) rootView.findViewById(R.id.app_action_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.app_download_progress_bar);
        progressTextView = (TextView) rootView.findViewById(R.id.progress_text);

        iconView = (ImageView) rootView.findViewById(R.id.app_icon);
        // This default icon stays until setAppIcon gets a non-empty URL.
        iconView.setImageResource(R.drawable.tv_assistant_app_icon);

        screenShotView = (ScreenView) rootView.findViewById(R.id.screen_view);
        contentTextView = (TextView) rootView.findViewById(R.id.content_text_view);

        // Dimensions converted to whole pixels: the first sets the indicator interval, the second
        // the indicator's bottom margin.
        int auto_scroll_interval = (int) getResources().getDimension(R.dimen.dp_10);
        int seekbar_bottom_margin = (int) getResources().getDimension(R.dimen.dp_15);
        screenShotView.setOverScrollRatio(0.2f);
        screenShotView.setOvershootTension(0.0f);
        screenShotView.setScreenAlignment(0);
        FrameLayout.LayoutParams indicatorParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParam.bottomMargin = seekbar_bottom_margin;
        screenShotView.setSeekBarPosition(indicatorParam);
        screenShotView.setIndicatorInterval(auto_scroll_interval);
        screenShotView.setCurrentScreen(0);

        final ImageView expandIcon = (ImageView) rootView.findViewById(R.id.expand_icon);
        final TextView expandHint = (TextView) rootView.findViewById(R.id.expand_hint);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expand the full description once
                if (!expanded) {
                    expanded = true;
                    // Raising the line limit to the current line count shows the whole text. The
                    // hint and icon are hidden because nothing collapses the text again.
                    contentTextView.setMaxLines(contentTextView.getLineCount());
                    expandHint.setVisibility(View.GONE);
                    expandIcon.setVisibility(View.GONE);

                    // Report "expand" click events
                    if (expandHint != null && appOverview != null) {
                        // The hint's visible text becomes the event name, with the literal "null"
                        // as the ad info.
                        trackButtonClick(expandHint.getText().toString(), "null",
                                appOverview.getPackageName(), "app");
                    }
                }
            }
        });

        contentTextView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int
                    oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        // Execute action
        actionButton.setOnClickListener(new ConnectCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction();

                // Report click events
                if (appOverview != null) {
                    // The button's label is read after performAction returns, and it becomes the
                    // event name.
                    trackButtonClickWithExtra(actionButton.getText().toString(), "", "app", "",
                            appOverview.getPackageName());
                }
            }
        }, (Activity) context));
    }

    public View getContentMaskView() {
        return contentMaskView;
    }

    public View getContentView() {
        return contentView;
    }

    public View getRecommentTitleView() {
        return recommentTitleView;
    }

    public View getScreenShotView() {
        return screenShotView;
    }

    /**
     * Does nothing before setData. The activity calls it from onResume to refresh the button
     * state.
     */
    public void rebindAppInfo() {
        if (appInfo != null) {
            bindAppInfo(appInfo);
        }
    }

    public void setAppContent(String desc) {
        contentTextView.setText(desc);
    }

    public void setAppDownload(long count) {
        DecimalFormat df = new DecimalFormat("###.#");
        // Counts above 10000 are shown in units of 10000 with one decimal plus the suffix, so
        // 25300 gives "2.5". Smaller counts print whole.
        String value = count > 10000 ? df.format(count / 10000.0) + "万" : Long.toString
                (count);
        // Integer division picks the plural quantity: any count below 20000 gives 1, e.g. 15000
        // gives 1, while 25300 gives 2.
        int quantity = count / 10000 <= 1 ? 1 : 2;
        downloadView.setText(getResources().getQuantityString(R.plurals.mitv_download_count,
                quantity, value));
    }

    public void setAppDownload(String desc) {
        downloadView.setText(desc);
    }

    public void setAppIcon(String url) {
        // Null or empty URLs are skipped, so the default icon remains.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, iconView, iconOptions);
        }
    }

    public void setAppName(String appName) {
        nameView.setText(appName);
    }

    public void setAppRate(int rate) {
        rateView.setText(String.format(getResources().getString(R.string.mitv_rate_score), rate));
    }

    public void setAppSize(int size) {
        DecimalFormat df = new DecimalFormat("###.##");
        // Bytes are shown in units of 1024×1024 with up to two decimals, e.g. 5767168 gives
        // "5.5M".
        String value = df.format(size / (1024.0 * 1024.0)) + "M";
        sizeView.setText(String.format(getResources().getString(R.string.mitv_app_size), value));
    }

    public void setData(AppInfo.AppOverview data) {
        appOverview = data;
        // The raw overview is kept for click tracking, and the converted AppInfoV2 is bound and
        // kept for rebindAppInfo and status callbacks.
        appInfo = AppInfoConverter.toAppInfoV2(data);
        bindAppInfo(appInfo);
    }

    /**
     * Set installation progress
     *
     * @param progress Progress[0,1]
     */
    public void setInstallProgress(float progress) {
        new StringBuilder().append("setInstallProgress:").append(progress);
        // Exactly 0 means the install has not started, so the waiting label is shown with an empty
        // bar.
        if (progress == 0.0f) {
            progressBar.setProgress(0);
            progressTextView.setText(R.string.mitv_app_waiting);
        } else {
            // Non-zero progress is scaled to a truncated percentage, e.g. 0.456 gives 45. Values
            // above 1 are capped at 100.
            int progressInt = (int) (progress * 100);
            if (progressInt > 100) {
                progressInt = 100;
            }

            progressBar.setProgress(progressInt);
            progressTextView.setText(R.string.mitv_installling);
        }
    }

    public void setScreenShot(String[] images) {
        // Old screens are removed first, so repeated calls replace the pager's content rather than
        // append to it.
        screenShotView.removeAllScreens();
        if (images != null && images.length > 0) {
            int width = (int) getResources().getDimension(R.dimen.dp_230);
            int height = (int) getResources().getDimension(R.dimen.dp_129);

            for (int i = 0; i < images.length; i++) {
                String url = images[i];
                if (!TextUtils.isEmpty(url)) {
                    RelativeLayout containerLayout = new RelativeLayout(getContext());
                    ImageView image = new ImageView(getContext());
                    RelativeLayout.LayoutParams layoutParans = new RelativeLayout.LayoutParams
                            (width, height);
                    // The margin depends on the source index, so every image taken after index 0
                    // is spaced from the one before it.
                    if (i > 0) {
                        layoutParans.leftMargin = (int) getResources().getDimension(2131165793);
                    }

                    image.setLayoutParams(layoutParans);
                    // The placeholder shows until the loader finishes or falls back.
                    image.setImageResource(R.drawable.loadimage_240_140);
                    ImageLoader.getInstance().displayImage(url, image, screenShotOptions);

                    containerLayout.addView(image);
                    screenShotView.addView(containerLayout);
                }
            }

            // Returns the pager to the first screenshot after rebuilding it.
            screenShotView.setCurrentScreen(0);
        }
    }

    private void trackButtonClick(String name, String adinfo, String packageName,
                                  String type) {
        new TrackEvent.TrackEventBuilder()
                .setPage("app_detail")
                .setAction("CLICK")
                .setName(name)
                .setType(type)
                .setAdInfo(adinfo)
                .setPackageName(packageName)
                .build()
                .report();
    }

    private void trackButtonClickWithExtra(String name, String adinfo, String type, String extra,
                                           String packageName) {
        TrackEvent.TrackEventBuilder builder = new TrackEvent.TrackEventBuilder()
                .setPage("app_detail")
                .setAction("CLICK")
                .setName(name)
                .setType(type)
                .setAdInfo(adinfo)
                .setPackageName(packageName);
        // The extra is attached only when non-empty. The action button passes "", so its events
        // carry none.
        if (TextUtils.isEmpty(extra)) {
            builder.build().report();
        } else {
            builder.setExtra(extra).build().report();
        }
    }

    @Override
    protected void onStatusChanged(IAppAdapterItem.STATUS status) {
        // This assumes appInfo is set, so setData must run before any status change reaches this
        // view.
        new StringBuilder().append("updateStatus ").append(status).append(" pkgName = ")
                .append(appInfo.getAppPkgName());

        // WAITING and INSTALLING show the progress bar and text in place of the action button.
        // INVISIBLE keeps the button's space, so the header does not shift when the state flips.
        if (status == IAppAdapterItem.STATUS.INSTALLING
                || status == IAppAdapterItem.STATUS.WAITING) {
            progressBar.setVisibility(VISIBLE);
            progressTextView.setVisibility(VISIBLE);
            actionButton.setVisibility(INVISIBLE);
        } else {
            progressBar.setVisibility(INVISIBLE);
            progressTextView.setVisibility(INVISIBLE);
            actionButton.setVisibility(VISIBLE);
        }

        switch (status) {
            case UPDATE:
                actionButton.setText(R.string.mitv_update_share);
                actionButton.setBackgroundResource(R.drawable.common_tv_btn_green_style_2);
                actionButton.setTextColor(context.getResources().getColor(R.color.green_main));
                break;
            case OPEN:
                actionButton.setText(R.string.mitv_open_share);
                actionButton.setBackgroundResource(R.drawable.common_tv_btn_blue_style_3);
                actionButton.setTextColor(context.getResources().getColor(R.color.blue_main));
                break;
            case WAITING:
            case INSTALLING:
                // Registers this view as the package's install listener, then shows the stored
                // progress right away instead of waiting for the next callback.
                AppOperationManager.getInstance().setInstallListener(appInfo.getAppPkgName(), this);
                Pair<Integer, Integer> installProgress = AppOperationManager.getInstance().getInstallProgress(appInfo.getAppPkgName());
                // A null pair or a zero first value shows the waiting state, which also avoids
                // dividing by zero. Example: second 30 over first 120 gives 0.25, shown as 25.
                if (installProgress != null && installProgress.first != 0) {
                    new StringBuilder().append("progress :").append(installProgress.second).append(", ")
                            .append(installProgress.first);
                    setInstallProgress((float) installProgress.second / installProgress.first);
                } else {
                    this.setInstallProgress(0f);
                }
                break;
            default:
                // Any status not matched above, including those with no special case, shows the
                // install label in the white style.
                actionButton.setText(R.string.mitv_install);
                actionButton.setBackgroundResource(R.drawable.common_tv_btn_blue_style_1);
                actionButton.setTextColor(context.getResources().getColor(R.color.white_main));
                break;
        }
    }

    @Override
    protected void updateProgress(float progress) {
        // Progress callbacks are forwarded unchanged; setInstallProgress expects a fraction from 0
        // to 1.
        this.setInstallProgress(progress);
    }
}
