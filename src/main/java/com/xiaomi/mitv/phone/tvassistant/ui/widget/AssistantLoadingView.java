/*
 * A loading indicator that puts an image centred near the top and a hint line under it.
 * showLoading and hideLoading start or stop the image's frame animation together with the view's
 * visibility. setHitText and setLoadingDrawableResId change the content without changing the
 * visibility.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.remotecontroller.ui.LoadingBaseView;

public class AssistantLoadingView extends LoadingBaseView {
    private ImageView loadingImage;
    private TextView hitText;

    public AssistantLoadingView(Context context) {
        super(context);
        initViews();
    }

    public AssistantLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        loadingImage = new ImageView(getContext());
        // The id 12 links the two children: the text's BELOW rule refers to it, so both numbers
        // must change together.
        loadingImage.setId(12);
        loadingImage.setImageResource(R.drawable.loading);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.topMargin = (int) getResources().getDimension(R.dimen.loadingmore_margin);
        loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(loadingImage, loadingParams);

        hitText = new TextView(getContext());
        hitText.setTextAppearance(getContext(), R.style.loading_more_textstyle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int t = (int) getResources().getDimension(R.dimen.loadingmore_divider_pace);
        int b = (int) getResources().getDimension(R.dimen.loadingmore_margin);
        params.addRule(RelativeLayout.BELOW, 12);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The padding goes on the text itself, so the gap above and below the hint is part of the
        // text's own size rather than a layout margin.
        hitText.setPadding(0, t, 0, b);
        hitText.setText(R.string.loading_more);
        addView(hitText, params);
    }

    @Override
    public void hideLoading() {
        // A plain drawable has no animation, so it is only shown or hidden. A drawable set later
        // through setLoadingDrawableResId only starts animating on the next showLoading call.
        if (this.loadingImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) this.loadingImage.getDrawable()).stop();
        }
        // INVISIBLE, not GONE, so the view keeps its place in the layout while hidden.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        if (this.loadingImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) this.loadingImage.getDrawable()).start();
        }
        setVisibility(View.VISIBLE);
    }

    public void setHitText(String value) {
        this.hitText.setText(value);
    }

    public void setLoadingDrawableResId(int resId) {
        this.loadingImage.setImageResource(resId);
    }
}
