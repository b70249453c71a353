/*
 * Turns touches on a d-pad image into held, repeating remote key presses. onTouch routes down,
 * move and up/cancel to three handlers. findDpadKey maps the touch point to a direction index 0–7,
 * which selects the key code, the pressed image and the label from parallel arrays. A press or a
 * change of direction calls scheduleKey, which starts DpadRepeatHandler's loop; releaseKey cancels
 * the loop and sends the key-up. currentKeyCode links these steps, and keySender must be assigned
 * from outside before any key is sent.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.keyevent.KeyEventSender;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

public class GamePadDpadTouchListener implements View.OnTouchListener {

    /**
     * Labels, key codes and pressed images are all indexed by the same direction number, so the
     * three arrays must keep the same eight-entry order; DpadRepeatHandler reads this one for the
     * counter text.
     */
    static final String[] dpadLabels = {"左", "左上", "上", "右上", "右", "右下", "下", "左下"};
    private static final String TAG = GamePadDpadTouchListener.class.getSimpleName();
    // Diagonal directions are sent as key codes 200 to 203.
    private static final int[] dpadKeyCodes = {KeyEvent.KEYCODE_DPAD_LEFT, 200,
            KeyEvent.KEYCODE_DPAD_UP, 201, KeyEvent.KEYCODE_DPAD_RIGHT, 202
            , KeyEvent.KEYCODE_DPAD_DOWN, 203};

    private static final int[] dpadPressResIds = {
            DrawableIds.gamepad_fragment_bt_cross_press_left, DrawableIds.gamepad_fragment_bt_cross_press_upleft,
            DrawableIds.gamepad_fragment_bt_cross_press_up, DrawableIds.gamepad_fragment_bt_cross_press_upright,
            DrawableIds.gamepad_fragment_bt_cross_press_right, DrawableIds.gamepad_fragment_bt_cross_press_downright,
            DrawableIds.gamepad_fragment_bt_cross_press_down, DrawableIds.gamepad_fragment_bt_cross_press_downleft
    };
    /**
     * Assigned from outside this class. While it is null the repeat loop still runs and updates
     * the counter, but no keys are sent.
     */
    KeyEventSender keySender;
    /**
     * Shown in counterView and incremented by DpadRepeatHandler on every repeat.
     */
    int pressCounter = 1;
    Handler repeatHandler = new DpadRepeatHandler(this);
    /**
     * The key code of the direction being held: handleDrag compares against it and handleUp
     * releases it. It starts at 0, so an up with no earlier down sends a key-up for code 0 when a
     * sender exists.
     */
    private int currentKeyCode = 0;
    private JoystickDirection sectorCalculator;
    private ImageView imageView;
    private TextView labelView;
    TextView counterView;

    public GamePadDpadTouchListener(ImageView imageView, TextView labelView, TextView counterView) {
        this.imageView = imageView;
        this.labelView = labelView;
        this.counterView = counterView;
        this.sectorCalculator = new JoystickDirection();
    }

    /**
     * The repeat messages must be removed before the key-up; otherwise a queued repeat could send
     * another key-down after the release.
     */
    private void releaseKey(final int keyCode) {
        this.repeatHandler.removeMessages(0);
        KeyEventSender sender = this.keySender;
        if (sender != null) {
            sender.sendKeyUp(keyCode);
        }
    }

    /**
     * The first message is posted with no delay and obj true, so the first key-down and the
     * vibration happen at once; the handler then schedules the repeats.
     */
    private void scheduleKey(final int keyCode, final int pr) {
        this.currentKeyCode = keyCode;
        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = keyCode;
        msg.arg2 = pr;
        msg.obj = true;
        this.repeatHandler.sendMessage(msg);
    }

    private void handleDown(View v, float x, float y) {
        int pr = findDpadKey(v, x, y);
        int resId = dpadPressResIds[pr];
        this.imageView.setImageResource(resId);
        this.labelView.setText(dpadLabels[pr] + " :" + pr);
        scheduleKey(dpadKeyCodes[pr], pr);
    }

    /**
     * Only a change of key code restarts the press. Moving within the same sector leaves the
     * repeat running, while crossing into a new sector releases the old key before scheduling the
     * new one.
     */
    private void handleDrag(View v, float x, float y) {
        int pr = findDpadKey(v, x, y);
        int keyCode = dpadKeyCodes[pr];
        if (keyCode != this.currentKeyCode) {
            int resId = dpadPressResIds[pr];
            this.imageView.setImageResource(resId);
            this.labelView.setText(dpadLabels[pr] + " :" + pr);
            releaseKey(this.currentKeyCode);
            scheduleKey(keyCode, pr);
        }
    }

    private void handleUp(View v, float x, float y) {
        releaseKey(this.currentKeyCode);
        this.imageView.setImageResource(DrawableIds.gamepad_fragment_bt_cross_normal);
    }

    /**
     * Combines the sector index from JoystickDirection, whose origin is set to the view's centre,
     * with the slope of the touch offset from that centre to pick one of eight directions.
     */
    private int findDpadKey(View view, float x, float y) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        int viewCenterX = viewWidth / 2;
        int viewCenterY = viewHeight / 2;

        this.sectorCalculator.setOrigin(viewCenterX, viewCenterY);
        int directionIndex = this.sectorCalculator.getDirection(x, y);

        // Math.abs mirrors a negative coordinate (a touch left of or above the view) back into
        // range before the offset is taken; for example, x = -20 is treated as 20.
        int preciseX = (int) Math.abs(x);
        int preciseY = (int) Math.abs(y);

        int deltaX = Math.abs(preciseX - viewCenterX);
        int deltaY = Math.abs(preciseY - viewCenterY);

        // A ratio deltaY/deltaX below 0.47 takes the first branch, above 3.73 the second, and
        // anything between takes the third. Example with centre (100,100): (180,120) gives 20 <
        // 37.6, so the first branch; (110,190) gives 90 > 37.3, so the second; (160,160) gives 60,
        // between 28.2 and 223.8, so the third.
        if (deltaY < deltaX * 0.47f) {
            if (directionIndex == 0 || directionIndex == 1) {
                return 2;
            }
            if (directionIndex == 2) {
                return 6;
            }
            if (directionIndex == 3) {
                return 6;
            }
        } else if (deltaY > deltaX * 3.73f) {
            if (directionIndex == 0) {
                return 0;
            }
            if (directionIndex == 1) {
                return 4;
            }
            if (directionIndex == 2) {
                return 4;
            }
            if (directionIndex == 3) {
                return 0;
            }
        } else {
            if (directionIndex == 0) {
                return 1;
            }
            if (directionIndex == 1) {
                return 3;
            }
            if (directionIndex == 2) {
                return 5;
            }
            if (directionIndex == 3) {
                return 7;
            }
        }
        // Any sector index other than 0–3 falls through to direction 0.
        return 0;
    }

    /**
     * An event carries one action, so at most one handler runs per call. Returning false leaves
     * the event unconsumed by this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewW = this.imageView.getWidth();
        int viewH = this.imageView.getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleDown(v, event.getX(), event.getY());
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            handleDrag(v, event.getX(), event.getY());
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            handleUp(v, event.getX(), event.getY());
        }
        return false;
    }
}
