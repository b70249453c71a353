/*
 * Builds the app detail header. initViews inflates the layout into this view and caches its
 * children, including the control button, progress bar and hint text that the base class's
 * setDisplayStatus drives. Callers then fill the header through the setters, which format counts
 * and sizes, load the icon and screenshots by URL, and rebuild the screenshot pager. A tap on the
 * content group goes to ContentToggleListener, which reads contentExpanded and contentInfoText
 * directly, so those two stay package-visible.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.b.DisplayImageOptions;
import com.b.a.b.ImageLoader;
import com.b.a.b.e_2;
import com.b.a.b.a.ImageScaleType;
import com.xiaomi.mitv.assistantcommon.AppUsageIds;
import com.xiaomi.mitv.assistantcommon.DimenIds;
import com.xiaomi.mitv.assistantcommon.DrawableRes;
import com.xiaomi.mitv.assistantcommon.LayoutIds;
import com.xiaomi.mitv.assistantcommon.StringIds;
import com.xiaomi.mitv.assistantcommon.ViewIds;

import java.text.DecimalFormat;

public class AppDetailView extends AppInstallBaseView {
    private View contentRoot;
    // 推荐/内容视图
    private View recommentGroup;
    private View contentGroup;
    private View contentMaskView;
    // 名称
    private TextView nameText;
    // 下载次数
    private TextView downloadText;
    // 评分
    private TextView rateText;
    // 应用大小
    private TextView sizeText;
    private ImageView iconView;
    // 应用截图集
    private ScreenView screenShotPager;
    // 应用详情
    TextView contentInfoText;
    /**
     * Image options for the icon and the screenshots. They are built only after super() returns,
     * which is after initViews has run, and are first used by setAppIcon or setScreenShot.
     */
    private DisplayImageOptions iconDisplayOptions;
    private DisplayImageOptions screenShotDisplayOptions;

    /**
     * This explicit initializer runs after the base constructor, so any value initViews wrote here
     * would be reset to false. ContentToggleListener only expands the text while this is false.
     */
    boolean contentExpanded = false;

    public AppDetailView(Context context) {
        // The base constructor calls initViews, so every view is found before initImageOptions
        // builds the loader options.
        super(context);
        initImageOptions();
    }

    private void initImageOptions() {
        // Both option sets use the same e_2 call chain and differ only in the drawable passed to c
        // and d: the square icon here, loading_picture for screenshots.
        iconDisplayOptions = new e_2()
                .a(ImageScaleType.IN_SAMPLE_INT)
                .c(DrawableRes.app_default_square_icon)
                .d(DrawableRes.app_default_square_icon)
                .b(true)
                .d(true)
                .a();

        screenShotDisplayOptions = new e_2()
                .a(ImageScaleType.IN_SAMPLE_INT)
                .c(DrawableRes.loading_picture)
                .d(DrawableRes.loading_picture)
                .b(true)
                .d(true)
                .a();
    }

    @Override
    public void initViews() {
        // With this as the root, inflate attaches the layout and returns this view itself, which
        // is why the cast to RelativeLayout holds. Every lookup below therefore searches this
        // view's own children.
        contentRoot = (android.widget.RelativeLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.app_detail_top_group, this);
        recommentGroup = contentRoot.findViewById(ViewIds.app_detail_recomments_group);
        contentGroup = contentRoot.findViewById(ViewIds.app_detail_content_group);
        contentMaskView = contentRoot.findViewById(ViewIds.app_detail_screentshot_pageview_mask);
        nameText = (TextView) contentRoot.findViewById(ViewIds.app_name_text);
        downloadText = (TextView) contentRoot.findViewById(ViewIds.app_download_text);
        rateText = (TextView) contentRoot.findViewById(ViewIds.app_rate_text);
        sizeText = (TextView) contentRoot.findViewById(ViewIds.app_size_text);
        // These three fields belong to the base class and must be assigned here, because
        // setDisplayStatus dereferences them.
        controlButton = (TextView) contentRoot.findViewById(ViewIds.app_control_button);
        progressBar = (ProgressBar) contentRoot.findViewById(ViewIds.app_install_progressbar);
        hintText = (TextView) contentRoot.findViewById(ViewIds.app_progress_hittext);
        iconView = (ImageView) contentRoot.findViewById(ViewIds.app_icon_image);
        iconView.setImageResource(DrawableRes.app_default_square_icon);
        screenShotPager = (ScreenView) contentRoot.findViewById(ViewIds.app_detail_screentshot_pageview);
        contentInfoText = (TextView) contentRoot.findViewById(ViewIds.app_content_info_text);
        // The bar starts with a maximum of zero, so it shows no progress until a caller sets a
        // range.
        progressBar.setMax(0);
        Resources res = getResources();
        // Dimensions come back as pixel floats and are truncated to int.
        int indicatorInterval = (int) res.getDimension(DimenIds.app_detail_screenpageview_indicator_interval);
        int contentPaddingBottom = (int) res.getDimension(DimenIds.margin_45);
        screenShotPager.setOverScrollRatio(0.2f);
        screenShotPager.setOvershootTension(0);
        screenShotPager.setScreenAlignment(0);
        // Anchors the pager's seek bar at the bottom centre, lifted by the margin_45 dimension.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER
        );
        params.bottomMargin = contentPaddingBottom;
        screenShotPager.setSeekBarPosition(params);
        screenShotPager.setIndicatorInterval(indicatorInterval);
        screenShotPager.setCurrentScreen(0);
        // 点击展开应用详情
        ImageView indicatorView = (ImageView) contentRoot.findViewById(ViewIds.app_content_button_indicator);
        TextView indicatorText = (TextView) contentRoot.findViewById(ViewIds.app_content_button_text);
        // A tap anywhere in the content group expands the description. The indicator image and
        // label are passed along so the listener can hide them.
        contentGroup.setOnClickListener(new ContentToggleListener(this, indicatorText, indicatorView));
        // Watches layout changes of the description text, handing the listener this view.
        contentInfoText.addOnLayoutChangeListener(new ContentLayoutChangeListener(this));
    }

    public View getContentMaskView() {
        return contentMaskView;
    }

    public View getContentView() {
        return contentGroup;
    }

    public View getRecommentTitleView() {
        return recommentGroup;
    }

    public View getScreenShotView() {
        return screenShotPager;
    }


    /**
     * 设置应用内容
     */
    public void setAppContent(String content) {
        contentInfoText.setText(content);
    }

    /**
     * 设置应用下载次数
     */
    public void setAppDownload(long downloadCounts) {
        // Scales the count to units of ten thousand with at most one decimal: 25000 formats as
        // "2.5" and 20000 as "2".
        DecimalFormat format = new DecimalFormat("###.#");
        String formatCount = format.format((float) downloadCounts / 10000);
        // Integer division picks the plural quantity. 25000 gives 2, so quantity 2, while 15000
        // gives 1, so quantity 1 even though it displays as 1.5.
        int quantity = downloadCounts / 10000 > 1 ? 2 : 1;
        formatCount = formatCount + "万";
        downloadText.setText(getResources().getQuantityString(AppUsageIds.app_install_count, quantity, formatCount));
    }

    /**
     * 设置应用图标
     */
    public void setAppIcon(String url) {
        // Null or empty URLs are skipped, leaving the image already shown, which is initially the
        // default icon set in initViews.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, iconView, iconDisplayOptions);
        }
    }

    /**
     * 设置应用名称
     */
    public void setAppName(String name) {
        nameText.setText(name);
    }

    /**
     * 设置应用评分
     */
    public void setAppRate(int rateNumber) {
        // The rate string resource is a format pattern that takes the integer score.
        rateText.setText(String.format(getResources().getString(StringIds.app_rate), rateNumber));
    }

    /**
     * 设置应用大小
     */
    public void setAppSize(int sizeBytes) {
        DecimalFormat format = new DecimalFormat("###.##");
        // Bytes are divided by 1024 * 1024 and shown with up to two decimals: 1572864 becomes
        // "1.5M" and 5242880 becomes "5M".
        String formatSize = format.format((double) sizeBytes / (1024 * 1024));
        formatSize = formatSize + "M";
        sizeText.setText(String.format(getResources().getString(StringIds.app_size), formatSize));
    }

    /**
     * 设置应用截图集合
     */
    public void setScreenShot(String[] screenshots) {
        // Old screens are cleared first, so a null or empty array leaves the pager empty.
        screenShotPager.removeAllScreens();
        if (screenshots != null && screenshots.length > 0) {
            Resources res = getResources();
            int width = (int) res.getDimension(DimenIds.app_detail_screenshot_width_v2);
            int height = (int) res.getDimension(DimenIds.app_detail_screenshot_height_v2);
            int screenNum = screenshots.length;
            for (int i = 0; i < screenNum; i++) {
                String url = screenshots[i];
                // Empty URLs are skipped, but i still counts them when the left margin is chosen
                // below.
                if (!TextUtils.isEmpty(url)) {
                    android.widget.RelativeLayout screenGroup = new android.widget.RelativeLayout(getContext());
                    ImageView imageView = new ImageView(getContext());
                    // Unqualified LayoutParams resolves to RelativeLayout.LayoutParams through the
                    // inherited type, which matches the RelativeLayout parent each image is added
                    // to.
                    LayoutParams params = new LayoutParams(width, height);
                    // Every screenshot after index 0 is spaced from the previous one by margin_30.
                    if (i > 0) {
                        int leftMargin = (int) res.getDimension(DimenIds.margin_30);
                        params.leftMargin = leftMargin;
                    }
                    imageView.setLayoutParams(params);
                    // A local placeholder is shown until the loader fills the image from the URL.
                    imageView.setImageResource(DrawableRes.app_detail_default_screenshot);
                    ImageLoader.getInstance().displayImage(url, imageView, screenShotDisplayOptions);
                    screenGroup.addView(imageView);
                    screenShotPager.addView(screenGroup);
                }
            }

            // 设置第一屏
            screenShotPager.setCurrentScreen(0);
        }
    }
}
