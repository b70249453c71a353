package mitv.miui.widget;

/**
 * incrOrDecr is true for an increment and false for a decrement.
 */
public interface ValueByOneListener{
	
	/**
	 * Callback to invoke when the value is changed by one step.
	 */
	public void onValueByOne(boolean incrOrDecr);
}
