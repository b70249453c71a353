/*
 * A TextBackPairView whose front view is a small indeterminate progress spinner. Its inverse mode
 * switches both the spinner style and the text colour between the black and white variants.
 * setInverse rebuilds the children so the new spinner style takes effect.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.xiaomi.mitv.assistantcommon.R;

public class LoadingView extends TextBackPairView {
    private boolean inverse = false;
    private ProgressBar progressBar;
    private int textColor;
    private float textSize;

    public LoadingView(Context context) {
        super(context);
        applyTextStyle();
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyTextStyle();
    }

    private void applyTextStyle() {


        // Runs after the superclass constructor, while inverse is still false, so the white text
        // colour is stored first.
        textColor = getTextColor();

        textSize = getResources().getDimensionPixelSize(R.dimen.loading_view_text_size);
    }

    private ProgressBar getProgressBar() {
        ProgressBar progressBar=null;
        
        // A ProgressBar's style is fixed when it is constructed, which is why setInverse discards
        // it and creates a new one.
        if(inverse){
        	progressBar=new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmallInverse);
        }else{
        	progressBar=new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        }

        progressBar.setIndeterminate(true);
        return progressBar;
    }

    private int getTextColor() {
        if (inverse) {
            return getResources().getColor(R.color.black_50_percent);
        }

        return getResources().getColor(R.color.white_50_percent);
    }

    protected int getDefaultGap() {
        return getResources().getDimensionPixelSize(R.dimen.loading_view_text_margin_left);
    }

    protected View getFrontView() {
        if (progressBar == null) {
            progressBar = getProgressBar();
        }

        return progressBar;
    }



    public void setInverse(boolean inverse) {
        if (this.inverse != inverse) {
            this.inverse = inverse;

            // use new text color
            textColor = getTextColor();
            setBackTextColor(textColor);
            // All children are removed and re-added, front then back; clearing progressBar makes
            // getFrontView build a spinner in the new style.
            removeAllViews();
            progressBar = null;
            getFrontView().setLayoutParams(getFrontPLayoutParams());
            addView(getFrontView());
            getBackView().setLayoutParams(getBackLayoutParams());
            addView(getBackView());

        }
    }
    
}
