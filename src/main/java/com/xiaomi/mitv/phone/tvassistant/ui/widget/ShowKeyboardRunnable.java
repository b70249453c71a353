/*
 * Focuses the widget's first digit field, then asks widget.inputMethodManager to show the soft
 * keyboard for it; focus must come first, because the keyboard is shown only for the focused view.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            AcodeInputWidget

class ShowKeyboardRunnable
    implements Runnable
{

    final AcodeInputWidget widget;

    ShowKeyboardRunnable(AcodeInputWidget acodeinputwidget)
    {
        widget = acodeinputwidget;
    }

    @Override
    public void run()
    {
        widget.digitInput1.requestFocus();
        widget.inputMethodManager.showSoftInput(widget.digitInput1, 2);
    }
}
