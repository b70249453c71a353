package mitv.miui.widget;

import mitv.android.widget.OnScrollListener;

/**
 * Number picker scroll delegate.
 *
 */
class NumberPickerV2ScrollDelegate implements OnScrollListener {
	/**
	 * The picker.
	 */
	final NumberPickerV2 picker;
	
	/**
	 * Registered listener.
	 */
	OnScrollListener delegate;
	
	/**
	 * Class constructor.
	 * 
	 * @param picker The parent picker.
	 */
	NumberPickerV2ScrollDelegate(NumberPickerV2 picker) {
		this.picker = picker;
	}
	
	@Override
	public void onScrollStateChange(mitv.android.widget.NumberPicker view, int scrollState) {
		// The idle state (0) reaches the picker before the registered listener, which may be null.
		if (scrollState == 0) {
			picker.onScrollStateIdle();
		}
		
		if (delegate != null) {
			delegate.onScrollStateChange(view, scrollState);
		}
	}
}
