/*
 * Builds the keyguard remote-control panel. The constructor inflates the keyguard_rc layout, looks
 * up the four buttons, touch pad and blur background, and attaches gesture, remote-action and
 * screenshot listeners to the touch pad. The RemoteControlPanel getters hand those views and
 * listener objects to the base class, so the view each getter returns decides where the base panel
 * attaches behaviour. A lazily created popup and two handlers carry screenshot, time and title
 * updates onto the thread that built the object.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.bullet.PosterCallback;
import com.xiaomi.mitv.phone.remotecontroller.bullet.RemoteControlPanel;
import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePad;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.PopupStateListener;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.VisibilityListener;
import com.xiaomi.mitv.phone.tvassistant.R;

public class TouchpadMiBoxController extends RemoteControlPanel {
	/**
	 * new Handler() binds to the constructing thread's looper, so runnables posted through it run
	 * on that thread rather than on the caller's.
	 */
	Handler mainHandler = new Handler();
	
	ImageView homeButton;
	
	boolean titleUseDevice = true;
	private String title;
	int playingIndex = -1;
	MilinkActivity activity2;
	private ViewGroup rootView;
	private ImageView backButton;
	private GesturePad touchPad;
	private View extraView;
	private boolean popupShown = false;
	String pendingText = null;
	private ImageView blurBackground;
	ImageView menuButton, powerButton;
	PopupWindow popupWindow;
	
	/**
	 * Set during field initialization, before the constructor body runs, so it is already present
	 * when getMediaPanel is called after construction.
	 */
	private VisibilityListener padListener = new VisibilityToggleListener(this);

	private boolean enabled = true;

	/**
	 * Only way to build an instance, because the constructor is private.
	 */
	public static TouchpadMiBoxController create(MilinkActivity activity) {
		return new TouchpadMiBoxController(activity);
	}
	
	Handler uiHandler = new Handler();

	/**
	 * Creates the screenshot-info popup once; later calls keep the existing window, so the content
	 * view, click listener and background are set up only the first time.
	 */
	final void setupPopup() {
		Log.i("TouchpadMiBoxUIV2", "setupPopup");
		if (popupWindow == null) {
			final LayoutInflater inflater = LayoutInflater
					.from(activity2);
			View contentView = inflater.inflate(R.layout.popup_tvscreenshot_info,
					null);
			contentView.setOnClickListener(new OpenImageClickListener(this));

			// Full width, height from the margin_200 dimension, and the last argument makes the
			// window focusable.
			popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.MATCH_PARENT, activity2
							.getResources().getDimensionPixelSize(
									R.dimen.margin_200), true);

			// The literal is a packed ARGB colour, so its top byte is the alpha channel.
			final ColorDrawable color = new ColorDrawable(0xf25b6274);
			popupWindow.setBackgroundDrawable(color);
		}
	}
	
	/**
	 * Does the time-popup work asynchronously through uiHandler instead of on the caller's stack.
	 */
	final void refreshStatus() {
		uiHandler.post(new TimePopupUpdater(this));
	}
	
	@Override
	public View getRemoteView() {
		return backButton;
	}
	
	@Override
	public void setInputText(String text) {
		title = text;
		
		// The text is stored in title first, then passed along with the activity's current
		// connecting state.
		updatePlayInfo(text, activity2.isQuasanixConnecting());
	}
	
	private void updatePlayInfo(String text, int connectState) {

	}

	/**
	 * Queues the title change on mainHandler; the runnable receives useDevice before title,
	 * matching its constructor order.
	 */
	public void postPlayInfo(String title, boolean useDevice) {
		mainHandler.post(new PlayInfoTitleRunnable3(this,useDevice,title));
	}
	
	@Override
	public View getMenuView() {
		return homeButton;
	}

	/**
	 * A null status restores the two default gesture hints and shows the second tips line; any
	 * other status replaces the first line and hides the second. Nothing happens when either tips
	 * view is null.
	 */
	public void setStatusText(String status) {
		TextView descView = getFirstTipsView();
		TextView tipView = getSecondTipsView();
		if (descView != null && tipView != null) {
			if (status == null) {
				tipView.setVisibility(View.VISIBLE);
				descView.setText(R.string.gesture_pad_orietaion_tips);
				tipView.setText(R.string.gesture_pad_vol_tips);
			} else {
				// INVISIBLE rather than GONE keeps the second line's space, so the layout does not
				// shift.
				tipView.setVisibility(View.INVISIBLE);
				descView.setText(status);
			}
		}
	}
	
	@Override
	public View getVoiceView() {
		return powerButton;
	}

	@Override
	public View getDpadView() {
		return menuButton;
	}

	@Override
	public View getTouchpadView() {
		return extraView;
	}

	@Override
	public View getNumpadView() {
		return null;
	}

	@Override
	public View getMediaView() {
		return getRootView();
	}

	@Override
	public PosterCallback getBulletPanel() {
		return controlListener;
	}

	@Override
	public PopupStateListener getKeyboardPanel() {
		return null;
	}

	@Override
	public VisibilityListener getMediaPanel() {
		return padListener;
	}
	
	/**
	 * super(activity) runs first, then the field initializers (handlers, padListener,
	 * controlListener), then this body; touchPad must exist in keyguard_rc or the calls on it
	 * throw a NullPointerException.
	 */
	private TouchpadMiBoxController(MilinkActivity activity) {
		super(activity);
		this.activity2 = activity;
		
		final LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated without a parent, so the caller must attach getRootView() to a container for it
		// to appear.
		rootView = (ViewGroup) inflater.inflate(R.layout.keyguard_rc, null);

		backButton = (ImageView) rootView.findViewById(R.id.keyguard_rc_back);

		homeButton = (ImageView) rootView.findViewById(R.id.keyguard_rc_home);
		powerButton = (ImageView) rootView.findViewById(R.id.keyguard_rc_onoff);
		menuButton = (ImageView) rootView.findViewById(R.id.keyguard_rc_menu);

		touchPad = (GesturePad) rootView.findViewById(R.id.keyguard_rc_touch_pad);
		touchPad.setSlideLongPressInterval(50);
		// Each of the three touch pad listeners is given this controller.
		touchPad.setGesturePadListener(new SecondaryPosterToggleListener(this));
		touchPad.setOnGestureEventListener(new RemoteActionListener(this));
		touchPad.setOnTouchListener(new ScreenshotTouchListener(this));
		blurBackground =(ImageView) rootView.findViewById(R.id.rc_gesture_blur_background);
	}
	
	/**
	 * Declared after the constructor but still set before the constructor body, because Java runs
	 * all field initializers right after super(); getBulletPanel returns it.
	 */
	private PosterCallback controlListener = new StatusCallback(this);

	public ViewGroup getRootView() {
		return rootView;
	}
	
	/**
	 * Both tips getters return null when touchPad is null, which setStatusText checks before using
	 * them.
	 */
	public TextView getFirstTipsView() {
		return touchPad != null ? touchPad.getFirstTipsTextView() : null;
	}
	
	public TextView getSecondTipsView() {
		return touchPad != null ? touchPad.getSencondTipsTextView() : null;
	}

}
