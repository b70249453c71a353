/*
 * Plays a looping scanning animation over dots from the widget_scanning_v4 layout and shows an
 * SSID text. Each run builds a fresh AnimatorSet of two staggered pairs of dot animations. When a
 * run ends the dots are reset, and unless the stopped flag is set a new set is built and started.
 * startScanning clears that flag and begins a run; detaching sets it and cancels the run,
 * remembering whether to resume on the next attach.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

/**
 * 另一个版本的扫描动画
 */
public class ScanningDevicesWidgetV4 extends RelativeLayout {
    private ImageView[] dots; //四个做动画的图片
    private TextView ssidText;
    private AnimatorSet rootAnimator;
    private boolean stopped;
    private boolean resumeOnAttach; //脱离窗口时是否正在扫描，重新附加时据此恢复

    public ScanningDevicesWidgetV4(Context context, AttributeSet attrs) {
        super(context, attrs);
        dots = new ImageView[4]; //负责动画效果的一共有4个图片
        // True until startScanning runs; the end listener checks it before starting another run.
        stopped = true; //停止标志位，默认是true
        inflateView();  //加载视图
    }

    //为单个图片创建放大并渐显渐隐的动画
    private AnimatorSet createDotAnimator(final View view) {
        AnimatorSet animatorset = new AnimatorSet();    //新建一个动画集合
        // A single-value ObjectAnimator animates from the property's value when it starts to this
        // target.
        ObjectAnimator sxa = ObjectAnimator.ofFloat(view, "scaleX", new float []{1.12f}); //X轴的放大程度
        ObjectAnimator sya = ObjectAnimator.ofFloat(view, "scaleY", new float []{1.12f});   //Y轴的放大程度
        AnimatorSet animatorset2 = new AnimatorSet();   //动画集合的集合
        ObjectAnimator aa = ObjectAnimator.ofFloat(view, "alpha",  new float []{1});   //动画   这里设置显示
        ObjectAnimator ab = ObjectAnimator.ofFloat(view, "alpha",  new float []{0});   //动画   这里设置隐藏
        // Alpha rises to 1 over 800 ms and falls to 0 over the next 800 ms, so the fade spans the
        // same 1600 ms as the scaling.
        animatorset2.playSequentially(aa, ab);  //设置按设置的顺序依次播放
        sxa.setDuration(1600);//设定播放时长
        sya.setDuration(1600);
        aa.setDuration(800);
        ab.setDuration(800);
        animatorset.playTogether(sxa, sya, animatorset2);   //缩放与渐变同时播放
        animatorset.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {  //动画开始时先把图片缩回初始大小
                // Resets the scale to 0.4 at each run start so every run grows from the same small
                // size.
                view.setScaleX(0.4f);   //重设X轴放大程度
                view.setScaleY(0.4f);   //重设y轴放大程度
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animatorset;
    }

    //创建相邻两个图片的动画，第二个延迟560毫秒开始
    private AnimatorSet createPairAnimator(int idx) {

        // Uses dots[idx] and dots[idx + 1], so idx may be at most dots.length - 2.
        AnimatorSet first = createDotAnimator(dots[idx]);
        AnimatorSet second = createDotAnimator(dots[idx + 1]);
        // With a 1600 ms dot animation, one pair lasts 560 + 1600 = 2160 ms.
        second.setStartDelay(560);
        AnimatorSet pairSet = new AnimatorSet();
        pairSet.playTogether(first, second);
        return pairSet;
    }

    //加载widget_scanning_v4布局并居中添加
    private void inflateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_scanning_v4, null);

        RelativeLayout.LayoutParams params = new LayoutParams(999, 999);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view, params);  //添加xml的设定
        bindViews();    //绑定view与xml的显示
    }

    //绑定视图
    private void bindViews() {
        // These lookups search the child added just before, so bindViews must follow addView.
        ssidText = (TextView)findViewById(R.id.widget_scanning_v4_ssid_textview);
        dots[0] = (ImageView)findViewById(R.id.widget_scanning_v4_0_imageview);
        dots[1] = (ImageView)findViewById(R.id.widget_scanning_v4_1_imageview);
        dots[2] = (ImageView)findViewById(R.id.widget_scanning_v4_2_imageview);
        dots[3] = (ImageView)findViewById(R.id.widget_scanning_v4_3_imageview);

        //设置四个图片的初始状态
        for (int i = 0; i < dots.length; i++) {
            dots[i].setPivotX(444);     //设置图片缩放的中心点，这里都是一致的
            dots[i].setPivotY(444);
            dots[i].setScaleX(0.4f);    //设置X轴的放大程度
            dots[i].setScaleY(0.4f);    //设置y轴的放大程度
            dots[i].setAlpha(0);    //设置透明度
        }
    }

    //扫描状态动画对象
    AnimatorSet getRootAnimator() {
        // Each call replaces rootAnimator with a new set, so the field always refers to the latest
        // run.
        rootAnimator = new AnimatorSet();

        AnimatorSet first = createPairAnimator(0);
        AnimatorSet second = createPairAnimator(1);
        // The second pair starts 920 ms in, so one run lasts 920 + 2160 = 3080 ms.
        second.setStartDelay(920);
        rootAnimator.playTogether(first, second);
        rootAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so this reset runs on detach
                // too.
                for (int i = 0; i < dots.length; i++) { //当检测到动画结束，重置数据，等待从头开始再次播放该动画
                    dots[i].setPivotX(444);
                    dots[i].setPivotY(444);
                    dots[i].setScaleX(0.4f);
                    dots[i].setScaleY(0.4f);
                    dots[i].setAlpha(0);
                }

                // The next run is built and started from this callback, so looping goes on until
                // stopped is true.
                if (!stopped) { //未停止时不断再次播放
                    getRootAnimator().start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        return rootAnimator;
    }

    public void startScanning() {
        //如果动画一直在runing则直接返回
        if (null != rootAnimator && rootAnimator.isRunning()) {
            return;
        }
        stopped = false;    //清除停止标志位
        getRootAnimator().start();  //开始播放
    }

    public void setSSID(String ssid) {
        ssidText.setText(ssid);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if scanning was active at the last detach.
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startScanning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // stopped is set before cancel so the end callback that cancel triggers does not start
        // another run.
        resumeOnAttach = !stopped;
        stopped = true;
        if (null != rootAnimator) {
            rootAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
