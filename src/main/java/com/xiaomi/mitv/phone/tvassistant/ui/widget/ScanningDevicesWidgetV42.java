/*
 * Draws three concentric-style circles that pulse in a loop over a percentage label, and runs a
 * timed count from 0 to 100 beside it. start5 begins both the looping animation and the
 * handler-driven count, and tells the listener the scan started. The count advances one percent
 * every 50 ms; past 100 it calls stop and, one second later, reports the scan finished. The
 * stopped flag is shared: the animation's end listener rebuilds and restarts the cycle only while
 * it is false, so setting it breaks the loop.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.ui.CircleView;
import com.xiaomi.mitv.phone.tvassistant.R;

public class ScanningDevicesWidgetV42 extends RelativeLayout {
    private CircleView outerCircle;
    CircleView pulseCircle;
    private CircleView haloCircle;
    TextView progressText;

    private Context context;

    /**
     * Points at the newest cycle built by getRootAnimator, so stop and start5 check and end
     * whichever cycle is playing.
     */
    private AnimatorSet animatorSet;

    /**
     * Starts true so nothing loops before start5; start5 clears it and stop sets it again.
     */
    boolean stopped = true;

    OnScanningListener scanningListener;

    public interface OnScanningListener {
        void onScanStarted();
        void onScanFinished();
    }

    public ScanningDevicesWidgetV42(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    /**
     * Builds one cycle: the pulse circle grows to the outer circle's width while fading in to 0.5
     * and out to 0, the halo brightens to 0.6 and settles to 0.3, then the outer circle goes 0.5
     * to 0.2. Each call replaces the animatorSet field.
     */
    AnimatorSet getRootAnimator() {
        animatorSet = new AnimatorSet();

        // Scale that makes the pulse reach the outer circle's width; with widths of 504 and 200 px
        // it is 2.52.
        float scale = (float) outerCircle.getRealWidth() / pulseCircle.getRealWidth();

        AnimatorSet circleAnimSet = new AnimatorSet();
        AnimatorSet pulseInAnim = new AnimatorSet();
        AnimatorSet pulseVisibility = new AnimatorSet();
        AnimatorSet haloVisibility = new AnimatorSet();

        // pulse circle: scale
        ObjectAnimator pulseScaleXAnim = ObjectAnimator.ofFloat(pulseCircle, "scaleX", scale);
        ObjectAnimator pulseScaleYAnim = ObjectAnimator.ofFloat(pulseCircle, "scaleY", scale);
        long pulseMoveShowDuration = 840;
        // Both scale animators last 1680 ms, equal to the 840 ms fade in plus the 840 ms fade out,
        // so the pulse vanishes just as it reaches full size.
        pulseScaleXAnim.setDuration(pulseMoveShowDuration * 2);
        pulseScaleYAnim.setDuration(pulseMoveShowDuration * 2);
        pulseInAnim.playTogether(pulseScaleXAnim, pulseScaleYAnim);

        // pulse circle: fade in and out
        pulseCircle.setAlpha(0.0f);
        ObjectAnimator pulseAlphaShowAnim = ObjectAnimator.ofFloat(pulseCircle, "alpha", 0.5f);
        ObjectAnimator pulseAlphaHideAnim = ObjectAnimator.ofFloat(pulseCircle, "alpha", 0.0f);
        pulseAlphaShowAnim.setDuration(pulseMoveShowDuration);
        pulseAlphaHideAnim.setDuration(pulseMoveShowDuration);
        pulseVisibility.playSequentially(pulseAlphaShowAnim, pulseAlphaHideAnim);

        // halo circle: alpha
        ObjectAnimator haloAlphaInAnim = ObjectAnimator.ofFloat(haloCircle, "alpha", 0.6f);
        // No duration is set on the halo or outer animators, so they use the animation library's
        // default.
        ObjectAnimator haloAlphaDelayAnim = ObjectAnimator.ofFloat(haloCircle, "alpha", 0.3f);
        haloVisibility.playSequentially(haloAlphaInAnim, haloAlphaDelayAnim);

        circleAnimSet.playTogether(pulseInAnim, pulseVisibility, haloVisibility);

        AnimatorSet outterCircleAnimatorSet = new AnimatorSet();
        ObjectAnimator outAlphaIn = ObjectAnimator.ofFloat(outerCircle, "alpha", 0.5f);
        ObjectAnimator outAlphaOut = ObjectAnimator.ofFloat(outerCircle, "alpha", 0.2f);
        outterCircleAnimatorSet.playSequentially(outAlphaIn, outAlphaOut);


        // The outer circle fades only after the whole pulse and halo group ends, and that group
        // lasts as long as its longest child.
        animatorSet.playSequentially(circleAnimSet, outterCircleAnimatorSet);


        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Puts the pulse back at its inner size and invisible so the next cycle grows from
                // the start.
                pulseCircle.setScaleX(1.0f);
                pulseCircle.setScaleY(1.0f);
                pulseCircle.setAlpha(0.0f);

                // Restarting here is what makes the loop; stop sets stopped before ending the set,
                // so this end callback then starts nothing.
                if (!stopped) {
                    AnimatorSet animatorSet = getRootAnimator();
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        return animatorSet;
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the widget; each message with
     * what 10000 carries the percent in arg1 and queues the next one.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000: {
                    int progress = msg.arg1;
                    // Counts 0 to 100 inclusive: 101 steps at 50 ms is about 5 seconds before the
                    // finish branch.
                    if (progress<=100){
                        progressText.setText(progress + "%");

                        Message progressMsg = Message.obtain();
                        progressMsg.what = 10000;
                        progressMsg.arg1 = progress + 1;
                        progressHandler.sendMessageDelayed(progressMsg, 50);
                    }else{
                        // Past 100, ends the circle loop and waits one more second before telling
                        // the listener.
                        ScanningDevicesWidgetV42.this.stop();
                        progressHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scanningListener != null){
                                    scanningListener.onScanFinished();
                                }
                            }
                        },1000);
                    }

                    break;
                }
            }
        }
    };

    private void init() {
        initViews();
    }

    private void initViews() {
        int outterWidth = getResources().getDimensionPixelSize(R.dimen.margin_504);
        int innertWidth = getResources().getDimensionPixelSize(R.dimen.margin_200);
        // Offset that centers the inner views in a box the outer circle's size; with 504 and 200
        // px it is 252 - 100 = 152.
        int margin = outterWidth / 2 - innertWidth / 2;

        // halo circle
        haloCircle = new CircleView(context);
        haloCircle.setColorResId(R.color.scaning_widget_v42_circle_color);
        haloCircle.setAlpha(0.3f);
        haloCircle.setStrokeWidth(4);
        // Reads the same dimension as the pulse, so halo and pulse start the same size at the same
        // offset.
        int widthHalo = getResources().getDimensionPixelSize(R.dimen.margin_200);
        haloCircle.setRealWidth(widthHalo);
        LayoutParams lpHalo =new LayoutParams(widthHalo, widthHalo);
        lpHalo.leftMargin = margin;
        lpHalo.topMargin = margin;
        this.addView(haloCircle, lpHalo);

        // outter circle
        outerCircle = new CircleView(context);
        outerCircle.setColorResId(R.color.scaning_widget_v42_circle_color);
        outerCircle.setAlpha(0.2F);
        outerCircle.setStrokeWidth(6);
        outerCircle.setRealWidth(outterWidth);
        LayoutParams lpOuter = new LayoutParams(outterWidth, outterWidth);
        // The outer circle is centered in the parent while the others use top-left margins, so all
        // share a center when the widget is the outer circle's size.
        lpOuter.addRule(CENTER_IN_PARENT);
        this.addView(outerCircle, lpOuter);

        // pulse circle
        pulseCircle = new CircleView(context);
        pulseCircle.setColorResId(R.color.scaning_widget_v42_circle_color);
        pulseCircle.setAlpha(0.5F);
        pulseCircle.setStrokeWidth(3);
        pulseCircle.setRealWidth(innertWidth);
        LayoutParams lpPulse = new LayoutParams(innertWidth, innertWidth);
        lpPulse.leftMargin = margin;
        lpPulse.topMargin = margin;
        this.addView(pulseCircle, lpPulse);

        progressText = new TextView(context);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.margin_42));
        progressText.setTextColor(getResources().getColor(R.color.white));
        // Shown until the first progress message replaces it with 0%.
        progressText.setText("23%");
        progressText.setGravity(Gravity.CENTER);

        LayoutParams lpProgress = new LayoutParams(innertWidth, innertWidth);
        lpProgress.leftMargin = margin;
        lpProgress.topMargin = margin;
        // Children added later draw on top, so the label added last sits over the circles.
        this.addView(progressText, lpProgress);
    }

    public void stop() {
        stopped = true;
        if (animatorSet != null && animatorSet.isRunning()) {
            // Ending rather than cancelling fires onAnimationEnd, which resets the pulse and, with
            // stopped already true, starts no new cycle.
            animatorSet.end();
        }
    }

    public void start5() {
        // Ignores calls while a cycle is playing, so a second start does not stack loops.
        if (animatorSet != null && animatorSet.isRunning()) return;

        stopped = false;
        // Drops any pending count step so a restart begins again from 0 instead of running two
        // counts.
        progressHandler.removeMessages(10000);
        Message msgProgress = Message.obtain();
        msgProgress.what = 10000;
        msgProgress.arg1 = 0;
        progressHandler.sendMessage(msgProgress);
        if (scanningListener !=null){
            scanningListener.onScanStarted();
        }
        // This local shadows the field, but getRootAnimator has already stored the same set there.
        AnimatorSet animatorSet = getRootAnimator();
        animatorSet.start();
    }

    public void setOnScaningListener(OnScanningListener listener){
        scanningListener = listener;
    }
}
