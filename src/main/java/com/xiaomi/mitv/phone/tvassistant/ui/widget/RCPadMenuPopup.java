/*
 * Shows a fixed-size popup menu of remote-control input modes and tracks which one is highlighted.
 * The constructor reads the normal and selected text colors. buildLayout then turns each string in
 * rc_pad_modes into a clickable row tagged with a ModeType, with dividers between rows. A click
 * recolors the row through updateSelection and then reports its mode to the ModeListener.
 * selectMode applies the same highlight from code without calling the listener.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class RCPadMenuPopup extends PopupWindow {

    private TextView selectedView;
    private ModeListener listener;
    private LinearLayout modeLayout;

    /**
     * Index 0 holds the normal text color and index 1 the selected color; buildLayout and
     * updateSelection both read them.
     */
    private int[] colors;

    public RCPadMenuPopup(Context context) {
        super();
        // The colors are filled before buildLayout runs, because buildLayout reads them to color
        // the rows and the default selection.
        colors = new int[2];
        colors[0] = context.getResources().getColor(R.color.lighter_black_textcolor);
        colors[1] = context.getResources().getColor(R.color.rc_pad_mode_text_select);
        setContentView(buildLayout(context));
        int width = (int) context.getResources().getDimension(R.dimen.margin_355);
        int height = (int) context.getResources().getDimension(R.dimen.margin_658);
        setWidth(width);
        setHeight(height);
        setAnimationStyle(com.xiaomi.mitv.assistantcommon.R.style.pop_device_list_style);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public enum ModeType{
        KEY,TOUCH,MOUSE,GAMEPAD,TRACKPAD;
        /**
         * Matching ignores case because the string is upper-cased, so "touch" gives TOUCH. Null
         * yields null, and a name with no matching constant makes valueOf throw
         * IllegalArgumentException.
         */
        public static ModeType getMode(String strVal) {
            return strVal != null ? ModeType.valueOf(strVal.toUpperCase()) : null;
        }
    }

    private View buildLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.remote_control_mode_bg);
        int paddingTop = (int) context.getResources().getDimension(R.dimen.margin_52);
        layout.setPadding(0, paddingTop, 0, 0);

        int h = (int) context.getResources().getDimension(R.dimen.margin_140);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h);
        itemParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        itemParams.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_120);
        String[] modes = context.getResources().getStringArray(R.array.rc_pad_modes);
        int textNormalColor = colors[0];
        int textSize = (int) context.getResources().getDimension(R.dimen.text_size_36);

        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_33);

        // The i-th string in rc_pad_modes gets the i-th tag here, so the resource must list the
        // modes in this same order.
        ModeType[] modeTypes = new ModeType[] {ModeType.KEY, ModeType.TOUCH, ModeType.MOUSE, ModeType.GAMEPAD};

        for (int i = 0; i < modes.length; i++) {
            final TextView textView = new TextView(context);
            textView.setText(modes[i]);
            textView.setTextColor(textNormalColor);
            textView.setGravity(Gravity.CENTER);
            textView.setIncludeFontPadding(false);
            // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTag(modeTypes[i]);
            layout.addView(textView, itemParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelection(textView);
                    if (listener != null) {
                        listener.onModeSelected((ModeType) textView.getTag());
                    }
                }
            });

            // A divider goes only between rows, so the children alternate row, divider, row, and
            // the last child is a row.
            if (i != modes.length - 1) {
                View divider = new View(context);
                divider.setBackgroundResource(R.color.rc_pad_mode_divider);
                layout.addView(divider, dividerParams);
            }
        }

        // Child 0 is the first mode's row, which starts out highlighted.
        selectedView = (TextView) layout.getChildAt(0); //Default
        selectedView.setTextColor(colors[1]);
        modeLayout = layout;
        return layout;
    }

    /**
     * Does nothing for null or for the row already selected. Otherwise it highlights the new row,
     * resets the old one to the normal color and remembers the new one.
     */
    private void updateSelection(TextView textView) {
        if (textView != null && textView != selectedView) {
            textView.setTextColor(colors[1]);
            if (selectedView != null) {
                selectedView.setTextColor(colors[0]);
            }
            selectedView = textView;
        }
    }

    public void setModeListener(ModeListener listener) {
        this.listener = listener;
    }

    public void selectMode(ModeType modeType) {
        // Returns early when the mode is null or already selected, so repeated calls change
        // nothing.
        if (modeType == null || (selectedView != null && modeType == selectedView.getTag())) {
            return;
        }
        for (int i = 0; i < modeLayout.getChildCount(); i++) {
            View childView = modeLayout.getChildAt(i);
            // The instanceof check skips the divider views, which carry no tag.
            if (childView instanceof  TextView) {
                if ((ModeType) childView.getTag() == modeType) {
                    updateSelection((TextView) childView);
                    return;
                }
            }
        }
    }

    public interface ModeListener {
        void onModeSelected(ModeType modeType);
    }
}
