package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;

/**
 * 触摸板：滑动发方向键，单击发确定，长按弹出功能面板（左返回、右菜单、上下音量）。
 * FunctionPadGestureListener and GestureDoubleTapListener turn the gestures into keys.
 */
public class GesturePad extends RelativeLayout {

    public interface GestureEventListener extends PadKeyCallback {
    }

    public interface GesturePadListener extends FunctionPadCallback {
    }

    FunctionPadGestureListener gestureListener;
    private GestureDetector gestureDetector;
    PadKeyCallback keyCallback;
    FunctionPadCallback functionPadCallback;
    FunctionPad functionPad;
    float functionPadX;
    float functionPadY;
    int padWidth;
    int padHeight;
    int padCenterX;
    int padCenterY;
    int slideRepeatDelay = 800;
    Vibrator vibrator;
    View hintView;
    View indicatorView;
    View touchEffectView;
    private TextView firstTipsView;
    private TextView secondTipsView;

    public GesturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        gestureListener = new FunctionPadGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setOnDoubleTapListener(new GestureDoubleTapListener(this));
        initViews();
    }

    private void initViews() {
        RelativeLayout tipsGroup = new RelativeLayout(getContext());
        LayoutParams tipsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(tipsGroup, tipsParams);
        hintView = tipsGroup;

        firstTipsView = new TextView(getContext());
        firstTipsView.setText(R.string.gesture_pad_orietaion_tips);
        firstTipsView.setId(10000);
        LayoutParams firstParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        firstParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsGroup.addView(firstTipsView, firstParams);

        secondTipsView = new TextView(getContext());
        secondTipsView.setText(R.string.gesture_pad_vol_tips);
        LayoutParams secondParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        secondParams.addRule(RelativeLayout.BELOW, 10000);
        secondParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsGroup.addView(secondTipsView, secondParams);

        int thumbSize = (int) getResources().getDimension(R.dimen.gesturepad_thumb_size);
        touchEffectView = newCircle(thumbSize, true);
        touchEffectView.setAlpha(0);
        indicatorView = newCircle(thumbSize, false);
        indicatorView.setVisibility(View.INVISIBLE);
    }

    private CircleView newCircle(int size, boolean solid) {
        CircleView circle = new CircleView(getContext());
        circle.setSolid(solid);
        circle.setColorResId(R.color.gesture_pad_thumb_color);
        circle.setRealWidth(size);
        addView(circle, new LayoutParams(size, size));
        return circle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            gestureListener.onActionUp(event);
        }
        return true;
    }

    /**
     * 0 上, 1 右, 2 下, 3 左：the axis with the larger distance from (centerX, centerY) wins.
     */
    int getOrientation(float x, float y, float centerX, float centerY) {
        float dx = x - centerX;
        float dy = y - centerY;
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? 3 : 1;
        }
        return dy < 0 ? 0 : 2;
    }

    String getOrientationString(int orientation) {
        switch (orientation) {
            case 0:
                return "上";
            case 1:
                return "右";
            case 2:
                return "下";
            case 3:
                return "左";
            default:
                return "";
        }
    }

    boolean isFunctionPadEnabled() {
        return true;
    }

    FunctionPad newFunctionPad(int size) {
        return new FunctionPad(getContext(), size);
    }

    void showEventText(String text) {
        Log.i("GesturePad", text);
    }

    /**
     * Shows the touch circle at (x, y) and fades it out; a repeat fades it more slowly.
     */
    void showHuge(int orientation, boolean repeat, int x, int y) {
        showTouchEffect(x, y, repeat ? 600 : 300);
    }

    void showSmallCircle(int x, int y) {
        showTouchEffect(x, y, 200);
    }

    private void showTouchEffect(int x, int y, long duration) {
        touchEffectView.setX(x - touchEffectView.getWidth() / 2);
        touchEffectView.setY(y - touchEffectView.getHeight() / 2);
        touchEffectView.setAlpha(1);
        touchEffectView.animate().alpha(0).setDuration(duration).start();
    }

    public void setSlideLongPressInterval(int interval) {
        slideRepeatDelay = interval;
    }

    public void setOnGestureEventListener(PadKeyCallback callback) {
        keyCallback = callback;
    }

    public void setGesturePadListener(FunctionPadCallback callback) {
        functionPadCallback = callback;
    }

    public TextView getFirstTipsTextView() {
        return firstTipsView;
    }

    public TextView getSencondTipsTextView() {
        return secondTipsView;
    }

    public RelativeLayout getTipsGroup() {
        return (RelativeLayout) hintView;
    }
}
