package com.fenrerex.assistant.tools;

import android.content.Context;
import android.view.View;

import com.fenrerex.assistant.tools.model.ToolItem;
import com.fenrerex.assistant.tools.ui.ToolGridView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.StrictScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tools panel of the home shell: the phone's own tools, then the sharing and hotspot
 * tools, in a scroll view. Each tool is identified by its icon id.
 */
public class ToolsViewBuilder {
    private final StrictScrollView contentView;
    private final ToolGridView gridView;

    public ToolsViewBuilder(Context context) {
        gridView = new ToolGridView(context);

        List<ToolItem> local = new ArrayList<ToolItem>();
        local.add(new ToolItem(R.drawable.icon_localapp, context.getString(R.string.toolitem_title_localapp)));
        local.add(new ToolItem(R.drawable.icon_localpicture, context.getString(R.string.toolitem_title_localpicture)));
        local.add(new ToolItem(R.drawable.icon_localvideo, context.getString(R.string.toolitem_title_localvideo)));
        local.add(new ToolItem(R.drawable.icon_screenshot, context.getString(R.string.toolitem_title_screenshot)));
        gridView.addItems(local);

        List<ToolItem> more = new ArrayList<ToolItem>();
        more.add(new ToolItem(R.drawable.icon_wifihot, context.getString(R.string.toolitem_title_wifihot)));
        more.add(new ToolItem(R.drawable.icon_share_app, context.getString(R.string.toolitem_title_shareapp)));
        more.add(new ToolItem(R.drawable.icon_wechat_adv, context.getString(R.string.toolitem_title_wechat)));
        gridView.addItems(more);

        contentView = new StrictScrollView(context);
        contentView.addView(gridView);
        contentView.setContentView(gridView);
    }

    public void setOnToolItemClickListener(ToolGridView.OnToolItemClickListener listener) {
        gridView.setOnToolItemClickListener(listener);
    }

    public View getContentView() {
        return contentView;
    }
}
