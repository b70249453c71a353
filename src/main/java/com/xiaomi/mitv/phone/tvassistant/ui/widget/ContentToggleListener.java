/*
 * Expands AppDetailView's description on click. While contentExpanded is false, it raises the line
 * limit to the text's current line count and hides the toggle label and indicator. It never
 * changes contentExpanded itself.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
* 详情展开事件
*/
class ContentToggleListener implements View.OnClickListener {
    final AppDetailView outer;
    final TextView toggleText;
    final ImageView toggleIndicator;

    ContentToggleListener(AppDetailView outer, TextView text, ImageView indicator) {
        this.outer = outer;
        toggleText = text;
        toggleIndicator = indicator;
    }

    @Override
    public void onClick(View view) {
        if (!outer.contentExpanded) {
            outer.contentInfoText.setMaxLines(outer.contentInfoText.getLineCount());
            toggleText.setVisibility(View.GONE);
            toggleIndicator.setVisibility(View.GONE);
        }
    }
}
