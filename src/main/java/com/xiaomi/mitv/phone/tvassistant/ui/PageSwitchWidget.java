/*
 * Slides between two full-size page containers stacked in a RelativeLayout. pages[currentIndex] is
 * the front page. switchToPage loads new content into the other container, places it one display
 * width off to one side, and animates both containers horizontally for 200 ms. The new page lands
 * at x=0 and the old page leaves on the opposite side. When the animation ends, the index flips
 * and the new front page is brought to the top. setPageContent always fills firstPage, which is
 * the front page only while currentIndex is 0.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PageSwitchWidget extends RelativeLayout {
    private Context context;
    private RelativeLayout firstPage;
    private RelativeLayout secondPage;
    /**
     * Index into pages of the front page, 0 or 1; (currentIndex + 1) % 2 is the back page. It
     * changes only when a switch animation ends.
     */
    int currentIndex;
    ViewGroup[] pages = new ViewGroup[2];
    private int screenWidth;

    /**
     * Returns the first child inside the chosen container, not the container itself, or null when
     * the container is empty.
     */
    private View getPageView(boolean foreground) {
        int index = foreground ? currentIndex : (currentIndex + 1) % 2;
        if (pages[index].getChildCount() > 0) {
            return pages[index].getChildAt(0);
        }
        return null;
    }

    public View getBottomPage() {
        return getPageView(false);
    }

    public View getTopPage() {
        return getPageView(true);
    }

    private void init(){
        // secondPage is added first so that firstPage, added later, draws on top at the start,
        // which matches currentIndex 0.
        secondPage = new RelativeLayout(context);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(secondPage, params2);

        firstPage = new RelativeLayout(context);
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(firstPage,params1);

        pages[0] = firstPage;
        pages[1] = secondPage;

        currentIndex = 0;
        // Slide offsets use the display width, not this view's own width.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        Log.e("PageSwitchWidget","mScreentWidth: " + screenWidth);
    }

    /**
     * Replaces firstPage's content whichever page is in front; called before any switch, it sets
     * the initial page.
     */
    public void setPageContent(View v) {

        if (firstPage.getChildCount()!=0) {
            firstPage.removeAllViews();
        }
        firstPage.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private AnimatorSet animatorSet;

    public void switchToPage(View v, boolean forward, final Animator.AnimatorListener animatorListener) {
        Log.e("PageSwitchWidget","switchToPage:" + v +" forward: " + forward);
        // Ending a running switch jumps it to its end values and fires onAnimationEnd, so
        // currentIndex flips before this switch reads it.
        if(animatorSet!=null && animatorSet.isRunning()){
            Log.e("PageSwitchWidget","mAnimatorRoot is running, end it!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            animatorSet.end();
        }
        // With a null view, the back page keeps its current content and slides in again.
        if (v!=null) {
            pages[(currentIndex + 1) % 2].removeAllViews();
            pages[(currentIndex + 1) % 2].addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // Example with width 1080 and forward true: the front page moves to -1080 and the back
        // page starts at 1080, so the content enters from the right. A backward switch mirrors
        // this.
        float targetX1 = forward ? -screenWidth : screenWidth;
        float targetX2 = forward ? screenWidth : -screenWidth;

        pages[(currentIndex + 1) % 2].setX(targetX2);
        pages[(currentIndex + 1) % 2].setVisibility(VISIBLE);
        // The back container must already hold a child here, because getBottomPage returns null
        // for an empty one.
        getBottomPage().setVisibility(VISIBLE);

        animatorSet = new AnimatorSet();
        Log.e("PageSwitchWidget", "top current " + pages[currentIndex].getX() + " target : " + targetX1);
        Log.e("PageSwitchWidget", "bottom current: " + pages[(currentIndex + 1) % 2].getX() + " target:0");
        ObjectAnimator xAnimator1 = ObjectAnimator.ofFloat(pages[currentIndex], "x", targetX1);
        ObjectAnimator xAnimator2 = ObjectAnimator.ofFloat(pages[(currentIndex + 1) % 2], "x", 0);
        xAnimator1.setDuration(200);
        xAnimator2.setDuration(200);
        animatorSet.playTogether(xAnimator1, xAnimator2);
        // Passes each animation event on to the caller's listener when one was given.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(animatorListener != null)
                animatorListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Flipping at the end, not at the start, keeps currentIndex naming the visible
                // front page during the slide. bringToFront then puts the new front page above the
                // old one.
                currentIndex = (currentIndex + 1) % 2;
                pages[currentIndex].bringToFront();
                if(animatorListener != null)
                animatorListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(animatorListener != null)
                animatorListener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if(animatorListener != null)
                animatorListener.onAnimationRepeat(animation);
            }
        });
        animatorSet.start();
    }

    public PageSwitchWidget(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        init();
    }
}
