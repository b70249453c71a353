/*
 * Abstract list row that shows either a control button or a progress bar with a status line,
 * depending on an integer display status. Subclasses must create controlView, progressBar and
 * statusTextView in initViews, which the constructor calls, because setDisplayStatus uses all
 * three without checks. setDisplayStatus ignores a repeated value, then sets which group is
 * visible and the label or status text. shouldStyleControl lets a subclass keep those changes but
 * skip the appearance, colour and background changes.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

public abstract class AppItemView extends RelativeLayout {

    public int pendingStatus;

    protected AppInfo.AppOverview data;// 数据
    protected TextView controlView;// 控制按钮
    protected ProgressBar progressBar;// 进度条
    protected TextView statusTextView;// 提示
    /**
     * Starting at -1, which no case below handles, means the first setDisplayStatus call always
     * passes the equality check and sets up the views.
     */
    protected int displayStatus = -1;// 默认状态

    public AppItemView(Context context) {
        super(context);
        // initViews runs inside this constructor, before a subclass's own field initializers run,
        // so a value it stores in a subclass field that also has an initializer is overwritten
        // afterwards.
        initViews();
    }

    public abstract void initViews();

    public TextView getControlView() {
        return controlView;
    }

    public AppInfo.AppOverview getData() {
        return data;
    }

    public int getDisplayStauts() {
        return displayStatus;
    }

    public ProgressBar getProgressView() {
        return progressBar;
    }

    public void setData(AppInfo.AppOverview data) {
        this.data = data;
    }


    public void setDisplayStatus(int status) {
        if (this.displayStatus == status) {
            return;// 无变化，无须处理
        }
        displayStatus = status;

        // 0: 等待, 3: 下载中, 6: 安装中，显示进度；其余显示控制按钮
        if (status != 6 && status != 3 && status != 0) {
            controlView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            statusTextView.setVisibility(View.INVISIBLE);
            // The text appearance is applied before the switch, so colours set in the cases below
            // override it; statuses 10 and 13 set no colour and keep whatever the appearance
            // leaves.
            if (shouldStyleControl()) controlView.setTextAppearance(getContext(), R.style.app_listitem_btn_textstyle);
        } else {
            controlView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            statusTextView.setVisibility(View.VISIBLE);
        }

        // A status outside these cases, such as 1, still shows the control button but keeps the
        // text and style from the previous status; 0, 3 and 6 change only the status text.
        switch (status) {
            case 12:
                controlView.setText(R.string.app_open);
                if (shouldStyleControl()) {
                    controlView.setTextColor(getResources().getColor(R.color.color_446EFF));
                    controlView.setBackgroundResource(R.drawable.shape_b_f8f8f8_s_0_5_666_r_4);
                }
                break;
            case 9:
                controlView.setText(R.string.app_install);
                if (shouldStyleControl()) {
                    controlView.setTextColor(getResources().getColor(R.color.color_ffffff));
                    controlView.setBackgroundResource(R.drawable.shape_b_f8f8f8_r_4_s_0_5_5f98f2);
                }
                break;
            case 10:
                controlView.setText(R.string.app_uninstall);
                if (shouldStyleControl()) controlView.setBackgroundResource(R.drawable.btn_appopen);
                break;
            case 11:
                controlView.setText(R.string.app_update);
                if (shouldStyleControl()) {
                    controlView.setTextColor(getResources().getColor(R.color.color_FF836E));
                    controlView.setBackgroundResource(R.drawable.shape_b_f8f8f8_r_4_s_0_5_ff836e);
                }
                break;
            case 3:
                statusTextView.setText(R.string.app_listitem_downloading);
                break;
            case 0:
                statusTextView.setText(R.string.app_listitem_waiting);
                break;
            case 6:
                statusTextView.setText(R.string.app_listitem_installing);
                break;

            case 13:
                controlView.setText(R.string.app_clear);
                if (shouldStyleControl()) {
                    controlView.setBackgroundResource(R.drawable.btn_appopen);
                }
                break;
        }
    }

    /**
     * Returning false keeps the label and visibility switching but leaves the control's
     * appearance, colours and background untouched.
     */
    protected boolean shouldStyleControl() {
        return true;
    }

}
