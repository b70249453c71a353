/*
 * Renders one row of an app list, with icon, name, version and a size-or-source line, inside a
 * SwipeLayout that slides left to reveal update and/or uninstall buttons behind the row. bindData
 * fills the row from an AppInfo.AppOverview kept in the inherited data field. It then lays out the
 * hidden buttons for that app's status through updateExpandButtons and restores the open or closed
 * position from app.checked. Swipe callbacks wired in initViews show, fade and hide the buttons
 * and write the open state back into data.checked, so a rebound row returns in the same position.
 * Taps on the row, the status control and the hidden buttons go to this view's listeners.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.tvassistant.util.SystemAppIcons;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.text.DecimalFormat;

import com.bumptech.glide.Glide;

/**
 * app列表项视图
 */

public class AppListItemView extends AppItemView{

    private RelativeLayout rootLayout;

    // 基本信息
    private TextView nameText; // 应用名称
    private TextView versionText; // 应用版本
    private TextView frequencyText; // 应用大小或来源
    private ImageView iconImage; // 应用图标

    /**
     * Horizontal distance in pixels between the closed and fully open swipe positions.
     * updateExpandButtons sets it, and onPositionChanged uses it to turn drag distance into button
     * alpha. It stays 0 until the first bind.
     */
    private int swipeOffset = 0;

    // 操作
    private View updateButton; // 更新按钮
    private View uninstallButton; // 卸载按钮
    private View iconGroup; // 图标区域
    private View contentGroup; // 内容区域
    private View dividerLine; // 底部分隔线
    SwipeLayout swipeLayout; // 滑动展示更新/卸载按钮

    /**
     * Image-loader options that show the default square icon for empty or failed loads and cache
     * in memory and on disk; built once in the constructor.
     */
    private DisplayImageOptions iconOptions;

    /**
     * Receives update, uninstall and status-control clicks; while null, those clicks are ignored.
     */
    OnAppCtrlBtnClickListener ctrlBtnListener;
    /**
     * Set through the overridden setOnClickListener and called only from onSwipeCancel.
     */
    private OnClickListener itemClickListener;

    public AppListItemView(Context context) {
        super(context);

        // 初始化图标显示
        initIconOptions();

    }

    @Override
    protected boolean shouldStyleControl() {
        return true;
    }

    public View getDividerView() {
        return dividerLine;
    }

    public TextView getFrequencyView() {
        return this.frequencyText;
    }

    public View getIconView() {
        return this.iconGroup;
    }

    public TextView getNameText() {
        return this.nameText;
    }

    public TextView getVersionText() {
        return this.versionText;
    }

    public void collapse() {
        collapse(true);
    }

