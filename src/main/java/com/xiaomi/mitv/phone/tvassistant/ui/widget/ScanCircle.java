/*
 * Switches a scan indicator between a spinning loading image and a tappable rescan icon. An int
 * state (1 running, 2 paused, 3 stopped) decides whether the single rotation animator is started,
 * resumed or paused. showLoading and showRefreshAgain set visibility and drive updateAnimation,
 * which both acts on and advances that state, and taps on the rescan icon go to the registered
 * ReScanListener.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.tvassistant.R;

/**
 * 本class实现了扫描动画效果，控制“正在加载”和“重新扫描”的切换。
 *   int state 用于控制这一个部分（这一个控件）的样式和动画
 *   该变量可由外部赋值。
 */

public class ScanCircle extends RelativeLayout {

    public int state; //扫描圈动画状态，1为正在扫描，2为暂停，3为停止扫描
    private RelativeLayout rootLayout;  //ScanCircle所依赖的父布局，用于渲染该组件的父级view
    private ImageView loadingImage; //显示loading动画时需要显示组件的ImageView
    private ImageView refreshAgainImage; //显示“重新扫描”图标时，需要显示组件的ImageView
    private ObjectAnimator rotateAnimator; //旋转动画对象
    ReScanListener reScanListener; //重新扫描的监听函数，点击重新扫描图标时调用

    public ScanCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*根据当前状态开始、继续或暂停旋转动画*/
    private void updateAnimation(){
        //如果扫描圈是停止状态，从头开始旋转动画
        if (this.state == 3){
            // Each call moves one step: 3 starts from zero and becomes 1, 2 resumes and becomes 1,
            // 1 pauses and becomes 2; any other value does nothing.
            rotateAnimator.start();
            this.state = 1;
        }
        //如果扫描圈是暂停状态，继续进行旋转动画
        else if (this.state == 2) {
            rotateAnimator.resume();
            this.state = 1;
        }
        //如果扫描圈是正在扫描状态，暂停旋转动画
        else if (this.state ==1){
            rotateAnimator.pause();
            this.state = 2;
        }
    }

    //创建并配置旋转动画，状态置为停止
    public void setupAnimator() {
        // Called from the constructor, so every instance begins in state 3 with the animator built
        // but not started.
        this.state = 3;
        // One full turn per 1500 ms, repeated without end at constant speed until paused.
        rotateAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0, 360);
        rotateAnimator.setDuration(1500);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    //将两个图标都换成小图标
    public void applyIcon(){
        loadingImage.setImageResource(R.drawable.scan_circle_small_icon);
        refreshAgainImage.setImageResource(R.drawable.scan_circle_small_icon);
    }

    //  '重新扫描'图标监听
    public interface ReScanListener{
        public void onReScan();
    }

    //显示刷新按钮，隐藏Loading图标，调用更新函数
    public void showRefreshAgain(){
        refreshAgainImage.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.INVISIBLE);
        // Once the rotation has started, the state is forced to 1 so that updateAnimation pauses and
        // leaves state 2, and a later showLoading resumes; otherwise it stays 3 so showLoading starts it.
        // Calling showLoading twice in a row pauses on the second call.
        if (rotateAnimator.isStarted()) {
            state = 1;
            updateAnimation();
        } else {
            state = 3;
        }
    }

    //隐藏刷新按钮，显示Loading图标，调用更新函数
    public void showLoading(){
        refreshAgainImage.setVisibility(View.INVISIBLE);
        loadingImage.setVisibility(View.VISIBLE);
        // Because updateAnimation toggles, the result depends on the current state: from 3 or 2
        // the spinner runs, from 1 it pauses.
        updateAnimation();
    }

    //返回状态
    public int getScanCircleSatus() {
        return this.state;
    }

//设置监听
    public void setReScanListener(ReScanListener listener) {
        this.reScanListener = listener;
    }

    //设置ScanCircle状态
    public void setScanCircleSatus(int status){
        // Writes the state directly without touching the animator, so the next updateAnimation
        // acts on this value.
        this.state = status;
    }

    public ScanCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //通过LayoutInflater加载scan_circle_233的布局对应资源
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.scan_circle_233, this);
        //拿到加载图标
        loadingImage = (ImageView) rootLayout.findViewById(R.id.loading_img);
        //拿到重新扫描图标
        refreshAgainImage = (ImageView) rootLayout.findViewById(R.id.refresh_again_img);
        //配置动画对象
        setupAnimator();

        //重新扫描图标的触摸事件不做处理，交给点击监听
        refreshAgainImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int action = event.getAction();
                switch(action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the event unconsumed so the click listener below still
                // fires.
                return false;
            }
        });

        refreshAgainImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered a tap does nothing.
                if (reScanListener!=null) {
                    reScanListener.onReScan();
                }
            }
        });

    }

}
