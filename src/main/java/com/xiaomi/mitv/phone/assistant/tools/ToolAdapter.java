/*
 * Binds tool entries to list rows. The list library calls convert for each row, and convert hands
 * off to bindItem, which fills the row's subtitle, icon and title from one ToolsItemBean.Item. A
 * row whose jump link is the screen-mirror link picks its title and icon from the item's
 * mirrorSwitch state. Every other row shows its own title and icon as given.
 */
package com.xiaomi.mitv.phone.assistant.tools;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.ui.NetImageView;

public class ToolAdapter extends BaseQuickAdapter<ToolsItemBean.Item, ToolAdapter.ToolViewHolder> {

    /**
     * Looks up its three views once, when it is created, so each rebind reuses them instead of
     * searching the view tree again.
     */
    public static class ToolViewHolder extends BaseViewHolder {
        TextView titleView;
        NetImageView iconView;
        TextView subtitleView;

        public ToolViewHolder(View view) {
            super(view);

            titleView = (TextView)view.findViewById(R.id.iv_title_item);
            iconView = (NetImageView) view.findViewById(R.id.iv_tool_item);
            subtitleView = (TextView)view.findViewById(R.id.iv_subtitle_item);
        }
    }

    @Override
    protected void convert(ToolViewHolder helper, ToolsItemBean.Item item) {
        bindItem(helper, item);
    }

    protected void bindItem(ToolViewHolder helper, ToolsItemBean.Item item) {
        helper.subtitleView.setText(item.getSubtitle());

        //处理手机画面投屏
        if ("tvast://tvast.com/tools?type=screen_mirror".equals(item.getJumpLink())) {
            // mainTitle holds both labels separated by a pipe, and split takes a regex, so the
            // pipe is escaped. For "A|B", titles[0] is A, shown while mirroring is off, and
            // titles[1] is B, shown while it is on. With fewer than two parts, a built-in label is
            // used.
            String[] titles = item.getMainTitle().split("\\|");
            String title;
            if (item.isMirrorSwitch()) {
                helper.iconView.setImageUrl(R.drawable.ic_miracast_close);
                title = titles.length >= 2 ? titles[1] : "退出画面投屏";
            } else {
                helper.iconView.setImageUrl(item.getIcon());
                title = titles.length >= 2 ? titles[0] : "手机画面投屏";
            }

            helper.titleView.setText(title);
        } else {
            helper.iconView.setImageUrl(item.getIcon());
            helper.titleView.setText(item.getMainTitle());
        }
    }


    protected ToolAdapter() {
        super(0);
    }
}
