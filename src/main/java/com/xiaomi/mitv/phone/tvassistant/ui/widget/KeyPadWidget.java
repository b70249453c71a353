/*
 * A round direction pad: a focusable centre button surrounded by four arrow images. Touches on the
 * pad are hit-tested against the centre view's bounds to choose a direction key. Holding a
 * direction for 1 s starts repeat callbacks every 200 ms through a handler. Releasing reports
 * either a click or the end of a long press. A click on the centre button itself reports key code
 * 23.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class KeyPadWidget extends FrameLayout {

    private OnKeyPadListener listener;
    /**
     * -1 means no direction is held; otherwise it holds the key code chosen by hitTestDirection on
     * ACTION_DOWN.
     */
    private int pressedKey = -1;

    public static interface OnKeyPadListener {
        void onKeyRepeat(int keyCode);
        void onKeyClick(int keyCode);
        void onKeyLongPressEnd(int keyCode);
    }

    /**
     * Set once the first repeat has fired; on release it decides between a long-press end and a
     * click.
     */
    private boolean repeating = false;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the widget.
     */
    private Handler repeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message code 2 is the repeat tick. Each tick posts the next one 200 ms later, so the
            // chain runs until removeMessages(2). With no listener set, the chain stops and
            // repeating stays false.
            if(msg.what == 2) {
                if(listener != null) {
                    listener.onKeyRepeat(msg.arg1);
                    Message repeatMsg = Message.obtain();
                    repeatMsg.arg1 = msg.arg1;
                    repeatMsg.what = 2;
                    repeatHandler.sendMessageDelayed(repeatMsg, 200);
                    repeating = true;
                }
            }
        }
    };

    public KeyPadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * x and y are in this frame's coordinates, the same space as the centre view's bounds. Left
     * and right count only within the centre's vertical span. Example with the centre spanning
     * 200–400 on both axes: (100,300) is LEFT, (300,100) is UP, and the corner (100,100) or any
     * point inside the centre returns -1.
     */
    private int hitTestDirection(View v, float x, float y) {
        if (x < v.getLeft()) {
            if (y > v.getTop() && y < v.getBottom()) {
                return KeyEvent.KEYCODE_DPAD_LEFT;
            }
        } else if (x > v.getRight()) {
            if (y > v.getTop() && y < v.getBottom()) {
                return KeyEvent.KEYCODE_DPAD_RIGHT;
            }
        } else if (y < v.getTop()) {
            return KeyEvent.KEYCODE_DPAD_UP;
        } else if (y > v.getBottom()) {
            return KeyEvent.KEYCODE_DPAD_DOWN;
        }
        return -1;
    }

    private void initViews(Context context) {
        setBackgroundResource(R.drawable.remote_control_button_determine_big);
        // The dimension becomes the same padding on all four sides.
        int padSize = (int) (getResources().getDimension(R.dimen.margin_82));
        setPadding(padSize, padSize, padSize, padSize);

        final ImageView centerView = new ImageView(context);
        centerView.setFocusable(true);
        centerView.setBackgroundResource(R.drawable.btn_rc_pad_center);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(centerView, lp);


        ImageView leftImg = new ImageView(context);
        // The arrows are not clickable, so touches on them fall through to this frame's touch
        // listener.
        leftImg.setFocusable(false);
        leftImg.setImageDrawable(getResources().getDrawable(R.drawable.remote_control_button_left));
        LayoutParams lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLeft.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
        // Each arrow gets 60 px of padding on every side except the one facing the rim.
        leftImg.setPadding(0, 60, 60, 60);
        addView(leftImg, lpLeft);

        ImageView rightImg = new ImageView(context);
        rightImg.setFocusable(false);
        rightImg.setImageDrawable(getResources().getDrawable(R.drawable.remote_control_button_right));
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpRight.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        rightImg.setPadding(60, 60, 0, 60);
        addView(rightImg, lpRight);

        ImageView topImg = new ImageView(context);
        topImg.setFocusable(false);
        topImg.setImageDrawable(getResources().getDrawable(R.drawable.remote_control_button_top));
        LayoutParams lpTop = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTop.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        topImg.setPadding(60, 0, 60, 60);
        addView(topImg, lpTop);

        ImageView downImg = new ImageView(context);
        downImg.setFocusable(false);
        downImg.setImageDrawable(getResources().getDrawable(R.drawable.remote_control_button_down));
        LayoutParams lpDown = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpDown.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
        downImg.setPadding(60, 60, 60, 0);
        addView(downImg, lpDown);


        centerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onKeyClick(23);
            }
        });


        setFocusable(true);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean capture = false;

                float x = event.getX();
                float y = event.getY();

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    int direction = hitTestDirection(centerView, x, y);
                    pressedKey = direction;

                    // only a direction key starts the repeat timer
                    if (pressedKey != -1) {
                        Message repeatMsg = Message.obtain();
                        repeatMsg.arg1 = pressedKey;
                        repeatMsg.what = 2;
                        // The first repeat comes after 1000 ms. Releasing earlier removes it, so
                        // the release counts as a click.
                        repeatHandler.sendMessageDelayed(repeatMsg, 1000);
                    }
                } else if(pressedKey != -1) {
                    if(event.getAction() == MotionEvent.ACTION_CANCEL
                            || event.getAction() == MotionEvent.ACTION_UP) {
                        new StringBuilder().append("action up:").append(event.getAction() == MotionEvent.ACTION_UP);
                        // Pending repeats are cancelled before the release is classified, so no
                        // tick arrives after the end callback.
                        repeatHandler.removeMessages(2);
                        // After repeats, both UP and CANCEL report a long-press end; without
                        // repeats only UP reports a click, and CANCEL reports nothing.
                        if(repeating) {
                            if(listener != null)
                                listener.onKeyLongPressEnd(pressedKey);
                        } else {
                            if(event.getAction() == MotionEvent.ACTION_UP) {
                                if(listener != null)
                                    listener.onKeyClick(pressedKey);
                            }
                        }
                        repeating = false;
                        pressedKey = -1;
                        capture = true;
                    }
                }
                // Returns true while a direction is held so the frame keeps receiving the gesture,
                // and true on the release it handled. A down that hits no direction returns false,
                // so the frame does not claim that gesture.
                return pressedKey != -1? true: capture;
            }
        });
    }

    /**
     * This overloads View's method with a different parameter type and does not replace View's own
     * key listener.
     */
    public void setOnKeyListener(OnKeyPadListener listener) {
        this.listener = listener;
    }


    public KeyPadWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
}
