/*
 * Turns finger movement into remote-control D-pad key codes. Every touch event goes to a
 * GestureDetector whose listener records a reference point. Each time the finger moves more than
 * 150 px from that point on an axis, it sends LEFT/RIGHT or UP/DOWN. A single tap sends CENTER.
 * Keys go through the TrackPadKeyListener set by setOnKeyListener. initViews builds the visual
 * layers: a transparent thumb pad centered at a fixed size, a hidden function thumb, a transparent
 * orientation image and a centered group of two tip lines. Protected getters let subclasses
 * replace the thumb pad, the images, the tip style and the tip visibility.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.remotecontroller.ui.AbstractPad;
import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePad;
import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePad2;
import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePadThumbPad;

public class TrackPad extends AbstractPad {

    private TextView firstTipsView; // 提示信息
    private TextView secondTipsView; // 提示信息
    private float downX;
    private float downY;
    private TextView tempTextView;
    private RelativeLayout tipsGroup;
    private boolean touchActive;
    private GesturePadThumbPad thumbPad;
    private ImageView functionThumbView;
    private ImageView orientationView;

    public TrackPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run before this constructor body, so gestureListener is already
        // assigned when the detector is built below.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        setShowViews(R.layout.circlepad_newpad);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    private Vibrator vibrator;
    private GestureDetector gestureDetector;
    private GesturePad.GesturePadListener gesturePadListener;
    private int slideLongPressInterval = 800;
    private int centerOffset = 0;

    private GesturePad.GestureEventListener gestureEventListener;

    @Override
    protected void initViews() {
        thumbPad = this.getThumbPad();
        // Alpha 0 keeps the thumb pad laid out but not visible.
        thumbPad.setAlpha(0);

        getResources().getDimension(R.dimen.gesturepad_thumb_size);
        // The pad is square, sized from a dimension resource, and centered through
        // createCenteredParams.
        int thumbPadSize = (int) this.getResources().getDimension(R.dimen.gesturepad_thumbpad_size);
        LayoutParams params = createCenteredParams(thumbPadSize);
        this.addView(thumbPad, params);

        functionThumbView = new ImageView(getContext());
        functionThumbView.setImageResource(this.getFunctionThumbImageRes());
        functionThumbView.setVisibility(View.INVISIBLE);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(functionThumbView, params3);

        orientationView = new ImageView(getContext());
        orientationView.setImageResource(this.getOrientationResId());
        orientationView.setAlpha(0.0f);
        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(orientationView, params4);
        int sideMargin = (int) this.getResources().getDimension(R.dimen.gesture_tip_margin_side);
        int updownMargin = (int) this.getResources().getDimension(R.dimen.gesture_tip_margin_updown);
        tipsGroup = new RelativeLayout(getContext());
        LayoutParams tipsGroupParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsGroupParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(tipsGroup, tipsGroupParams);
        // Subclasses decide through shouldShowTips. INVISIBLE still keeps the group's space in the
        // layout.
        tipsGroup.setVisibility(this.shouldShowTips()?View.VISIBLE:View.INVISIBLE);

        firstTipsView = new TextView(getContext());
        firstTipsView.setText(R.string.gesture_pad_orietaion_tips);
        firstTipsView.setTextAppearance(getContext(), getTipsTextAppearance());
        // This fixed id lets the second tip be placed BELOW this view inside the same
        // RelativeLayout.
        firstTipsView.setId(10000);
        LayoutParams firstTipsParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        firstTipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        firstTipsParams.setMargins(sideMargin, updownMargin, sideMargin, updownMargin);
        tipsGroup.addView(firstTipsView, firstTipsParams);

        secondTipsView = new TextView(getContext());
        secondTipsView.setText(R.string.gesture_pad_vol_tips);
        secondTipsView.setTextAppearance(getContext(), getTipsTextAppearance());
        LayoutParams secondTipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        secondTipsParams.addRule(RelativeLayout.BELOW, 10000);
        secondTipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        secondTipsParams.setMargins(sideMargin, updownMargin, sideMargin, updownMargin);
        tipsGroup.addView(secondTipsView, secondTipsParams);
    }

    public TextView getFirstTipsTextView (){
        return firstTipsView;
    }

    protected int getFunctionThumbImageRes(){
        return R.drawable.circle_alpha;
    }

    protected int getOrientationResId(){
        return R.drawable.circle_alpha;
    }

    public TextView getSencondTipsTextView (){
        return secondTipsView;
    }

    protected GesturePadThumbPad getThumbPad() {
        return new GesturePad2(getContext());
    }

    public RelativeLayout getTipsGroup(){
        return tipsGroup;
    }

    protected int getTipsTextAppearance(){
        return R.style.gesture_pad_tips_textstyle;
    }

    /**
     * downX/downY hold the reference point for step detection. touchActive is set on down and
     * cleared once a step fires.
     */
    private class TrackPadGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            float x = e.getX(0);
            float y = e.getY(0);
            // Returning true makes the detector report the down as handled, so the pad keeps
            // receiving the rest of the gesture.
            downX = x;
            downY = y;
            touchActive = true;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            new StringBuilder().append("onLongPress x:").append(e.getX()).append(" y:")
                    .append(e.getY());
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float x = e2.getX(0);
            float y = e2.getY(0);

            // Distance is measured from the reference point, not from the previous scroll event,
            // so slow moves add up until they pass a step. Example: down at x=100 and the finger
            // at 260 gives dx=160 > 150, so RIGHT is sent and the reference resets to 260. A
            // further move of 150 px or less sends nothing.
            float dx = x - downX;
            float dy = y - downY;
            final float SLIDE_STEP_UNIT = 150;
            // The axes are checked separately, so a diagonal move beyond 150 px on both axes sends
            // two keys in one event. dy was computed before the horizontal reset.
            if (Math.abs(dx) > SLIDE_STEP_UNIT) {
                int key = dx > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
                // A key listener must be set before any touch reaches the pad.
                keyListener.onKeyCode(key);
                downX = x;
                downY = y;
                touchActive = false;

            }
            if (Math.abs(dy) > SLIDE_STEP_UNIT) {
                int key = dy > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
                keyListener.onKeyCode(key);
                downY = y;
                downX = x;
                touchActive = false;

            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            new StringBuilder().append("onShowPress x:").append(e.getX()).append(" y:")
                    .append(e.getY());
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // DPAD_CENTER is sent on each single tap.
            keyListener.onKeyCode(KeyEvent.KEYCODE_DPAD_CENTER);
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings produce no key; only onScroll sends direction keys.
            return true;
        }
    }

    private TrackPadGestureListener gestureListener = new TrackPadGestureListener();

    /**
     * Builds square params of the given size centered in the parent; subclasses can reuse it.
     */
    protected RelativeLayout.LayoutParams createCenteredParams(int size) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        return params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector's result, true on the down event thanks to onDown, is what keeps the rest
        // of the gesture coming.
        return gestureDetector.onTouchEvent(event);
    }

    public void setGesturePadListener(GesturePad.GesturePadListener gesturePadListener) {
        this.gesturePadListener = gesturePadListener;
    }

    public void setOnGestureEventListener(GesturePad.GestureEventListener gestureEventListener) {
        this.gestureEventListener = gestureEventListener;
    }


    /**
     * Receives the KeyEvent codes produced by gestures: DPAD left, right, up, down and center.
     */
    public interface TrackPadKeyListener{
        public void onKeyCode(int key);
    }

    private TrackPadKeyListener keyListener;
    public void setOnKeyListener(TrackPadKeyListener listener){
        keyListener = listener;
    }

    public void setSlideLongPressInterval(int slideLongPressInterval) {
        this.slideLongPressInterval = slideLongPressInterval;
    }


    public void setTempTextView(TextView txt){
        tempTextView = txt;
    }

    public void setTipsGroupParams(RelativeLayout.LayoutParams params){
        this.tipsGroup.setLayoutParams(params);
    }

    protected boolean shouldShowTips(){
        return true;
    }

}
