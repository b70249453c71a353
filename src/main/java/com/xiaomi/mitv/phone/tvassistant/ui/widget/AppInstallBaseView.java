/*
 * Holds the install controls shared by app views. A subclass's initViews, called from this
 * constructor, must assign controlButton, progressBar and hintText. setDisplayStatus then uses an
 * integer status to switch between the action button and the progress bar with its hint text. The
 * AppOverview in data is only stored and returned here.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.ColorResourceIds;
import com.xiaomi.mitv.assistantcommon.DrawableRes;
import com.xiaomi.mitv.assistantcommon.StringIds;
import com.xiaomi.mitv.assistantcommon.StyleResources;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

public abstract class AppInstallBaseView extends RelativeLayout {
    // 操作按钮
    protected TextView controlButton;
    // 应用进度条
    protected ProgressBar progressBar;
    // 提示文本
    protected TextView hintText;
    // 应用数据
    protected AppOverview data;
    // 当前状态
    private int currentStatus = -1;
    /**
     * initViews runs during base construction, before subclass field initializers and constructor
     * bodies, so it must not depend on them.
     */
    public AppInstallBaseView(Context context) {
        super(context);
        initViews();
    }

    public abstract void initViews();

    public TextView getControlView() {
        return controlButton;
    }

    public AppOverview getData() {
        return this.data;
    }

    public ProgressBar getProgressView() {
        return progressBar;
    }

    public void setData(AppOverview data) {
        this.data = data;
    }

    /**
     * 设置状态码
     */
    public void setDisplayStatus(int displayStatus) {

        Log.d("AppInstallBtnView", "mCurrentStatus:" + currentStatus + ",displayStatus:" + displayStatus);

        // Repeating the current status does nothing. Starting from -1 makes the first real status
        // always apply.
        if (currentStatus != displayStatus) {
            currentStatus = displayStatus;
            // Statuses 0, 3 and 6 are in-progress states: the button is hidden but keeps its
            // space, and the bar and hint are shown. Any other value shows the button instead.
            if (displayStatus == 0 || displayStatus == 3 || displayStatus == 6) {
                controlButton.setVisibility(INVISIBLE);
                progressBar.setVisibility(VISIBLE);
                hintText.setVisibility(VISIBLE);
            } else {
                controlButton.setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                hintText.setVisibility(INVISIBLE);
                // The text appearance is reset before the switch so that cases 9 and 11 can
                // override its colour; cases 10, 12 and 13 keep the style's colour.
                controlButton.setTextAppearance(getContext(), StyleResources.app_listitem_btn_textstyle);
            }
            // Values outside the listed cases, such as 1, still change visibility but leave the
            // previous texts in place.
            switch (displayStatus) {
                case 0:
                    hintText.setText(StringIds.app_listitem_waiting);
                    break;
                case 3:
                    hintText.setText(StringIds.app_listitem_downloading);
                    break;
                case 6:
                    hintText.setText(StringIds.app_listitem_installing);
                    break;
                case 9:
                    controlButton.setText(StringIds.app_install);
                    controlButton.setTextColor(getResources().getColor(ColorResourceIds.app_listitem_installbtn_text_color));
                    controlButton.setBackgroundResource(DrawableRes.btn_appinstall);
                    break;
                case 10:
                    controlButton.setText(StringIds.app_uninstall);
                    controlButton.setBackgroundResource(DrawableRes.btn_appopen);
                    break;
                case 11:
                    controlButton.setText(StringIds.app_update);
                    controlButton.setTextColor(getResources().getColor(ColorResourceIds.app_listitem_installbtn_text_color));
                    controlButton.setBackgroundResource(DrawableRes.btn_appinstall);
                    break;
                case 12:
                    controlButton.setText(StringIds.app_open);
                    controlButton.setBackgroundResource(DrawableRes.btn_appopen);
                    break;
                case 13:
                    controlButton.setText(StringIds.app_clear);
                    controlButton.setBackgroundResource(DrawableRes.btn_appopen);
                    break;
            }
        }
    }
}
