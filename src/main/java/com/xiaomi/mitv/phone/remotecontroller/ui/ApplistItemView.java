package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.xiaomi.mitv.assistantcommon.R;

/**
 * One app row inflated from app_result_listview_item, holding name, version, frequency, icon,
 * rating and a control button.
 */
public class ApplistItemView extends RelativeLayout {
    private TextView nameText;
    private TextView versionText;
    private TextView frequencyText;
    private ImageView iconImage;
    private RatingBar scoreBar;
    private ProgressTextView controlButton;

    private View commonGroup;
    private RelativeLayout itemLayout;
    private d_2 imageOptions;

    public ApplistItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The options use the default square icon drawable.
        imageOptions = new e_2().a(com.b.a.b.a.e.IN_SAMPLE_INT)
                .c(R.drawable.app_default_square_icon)
                .d(R.drawable.app_default_square_icon).b(true).d(true).b();

        findViews();
    }

    private void findViews() {
        // Inflating with this as root attaches the layout and returns this view itself. So
        // itemLayout is this, and the lookups below search its children.
        itemLayout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.app_result_listview_item, this);
        nameText = (TextView) itemLayout.findViewById(R.id.app_name_text);
        versionText = (TextView) itemLayout.findViewById(R.id.app_version_text);
        frequencyText = (TextView) itemLayout.findViewById(R.id.app_frequency_text);
        iconImage = (ImageView) itemLayout.findViewById(R.id.app_icon_image);
        scoreBar = (RatingBar) itemLayout.findViewById(R.id.app_score_star);
        // The layout element must be a ProgressTextView, or this cast throws ClassCastException.
        controlButton = (ProgressTextView) itemLayout.findViewById(R.id.app_control_button);
        commonGroup = itemLayout.findViewById(R.id.app_item_common_group);
        // The background is set on this view, because itemLayout is this.
        itemLayout.setBackgroundResource(R.color.page_background);
    }

}
