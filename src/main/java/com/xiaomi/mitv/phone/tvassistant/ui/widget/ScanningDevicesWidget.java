/*
 * Builds a scanning animation in code: a center image, a centered "扫描中..." label over it, and
 * three dot images. The dots' margins are computed once, before any layout, from the center
 * image's drawable size. startAnimation spins the center image with the rotate resource at 3
 * seconds per cycle and plays the dot alpha animation on each dot with staggered start offsets.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

/**
 * 扫描设备时，所展示的动画，由中心旋转图片、文字和三个小圆点组成
 */
public class ScanningDevicesWidget extends RelativeLayout {
    private ImageView centerImage;  //旋转图片
    private ImageView[] dots = new ImageView[3];    //三个渐隐渐现的图片
    /**
     * Used as each dot's y position in layoutDots and to derive its x.
     */
    private int[] dotAngles = new int[]{ 207, 543, 570 };   //这三个图片的纵坐标，写死
    private int radius = 290;   //三个图片的半径，这个用于设定三个小图标距离的，写死的

    public ScanningDevicesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        centerImage = new ImageView(getContext());
        centerImage.setImageResource(R.drawable.device_scanning_center);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);   //设置参数
        params.addRule(RelativeLayout.CENTER_IN_PARENT);    //设置居中
        addView(centerImage, params);   //添加旋转图片

        // 加个文字
        TextView tv = new TextView(getContext());
        int m36 = getResources().getDimensionPixelSize(R.dimen.margin_36);
        tv.setText("扫描中...");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, m36);
        tv.setTextColor(getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);   //设置参数
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);    //设置居中
        // The label is also centered, so it is drawn over the center image added before it.
        addView(tv, tvParams);

        dots[0] = new ImageView(getContext());
        dots[0].setImageResource(R.drawable.device_scanning_dot_big);   //第一个小图标
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);    //设置布局
        // No position rules are set, so each dot is placed only by the left and top margins that
        // layoutDots writes into these same params objects.
        addView(dots[0], dotParams);    //添加小图标

        dots[1] = new ImageView(getContext());
        dots[1].setImageResource(R.drawable.device_scanning_dot_middle);
        dotParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(dots[1], dotParams);

        dots[2] = new ImageView(getContext());
        dots[2].setImageResource(R.drawable.device_scanning_dot_small);
        dotParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(dots[2], dotParams);

        layoutDots();   //设置小图标的摆放位置
    }

    private void layoutDots() {
        // Intrinsic drawable sizes are used because the view has not been measured when this runs
        // from the constructor.
        int centerWidth = centerImage.getDrawable().getIntrinsicWidth();    //得到中心图片的宽度
        int centerHeight = centerImage.getDrawable().getIntrinsicHeight();  //得到高度
        centerWidth /= 2;   //得到中心点X坐标
        centerHeight /= 2;  //得到中心点Y坐标

        //由纵坐标得到横坐标
        int x, y;
        // x is the half-width minus the horizontal offset of a point at this radius and height y,
        // with the half-width also used as the vertical center; e.g. with a half-width of 400, dot
        // 0 gets 400 - (int) sqrt(290² - 193²) = 400 - 216 = 184. Math.abs keeps the square root's
        // argument non-negative.
        x = centerWidth - ((int) Math.sqrt(Math.abs(radius * radius-  (centerWidth - dotAngles[0]) * (centerWidth - dotAngles[0]))));
        y = dotAngles[0];
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dots[0].getLayoutParams();   //设置margin
        // Subtracting half the dot's own size makes (x, y) the dot's center rather than its
        // top-left corner.
        params.leftMargin = x - dots[0].getDrawable().getIntrinsicWidth() / 2;
        params.topMargin = y - dots[0].getDrawable().getIntrinsicHeight() / 2;

        x = centerWidth -  ((int) Math.sqrt(Math.abs(radius * radius -  (centerWidth - dotAngles[1]) * (centerWidth - dotAngles[1]))));
        y = dotAngles[1];
        params = (RelativeLayout.LayoutParams) dots[1].getLayoutParams();
        params.leftMargin = x - dots[1].getDrawable().getIntrinsicWidth() / 2;
        params.topMargin = y - dots[1].getDrawable().getIntrinsicHeight() / 2;

        // The third dot uses + so it sits right of center, while the first two sit left of it.
        x = centerWidth +  ((int) Math.sqrt(Math.abs(radius * radius -  (centerWidth - dotAngles[2]) * (centerWidth - dotAngles[2]))));
        y = dotAngles[2];
        params = (RelativeLayout.LayoutParams) dots[2].getLayoutParams();
        params.leftMargin = x - dots[2].getDrawable().getIntrinsicWidth() / 2;
        params.topMargin = y - dots[2].getDrawable().getIntrinsicHeight() / 2;
    }

    public void startAnimation() {

        //中心图片播放rotate旋转动画，时长3秒
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        rotate.setDuration(3000);
        centerImage.startAnimation(rotate);

        //三个小圆点依次错开200毫秒播放渐变动画
        for(int i = 0; i < dots.length; i++) {
            final View dot = dots[i];
            Animation scalingDevice = AnimationUtils.loadAnimation(getContext(), R.anim.scaning_device_dot_alpha);
            // Offsets of 0, 200 and 400 ms make the dots fade in one after another.
            scalingDevice.setStartOffset(i * 200);
            dot.startAnimation(scalingDevice);
        }
    }
}
