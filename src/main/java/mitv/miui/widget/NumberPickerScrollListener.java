/*
 * Passes scroll-state changes from a framework number picker to the owning NumberPicker: on state
 * 0 it calls that picker's onScrollStateIdle, then passes the same event to any chainedListener.
 */
package mitv.miui.widget;

import mitv.android.widget.OnScrollListener;

final class NumberPickerScrollListener
    implements OnScrollListener
{

    final NumberPicker picker;
    OnScrollListener chainedListener;

    NumberPickerScrollListener(NumberPicker numberpicker)
    {
        picker = numberpicker;
    }

    @Override
    public final void onScrollStateChange(mitv.android.widget.NumberPicker numberpicker, int scrollState)
    {
        if (scrollState == 0)
            picker.onScrollStateIdle();
        // A null chainedListener just ends the forwarding; the owner's idle hook has already run
        // by this point.
        if (chainedListener != null)
            chainedListener.onScrollStateChange(numberpicker, scrollState);
    }
}
