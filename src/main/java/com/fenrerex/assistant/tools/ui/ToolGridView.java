package com.fenrerex.assistant.tools.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrerex.assistant.tools.model.ToolItem;

import java.util.List;

/**
 * The tools as a grid: each group of items starts on a new row, COLUMNS tools a row. A tap hands
 * the tool's icon id to the listener as its position.
 */
public class ToolGridView extends LinearLayout {
    private static final int COLUMNS = 4;

    public interface OnToolItemClickListener {
        boolean onToolItemClick(int position, View view, ToolItem item);
    }

    private OnToolItemClickListener listener;

    public ToolGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnToolItemClickListener(OnToolItemClickListener listener) {
        this.listener = listener;
    }

    public void addItems(List<ToolItem> items) {
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(createCell(items.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View createCell(final ToolItem item) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getIconId());
        cell.addView(icon);

        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setGravity(Gravity.CENTER);
        cell.addView(title);

        cell.setClickable(true);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToolItemClick(item.getIconId(), v, item);
                }
            }
        });
        return cell;
    }
}
