/*
 * Turns touches on a five-key direction pad into click, repeat and hold-end callbacks on an
 * OnKeyListener. The constructor inflates a layout chosen by orientation and wires the keys. The
 * OK key only reports a click. Each direction key has its own KeyTouchListener, but all four share
 * the outer fields mPressedKeyCode and mLongPressed. A press posts a delayed repeat message to
 * mHandler, and each handled repeat posts the next one. Release or cancel removes any pending
 * repeat, reports either a hold end or a click, and clears the shared state.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.remotecontroller.R;

import com.evlerio.quasanix.common.Logger;

public class KeyPadWidget extends RelativeLayout {
  private static final String TAG = KeyPadWidget.class.getName();

  // Message id used to repeat a held key
  private static final int MSG_KEY_REPEAT = 2;

  private View mOkKey;
  private View mLeftKey;
  private View mRightKey;
  private View mUpKey;
  private View mDownKey;
  /**
   * Key code of the direction key being held, or -1 when none is held; the release branch reads it
   * to know which key to report.
   */
  private int  mPressedKeyCode = -1;

  private OnKeyListener mListener;

  /**
   * Set by the handler when the first repeat fires, so a later release reports onKeyHoldEnd
   * instead of onKeyClick.
   */
  private boolean mLongPressed = false;

  /**
   * Each MSG_KEY_REPEAT carries its key code in arg1. Handling one sends the next after 200 ms, so
   * the repeats form a chain until removeMessages breaks it. With no listener set, nothing is
   * reposted and mLongPressed stays false, so the chain stops.
   */
  private android.os.Handler mHandler = new android.os.Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == MSG_KEY_REPEAT) {
        if (mListener != null) {
          mListener.onKeyRepeat(msg.arg1);
          Message need = Message.obtain();
          need.arg1 = msg.arg1;
          need.what = MSG_KEY_REPEAT;
          mHandler.sendMessageDelayed(need, 200);
          mLongPressed = true;
        }
      }
    }
  };

  public KeyPadWidget(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KeyPadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Landscape uses its own keypad layout. Both layouts must define the five key ids that
    // bindViews looks up.
    int layoutId = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? R
        .layout.layout_widget_keypad_ls : R.layout.layout_widget_keypad;

    inflate(context, layoutId, this);

    bindViews();
  }

  /**
   * Returns a filled 90-degree sector that starts at startAngle. The angles follow Canvas arcs: 0
   * is at three o'clock and angles grow clockwise. For example, -135 covers -135 to -45, which is
   * the top quarter.
   */
  private Drawable createKeyShape(float startAngle) {

    Logger.log(TAG, "getKeyShape: " + startAngle);
    ArcShape arcShape = new ArcShape(startAngle, 90);
    ShapeDrawable shapeDrawable = new ShapeDrawable(arcShape);
    shapeDrawable.getPaint().setColor(Color.parseColor("#373E4D"));
    shapeDrawable.getPaint().setAntiAlias(true);
    shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

    return shapeDrawable;
  }

  /**
   * Returns null for any code other than the four arrows, so callers must pass only the codes that
   * were wired in bindViews.
   */
  private View getKeyView(int keyCode) {
    View keyView = null;
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_LEFT:
        keyView = mLeftKey;
        break;

      case KeyEvent.KEYCODE_DPAD_RIGHT:
        keyView = mRightKey;
        break;

      case KeyEvent.KEYCODE_DPAD_UP:
        keyView = mUpKey;
        break;

      case KeyEvent.KEYCODE_DPAD_DOWN:
        keyView = mDownKey;
        break;

    }
    return keyView;
  }

  private void bindViews() {
    mOkKey = findViewById(R.id.ok_key);
    mLeftKey = findViewById(R.id.left_key);
    mRightKey = findViewById(R.id.right_key);
    mUpKey = findViewById(R.id.up_key);
    mDownKey = findViewById(R.id.down_key);

    // The centre key gets a plain click listener, so it never repeats or reports a hold end.
    mOkKey.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onKeyClick(KeyEvent.KEYCODE_DPAD_CENTER);
        }
      }
    });

    mLeftKey.setOnTouchListener(new KeyTouchListener(KeyEvent.KEYCODE_DPAD_LEFT));
    mRightKey.setOnTouchListener(new KeyTouchListener(KeyEvent.KEYCODE_DPAD_RIGHT));
    mUpKey.setOnTouchListener(new KeyTouchListener(KeyEvent.KEYCODE_DPAD_UP));
    mDownKey.setOnTouchListener(new KeyTouchListener(KeyEvent.KEYCODE_DPAD_DOWN));

  }

  public void setOnKeyListener(OnKeyListener lsn) {
    mListener = lsn;
  }

  public interface OnKeyListener {

    void onKeyClick(int keyCode);

    void onKeyRepeat(int keyCode);

    void onKeyHoldEnd(int keyCode);
  }

  public class KeyTouchListener implements OnTouchListener {

    private int mKeyCode;

    KeyTouchListener(int keyCode) {
      this.mKeyCode = keyCode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

      // Paints the whole widget's background with the quarter under the pressed key: up -135,
      // right -45, down 45, left 135, each sweeping 90 degrees.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        if (mKeyCode == KeyEvent.KEYCODE_DPAD_UP)
          setBackground(createKeyShape(-135));
        ;
        if (mKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
          setBackground(createKeyShape(-45));
        }
        ;
        if (mKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
          setBackground(createKeyShape(45));
        }
        ;
        if (mKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
          setBackground(createKeyShape(135));
        }
        ;
      }

      // The normal background is restored on every up or cancel, even if no press was recorded.
      if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        setBackgroundResource(R.drawable.keypad_normal);
      }

      // The first repeat waits 1000 ms. A release before then is reported as a click.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        getKeyView(mKeyCode).setSelected(true);
        mPressedKeyCode = mKeyCode;
        Message need = Message.obtain();
        need.arg1 = mPressedKeyCode;
        need.what = MSG_KEY_REPEAT;
        mHandler.sendMessageDelayed(need, 1000);
      } else if (mPressedKeyCode != -1 && (event.getAction() == MotionEvent.ACTION_CANCEL ||
          event
              .getAction() == MotionEvent.ACTION_UP)) {
        // Pending repeats are removed before the listener is told, so no onKeyRepeat can arrive
        // after the hold end or click.
        mHandler.removeMessages(MSG_KEY_REPEAT);

        // A cancel without a long press reports nothing. Only an actual ACTION_UP counts as a
        // click.
        if (mLongPressed) {
          if (mListener != null) {
            mListener.onKeyHoldEnd(mPressedKeyCode);
          }
        } else if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
          mListener.onKeyClick(mPressedKeyCode);
        }

        getKeyView(mKeyCode).setSelected(false);
        mLongPressed = false;
        mPressedKeyCode = -1;
        return true;
      }

      // Returning true while a key is held keeps this view getting the move and up events of the
      // gesture.
      return mPressedKeyCode != -1;
    }
  }

}
