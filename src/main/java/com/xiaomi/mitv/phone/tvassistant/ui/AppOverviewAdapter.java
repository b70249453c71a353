/*
 * Builds list rows for app overviews on the app home page. Each row is a FrameLayout that wraps an
 * AppListItemView. The inner view is kept as the frame's tag, so a recycled row can be rebound
 * without a lookup. A tap on the frame opens the app's detail screen through
 * AppOverviewClickListener.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppCtrlBtnClickListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class AppOverviewAdapter extends ListBaseAdapter<AppInfo.AppOverview> {
    final AppHomePageView host;
    private AppCtrlBtnClickListener ctrlBtnListener;

    public AppOverviewAdapter(AppHomePageView host, Context context,
            AppCtrlBtnClickListener ctrlBtnListener) {
        super(context);
        this.host = host;
        this.ctrlBtnListener = ctrlBtnListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfo.AppOverview item = getItem(position);

        FrameLayout itemFrame;
        // Only a new row gets the control button listener, when one was given, and the click
        // listener. Recycled rows keep the ones set when they were created.
        if (convertView == null) {
            itemFrame = new FrameLayout(getContext());
            AppListItemView itemView = new AppListItemView(getContext());
            if (ctrlBtnListener != null) {
                itemView.setOnAppCtrlBtnClickListener(ctrlBtnListener);
            }
            itemFrame.setOnClickListener(new AppOverviewClickListener(this));
            itemFrame.addView(itemView);
            itemFrame.setTag(itemView);
        } else {
            itemFrame = (FrameLayout) convertView;
        }

        // The tag is read back for both new and recycled rows, so convertView must be a frame
        // built by this method.
        AppListItemView view = (AppListItemView) itemFrame.getTag();
        view.bindAppOverview(item);

        return itemFrame;
    }

}
