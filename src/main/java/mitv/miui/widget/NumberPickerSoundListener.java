/*
 * Plays a click from a one-stream sound pool on the system audio stream whenever the picker value
 * changes, then forwards the change to the delegate if one is set. The picker creates it in its
 * setup and calls release when it is detached from its window.
 */
package mitv.miui.widget;

import android.media.AudioManager;
import android.media.SoundPool;

import com.xiaomi.mitv.phone.remotecontroller.common.R;

import mitv.android.widget.OnValueChangeListener;

/**
 * 音效监听器。
 *
 */
class NumberPickerSoundListener implements OnValueChangeListener {
	/** 音效池。 */
	private SoundPool soundPool;
	
	/** 音效ID。 */
	private int soundId;
	
	/** 数字选择器。 */
	final NumberPicker picker;
	
	/** Registered listener. */	
	OnValueChangeListener delegate;
	
	/**
	 * 构造函数。
	 * 
	 * @param picker 数字选择器。
	 */
	public NumberPickerSoundListener(NumberPicker picker) {
		this.picker = picker;
		this.soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		this.soundId = soundPool.load(picker.getContext(), R.raw.numberpickervaluechange, 1);
	}
	
	/**
	 * Releases the player.
	 */
	public void release() {
		soundPool.release();
	}
	
	@Override
	public void onValueChange(mitv.android.widget.NumberPicker picker, int oldVal, int newVal) {
		// Plays at full volume on both channels, with no loop and at normal rate.
		soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
		if (delegate != null) {
			delegate.onValueChange(picker, oldVal, newVal);
		}
	}
}