    /**
     * With animate true the layout scrolls to position 0, the normal closed position. Otherwise
     * the jump is posted, so it runs later on the UI thread, and the uninstall button's alpha is
     * set straight to 0 to match the closed state.
     */
    public void collapse(boolean animate) {
        // 普通状态滚动
        if (animate) {
            swipeLayout.smoothMoveTo(0);
        } else {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setToPosition(0);
                    uninstallButton.setAlpha(0f);
                }
            });
        }
    }

    /**
     * Returns true when the swipe layout is away from its normal position.
     */
    public boolean isClosed() {
        return !swipeLayout.isAtNormalPosition();
    }

    /**
     * Does nothing for a null app. setData is called first, ahead of updateExpandButtons, which
     * reads the inherited data field.
     */
    public void bindData(AppInfo.AppOverview app) {
        if (app == null) {
            return;
        }

        setData(app);

        // Icon source, first match wins: a bundled resource for a system app that SystemAppIcons
        // knows, then the icon URL, then the APK's drawable, then the default square icon. Every
        // path loads through Glide with 10 px rounded corners.
        if (app.isSystem() && SystemAppIcons.hasIcon(app.getPackageName())) {
            Glide.with(iconImage.getContext()).load(SystemAppIcons.getIconRes(app.getPackageName()))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(iconImage);
        } else {
            if (app.getIconUrl() != null) {
                Glide.with(iconImage.getContext()).load(app.getIconUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                        .into(iconImage);
            } else {
                if (app.apkDrawable != null) {
                    Glide.with(iconImage.getContext()).load(app.apkDrawable)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                            .into(iconImage);

                } else {
                    Glide.with(iconImage.getContext()).load(R.drawable.app_default_square_icon)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                            .into(iconImage);
                }
            }

        }

        nameText.setText(app.getAppName());


        // Phone APK files get a single-line name capped at a fixed dimension width.
        if(app.isPhoneApkFile()){ //手机的apk文件
            nameText.setSingleLine();
            int width = getResources().getDimensionPixelSize(R.dimen.apk_list_view_item_name_width);
            nameText.setMaxWidth(width);
        }

        // System apps show a fixed label. Other apps show the version name through the
        // nocolon_app_version template, or the app_version template for phone APK files. When the
        // version name is empty, the subtitle is shown instead.
        if (app.isSystem()) {
            versionText.setText(getResources().getString(R.string.app_system));
        } else {
            if (!TextUtils.isEmpty(app.getVersionName())) {
                if(app.isPhoneApkFile()){
                    versionText.setText(String.format(getResources().getString(R.string.app_version),app.getVersionName()));
                } else {
                    versionText.setText(String.format(getResources().getString(R.string.nocolon_app_version), app.getVersionName()));
                }
            } else {
                versionText.setText(app.getSubTitle());
            }
        }

        // Up to two decimals with no trailing zeros and no grouping, e.g. 3.5 rather than 3.50.
        DecimalFormat df = new DecimalFormat("###.##");

        String spaceTxt = null;

        // getSize is divided as bytes and getSpace as kilobytes. For example, size 3670016 gives
        // 3670016 / 1048576 = 3.5, shown as "3.5MB"; size 0 with space 2048 gives 2048 / 1024 =
        // "2MB". When neither is positive, the failure message is shown.
        if (app.getSize() > 0) {
            spaceTxt = df.format(app.getSize() / 1048576.0) + "MB";
        } else if (app.getSpace() > 0) {
            spaceTxt = df.format(app.getSpace() / 1024.0) + "MB";
        } else {
            spaceTxt = getResources().getString(R.string.app_message_failed);
        }

        // Phone APK files show the size and force the line visible. Other apps show it too, but
        // for system apps it is replaced by a fixed source label.
        if(app.isPhoneApkFile()){ //手机的apk文件
            frequencyText.setText(spaceTxt);
            frequencyText.setVisibility(VISIBLE);
        } else {
            frequencyText.setText(spaceTxt);

            if (app.isSystem()) {
                frequencyText.setText(R.string.app_from_xiaomi);
            }
        }


        // Buttons are laid out for the new status before the position is restored, so the swipe
        // offset already fits this app.
        updateExpandButtons();

        boolean isClosed = isClosed();

        // checked records whether the row was left fully open; the position is restored without
        // animation so a rebound row appears in place at once.
        if (app.checked) {
            expand(false);
        } else {
            collapse(false);
        }

        setDisplayStatus(app.getDisplayStatus());

    }

    public void expand() {
        expand(true);
    }

    /**
     * Mirror of collapse: position -1 is the fully open position, and the non-animated path makes
     * the uninstall button fully opaque.
     */
    public void expand(boolean animate) {
        // 完全展示状态滚动
        if (animate) {
            swipeLayout.smoothMoveTo(-1);
        } else {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setToPosition(-1);
                    uninstallButton.setAlpha(1f);
                }
            });
        }
    }

    /**
     * The swipe direction is set to 0 only when enabling; disabling leaves the direction as it
     * was.
     */
    public void setCanSwipe(boolean canSwipe) {
        swipeLayout.setCanSwipe(canSwipe);
        if (canSwipe) {
            swipeLayout.setSwipeDirection(0);
        }
    }

    public void setContentBackgroundResId(int resId) {
        contentGroup.setBackgroundResource(resId);
    }

    public void setOnAppCtrlBtnClickListener(OnAppCtrlBtnClickListener ctrlBtnListener) {
        this.ctrlBtnListener = ctrlBtnListener;
    }

    /**
     * Overrides View.setOnClickListener so the listener is never attached to the view itself. The
     * swipe layout's onSwipeCancel calls it instead, so a touch that never becomes a swipe acts as
     * a row click.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Applies one visibility to both hidden buttons and the swipe layout together.
     */
    public void setRootViewVisibility(int visibility) {
        updateButton.setVisibility(visibility);
        uninstallButton.setVisibility(visibility);

        swipeLayout.setVisibility(visibility);
    }

    /**
     * The update button's tag caches the current layout: 1 means update and uninstall are both
     * laid out, 0 means uninstall only. Margins and the swipe offset change only when the status
     * needs the other layout, so repeated binds do no layout work. The tag must be set before this
     * runs; initViews sets it to -1, so the first bind applies either layout.
     */
    private void updateExpandButtons() {
        // No layout work happens until data is set.
        if (data != null) {

            int state = (int) updateButton.getTag();
            RelativeLayout.LayoutParams param;

            int updateButtonRightMargin = (int) getResources().getDimension(R.dimen.app_listitem_expadn_btn_update_rightmargin);
            int uninstallButtonRightMargin = (int) getResources().getDimension(R.dimen.app_listitem_expadn_btn_uninstall_rightmargin);

            // 状态为3时同时展示更新与卸载按钮，否则只展示卸载按钮
            if (data.getStatus() == 3) {
                if (state != 1) {
                    // 需要设置update button
                    param = (RelativeLayout.LayoutParams) updateButton.getLayoutParams();
                    // 调整右边距
                    param.rightMargin = updateButtonRightMargin;
                    updateButton.setLayoutParams(param);

                    param = (RelativeLayout.LayoutParams) uninstallButton.getLayoutParams();
                    // 调整右边距
                    param.rightMargin = uninstallButtonRightMargin;
                    uninstallButton.setLayoutParams(param);

                    // 调节按钮状态
                    updateButton.setTag(1);
                    // The two-button layout uses the wider scroll width as the open distance.
                    swipeOffset = (int) getResources().getDimension(R.dimen.app_listitem_expand_scroll_width);

                    swipeLayout.setSwipeOffsets(swipeOffset,0);


                }
            } else {
                if (state != 0) {
                    // 需要调整uninstall button 的rightMargin
                    param = (RelativeLayout.LayoutParams) uninstallButton.getLayoutParams();
                    // 调整右边距
                    param.rightMargin = updateButtonRightMargin;
                    uninstallButton.setLayoutParams(param);

                    updateButton.setTag(0);
                    swipeOffset = (int) getResources().getDimension(R.dimen.app_listitem_expand_small_scroll_width);
                    swipeLayout.setSwipeOffsets(swipeOffset,0);
                }
            }
        }
    }

    private void initIconOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);


        int defaultIconId = R.drawable.app_default_square_icon;

        builder.showImageForEmptyUri(defaultIconId)
                .showImageOnFail(defaultIconId).cacheInMemory(true)
                .cacheOnDisk(true);
        iconOptions = builder.build();
    }

    /**
     * Inflates the layout into this view and wires the swipe and click listeners. The swipe
     * callbacks use updateButton and uninstallButton, which are looked up later in this method;
     * they run only on later touches or binds, after this method has finished.
     */
    @Override
    public void initViews() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.app_listview_item_v2, this);

        nameText = (TextView) rootLayout.findViewById(R.id.app_name_text);
        versionText = (TextView) rootLayout.findViewById(R.id.app_version_text);
        frequencyText = (TextView) rootLayout.findViewById(R.id.app_frequency_text);
        iconImage = (ImageView) rootLayout.findViewById(R.id.app_icon_image);
        iconGroup = rootLayout.findViewById(R.id.app_item_icon_group);
        controlView = (TextView) rootLayout.findViewById(R.id.app_control_button);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.app_install_progressbar);
        statusTextView = (TextView) rootLayout.findViewById(R.id.app_progress_hittext);
        progressBar.setMax(0);
        contentGroup = rootLayout.findViewById(R.id.app_item_content_group);
        dividerLine = rootLayout.findViewById(R.id.app_item_divider_line);

        swipeLayout = (SwipeLayout) rootLayout.findViewById(R.id.app_item_content_swipe);
        swipeLayout.setOnSwipeListener(new SwipeLayout.LayoutSwipeListener() {

            // Buttons are made visible as a swipe starts because onPositionChanged only fades
            // buttons that are already visible. Status 3 reveals both buttons; any other status
            // reveals only uninstall.
            @Override
            public void onSwipeStart() {
                if (data != null) {

                    if (data.getStatus() == 3) {
                        updateButton.setVisibility(View.VISIBLE);
                        uninstallButton.setVisibility(View.VISIBLE);
                    } else {
                        uninstallButton.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onSwipeEnd(int position) {

                // Position 0 means the row settled closed, so both buttons are hidden. Any other
                // end position marks the app checked and keeps its buttons visible.
                if (position == 0) {
                    if (data.getStatus() == 3) {
                        updateButton.setVisibility(View.GONE);
                        uninstallButton.setVisibility(View.GONE);
                    } else {
                        updateButton.setVisibility(View.GONE);
                        uninstallButton.setVisibility(View.GONE);
                    }
                } else {
                    data.checked = true;
                    if (data.getStatus() == 3) {
                        updateButton.setVisibility(View.VISIBLE);
                        uninstallButton.setVisibility(View.VISIBLE);
                    } else {
                        uninstallButton.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onSwipeCancel() {
                if (itemClickListener != null) {
                    itemClickListener.onClick(AppListItemView.this);
                }
            }
        });

        // Returns false when the touch's x lies between the control button's left and right edges,
        // and true otherwise; y is not checked.
        swipeLayout.setOnCheckTouchDownListener(new SwipeLayout.OnCheckTouchDownListener() {
            @Override
            public boolean onCheckTouchDown(float x, float y) {
                if(x >= controlView.getLeft() && x < controlView.getRight()) {
                    return false;
                }
                return true;
            }
        });

        swipeLayout.setOnSwipeChangeListener(new SwipeLayout.OnSwipeChangeListener() {
            @Override
            public void onPositionChanged(int left, int top) {

                // Drag distance from the normal position, positive when dragged left. With
                // swipeOffset 200 and the layout 100 px left of normal, fraction is 100 / 200 =
                // 0.5, so visible buttons are half transparent; at 200 px they are opaque.
                int currentLeft = swipeLayout.getNormalLeft() - left;

                float fraction = currentLeft / (float)swipeOffset;
                if (updateButton.getVisibility() == View.VISIBLE) {
                    updateButton.setAlpha(fraction);
                }

                if (uninstallButton.getVisibility() == View.VISIBLE) {
                    uninstallButton.setAlpha(fraction);
                }

                // checked becomes true only when the drag distance equals the full offset exactly,
                // and false at every other position, including partway open.
                if (Math.abs(currentLeft) == swipeOffset) {
                    data.checked = true;
                } else {
                    data.checked = false;
                }

            }
        });

        updateButton = rootLayout.findViewById(R.id.app_listitem_expand_update_button);

        uninstallButton = rootLayout.findViewById(R.id.app_listitem_expand_uninstall_button);

        // Start with tag -1 so updateExpandButtons applies either layout on the first
        // bind.
        updateButton.setTag(-1);
        // Update reports code 11 and uninstall code 10, both with isExpandButton true. The status
        // control reports the app's current display status with false. Each click is dropped when
        // no listener or no data is set.
        updateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ctrlBtnListener != null && data != null) {
                    ctrlBtnListener.onCtrlButtonClick(AppListItemView.this, data, 11, true);
                }
            }
        });

        uninstallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ctrlBtnListener != null && data != null) {
                    ctrlBtnListener.onCtrlButtonClick(AppListItemView.this, data, 10, true);
                }
            }
        });

        controlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ctrlBtnListener != null && data != null) {
                    ctrlBtnListener.onCtrlButtonClick(AppListItemView.this, data, data.getDisplayStatus(), false);
                }
            }
        });
    }

    public interface OnAppCtrlBtnClickListener {
        void onCtrlButtonClick(AppListItemView view, AppInfo.AppOverview app,
                               int buttonStatus, boolean isExpandButton);
    }
}
