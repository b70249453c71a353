/*
 * Draws a joystick on a SurfaceView and turns knob movement into axis values sent to a remote
 * device. A touch moves the knob freely inside rockerRadius of the center and is clamped to the
 * circle's edge beyond it; release returns it to the center. Each position change computes absX
 * and absY and, once bind has supplied a handler, sender and target, posts a control message.
 * surfaceCreated loads geometry and bitmaps from resources, replacing the field defaults, and
 * starts a thread that redraws every 50 ms. surfaceDestroyed clears running and joins that thread.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.xiaomi.milink.udt.api.UdtTransmitter;
import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.mitv.phone.tvassistant.R;

public class RockerSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	private SurfaceHolder holder;
	private Canvas canvas;
	private Paint paint;
	private Thread thread;
	/**
	 * Written on the UI thread and read by the drawing thread, so volatile makes the stop visible
	 * to the loop.
	 */
	private volatile boolean running;

	Bitmap pressedBitmap;
	Bitmap normalBitmap;
	Bitmap backgroundBitmap;
	Rect backgroundRect;
	Rect bigRect;

	private int centerX = 300;
	private int centerY = 300;
	private int rockerRadius = 116;
	private float smallRockerX = 300;
	private float smallRockerY = 300;
	private float smallRockerRadius = 203.5f;

	/**
	 * Last knob position that produced a send; a new message goes out only when the knob differs
	 * from it.
	 */
	private float lastSmallRockerX = 300;
	private float lastSmallRockerY = 300;

	private int outerRadius = 300;
	protected MilinkActivity activity;

	public RockerSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setKeepScreenOn(true);

		holder = getHolder();
		holder.addCallback(this);

		paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		setFocusable(true); // 可用焦点
		setFocusableInTouchMode(true);
	}

	/**
	 * Alternates between 19 and 20 on every knob position change.
	 */
	int toggleFlag = 19;
	final int INITIAL_VALUE = 19;

	public RockerSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKeepScreenOn(true);
		holder = getHolder();
		holder.addCallback(this);

		paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		setFocusable(true); // 可用焦点
		setFocusableInTouchMode(true);
	}

	/**
	 * Fields rather than locals, so the posted runnable sends whatever values are current when it
	 * runs.
	 */
	int absX = 0;
	int absY = 0;

	private UdtTransmitter udtSender;
	private ConnectionId targetDevice;
	private Handler handler;

	// Maps the rocker position to absolute axis values around 128 and sends them
	private void sendAbsXY() {
		if (smallRockerX == centerX) {
			absX = 128;
		} else {
			// Because the knob is clamped to rockerRadius, the values stay in 1..255 after int
			// truncation. Example: centerX 300 and rockerRadius 116 give 1 with the knob at x=184
			// and 255 at x=416.
			absX = 128 - (int) (127 * ((centerX - smallRockerX) / rockerRadius));
		}
		if (smallRockerY == centerY) {
			absY = 128;
		} else {
			absY = 128 + (int) (127 * ((smallRockerY - centerY) / rockerRadius));
		}
		// Nothing is sent until bind has set all three.
		if (handler != null && udtSender != null && targetDevice != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Example payload: "abs-xy:1:128" for the knob fully left at center height.
					udtSender.sendControl(
							targetDevice,
							String.format("%s:%s:%s", "abs-xy", absX, absY)
									.getBytes());
				}
			});
		}
	}

	public void resetKeyEvents() {
		if (activity != null) {
			if (activity.getRCKeyEventManager() != null) {
				activity.getRCKeyEventManager().reset();
			}
		}
	}

	public void drawFrame() {
		try {
			// lockCanvas can return null when the surface is unavailable; the resulting exception
			// is swallowed, and the finally block skips unlocking a null canvas.
			canvas = holder.lockCanvas();
			canvas.drawColor(0xffe2e3e4);
			paint.setColor(0xffe8eaed);
			canvas.drawCircle(centerX, centerY, outerRadius, paint);
			// The normal image is used only when the knob is at the center.
			// Subtracting smallRockerRadius centers the bitmap on the knob.
			if (smallRockerX == centerX && smallRockerY == centerY) {
				canvas.drawBitmap(normalBitmap, smallRockerX
						- smallRockerRadius, smallRockerY - smallRockerRadius,
						paint);
			} else {
				canvas.drawBitmap(pressedBitmap, smallRockerX
						- smallRockerRadius, smallRockerY - smallRockerRadius,
						paint);
			}
		} catch (Exception ex) {
		} finally {
			try {
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {

			}
		}
	}

	/*
	 * 计算cos 参数为：小圆与大圆圆心所在连线与X轴正向之间夹角
	 */
	public double calcAngle(float centerX, float centerY, float x2, float y2) {
		// acos gives 0..π, and the sign flips when the point lies above the center, because screen
		// y grows downward. Example: a point straight above gives cos 0, acos π/2, result -π/2.
		// The caller only passes points at least rockerRadius away, so the divisor is never zero
		// there.
		float angleCos = (x2 - centerX)
				/ (float) Math.sqrt(Math.pow((x2 - centerX), 2)
						+ Math.pow((y2 - centerY), 2));
		float angle = (float) Math.acos(angleCos);
		if (y2 < centerY) {
			angle = -angle;
		}
		return angle;
	}

	public void setSmallRockerPolar(float centerX, float centerY, float radius,
			double angle) {
		// Converts the angle back to a point on the given radius, placing the knob on the circle's
		// edge in the touch's direction.
		smallRockerX = (float) (radius * Math.cos(angle)) + centerX;
		smallRockerY = (float) (radius * Math.sin(angle)) + centerY;
	}

	public void bind(MilinkActivity activity,UdtTransmitter udtSender, Handler handler,
			ConnectionId targetDevice) {
		this.handler = handler;
		this.udtSender = udtSender;
		this.targetDevice = targetDevice;
		this.activity = activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Key event state is reset at both the start and the end of every gesture.
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
				resetKeyEvents();
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				double dst = Math.sqrt((Math.pow((centerX - (int) event.getX()),
						2) + Math.pow((centerY - (int) event.getY()), 2)));
				// Beyond the radius the knob is pinned to the edge; inside it follows the finger,
				// truncated to whole pixels.
				if (dst >= rockerRadius) {
					double angle = calcAngle(centerX, centerY, event.getX(),
							event.getY());
					setSmallRockerPolar(centerX, centerY, rockerRadius, angle);
				} else {
					smallRockerX = (int) event.getX();
					smallRockerY = (int) event.getY();
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				smallRockerX = centerX;
				smallRockerY = centerY;
			}
			if (lastSmallRockerX != smallRockerX
					|| lastSmallRockerY != smallRockerY) {
				lastSmallRockerX = smallRockerX;
				lastSmallRockerY = smallRockerY;
				if (toggleFlag == 19) {
					toggleFlag = 20;
				} else {
					toggleFlag = 19;
				}
				sendAbsXY();
			}
		} catch (Exception ex) {
		}
		// Always consumes the event, and any exception in handling is swallowed.
		return true;
	}

	@Override
	public void run() {
		// Redraws roughly every 50 ms, whether or not the knob has moved.
		while (running) {
			drawFrame();
			try {
				Thread.sleep(50);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		centerX = getResources().getDimensionPixelSize(
				R.dimen.gamepad_joystick_circle_center_x);
		;
		centerY = getResources().getDimensionPixelSize(
				R.dimen.gamepad_joystick_circle_center_y);
		;
		// The knob and its last-sent position both start at the center, so nothing is sent until
		// the first real move.
		smallRockerX = centerX;
		smallRockerY = centerY;
		lastSmallRockerX = centerX;
		lastSmallRockerY = centerY;
		outerRadius = getResources().getDimensionPixelSize(
				R.dimen.gamepad_joystick_rocker2_r);
		rockerRadius = getResources().getDimensionPixelSize(
				R.dimen.gamepad_joystick_rocker_r);
		;
		smallRockerRadius = getResources().getDimension(
				R.dimen.gamepad_joystick_small_rocker_r);
		thread = new Thread(this);
		running = true;
		thread.start();
		pressedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_game_pressed);
		normalBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_game_normal);
		backgroundBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_game);
		backgroundRect = new Rect(0, 0, backgroundBitmap.getWidth(),
				backgroundBitmap.getHeight());
		// Sized to the outer circle's diameter, from the origin.
		bigRect = new Rect(0, 0, outerRadius * 2, outerRadius * 2);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The drawing loop exits after its current frame; the thread is joined before returning.
		running = false;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}
	}
}
