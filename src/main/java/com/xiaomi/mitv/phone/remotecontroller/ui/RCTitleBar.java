/*
 * Inflates the title bar layout and binds two stacked title groups inside it. Index 0 is the back
 * group and index 1 is a second group that starts fully transparent. The back image and the text
 * appearance are applied to both groups, so they look alike whichever one is shown. Title reads
 * and writes go only to the group that `currentIndex` selects. That field is not assigned here, so
 * it keeps its default of 0 and title calls reach the first group.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;
import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;

public class RCTitleBar extends RelativeLayout {
    private ImageView backImageView;
    private ViewGroup backGroup;
    private int currentIndex;
    private int screenWidth;
    /**
     * Slot 0 is the same view as `backGroup`; slot 1 is the second group. `bindViews` fills both
     * slots.
     */
    private RelativeLayout[] titleLayouts;
    private Context context;

    public RCTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The array must exist before `initLayout` runs, because `bindViews` writes into it.
        this.titleLayouts = new RelativeLayout[2];
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        // The layout is inflated with no parent, so its root takes its size only from the
        // WRAP_CONTENT params passed to `addView` below.
        View view = LayoutInflater.from(this.context).inflate(LayoutResources.widget_rc_titlebar, null);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        bindViews();
    }

    private void bindViews() {
        this.backImageView = (ImageView) findViewById(IdResources.widget_titlebar_back_imageview);
        this.backImageView.setClickable(true);
        this.backGroup = (RelativeLayout) findViewById(IdResources.widget_titlebar_back_viewgroup);
        this.titleLayouts[0] = (RelativeLayout) this.backGroup;
        this.titleLayouts[1] = (RelativeLayout) findViewById(IdResources.widget_titlebar_back_viewgroup2);
        // With alpha at 0 only the first group is seen, although the second still takes layout
        // space.
        this.titleLayouts[1].setAlpha(0.0f);
    }

    public String getTitle() {
        // Reads the title from whichever group `currentIndex` points at. With the index at 0, that
        // is the back group.
        TextView tv = (TextView) this.titleLayouts[this.currentIndex].findViewById(IdResources.widget_titlebar_title_textview);
        return String.valueOf(tv.getText());
    }

    public void setBackImageResId(int resId) {
        // The same image goes into both groups, so a later switch between them shows no change of
        // icon.
        ImageView iv = (ImageView) this.titleLayouts[0].findViewById(IdResources.widget_titlebar_back_imageview);
        iv.setImageResource(resId);
        ImageView iv2 = (ImageView) this.titleLayouts[1].findViewById(IdResources.widget_titlebar_back_imageview);
        iv2.setImageResource(resId);
    }

    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        // The listener is set on the whole back group rather than on the image, so a tap anywhere
        // in that group fires it.
        this.backGroup.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        TextView tv = (TextView) this.titleLayouts[this.currentIndex].findViewById(IdResources.widget_titlebar_title_textview);
        tv.setText(title);
    }

    public void setTitleBarBackgroundColor(int colorValue) {
    }

    public void setTitleTextAppearance(int resId) {
        TextView tv = (TextView) this.titleLayouts[0].findViewById(IdResources.widget_titlebar_title_textview);
        tv.setTextAppearance(this.context, resId);
        TextView tv2 = (TextView) this.titleLayouts[1].findViewById(IdResources.widget_titlebar_title_textview);
        tv2.setTextAppearance(this.context, resId);
    }
}
