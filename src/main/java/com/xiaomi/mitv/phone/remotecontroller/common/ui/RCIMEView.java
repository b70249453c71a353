/*
 * Docks a toolbar above the soft keyboard and shows or hides it as the keyboard opens and closes.
 * The view cannot read the keyboard state directly, so onLayout works it out on each pass by
 * comparing the window's visible frame with the parent bounds saved on the first pass. On a
 * change, onKeyboardStatusChanged updates the card area, the toolbar, the icon and the listener.
 * onLayout then moves the whole view so the toolbar's bottom edge meets either the keyboard's top
 * or the parent's bottom. The keyboard icon, a control area filled by setControlView, and a
 * confirm button make up the toolbar.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

import java.util.HashMap;
import java.util.Map;

public class RCIMEView extends RelativeLayout
{
    private View cardView = null;
    /**
     * The keyboard state as onLayout last worked it out; it is flipped only when a change is
     * detected.
     */
    private boolean imeShown = false;
    private boolean autoAdjust = true;
    /**
     * Set through setHide; when true, the whole view goes GONE once the keyboard closes instead of
     * staying docked at the bottom.
     */
    private boolean hidden = false;
    /**
     * Makes adjustCardHeight run only on the first keyboard show, so the card keeps the first
     * keyboard height it measured.
     */
    private boolean adjusted = false;
    private boolean cardShown = false;
    private RelativeLayout toolbar;
    private Rect visibleFrame;
    /**
     * parentFrame and imeFrame use bottom == -1 to mean not yet captured, and each is filled only
     * once.
     */
    private Rect parentFrame;
    private Rect imeFrame;


    private ImageView keyboardIcon;
    private RelativeLayout controlContainer;
    private RelativeLayout cardContainer;
    private ResultListener statusListener;
    private TextView confirmButton;
    private Map<String, View> viewMap;
    InputMethodManager inputMethodManager;

    public RCIMEView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    public RCIMEView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /**
     * adjust card height
     * when ime shown
     */
    private void adjustCardHeight()
    {
        // The card takes the keyboard's height, for example 1920 - 1100 = 820. imeFrame is already
        // filled here, because onLayout captures it before it calls onKeyboardStatusChanged.
        LayoutParams layoutParams = (LayoutParams) cardContainer.getLayoutParams();

        layoutParams.height = imeFrame.height();

        cardContainer.setLayoutParams(layoutParams);

    }

    private void init(Context contex)
    {
        Logger.info("RCIMEView", "init called");


        visibleFrame = new Rect();

        parentFrame = new Rect();
        parentFrame.bottom = -1;
        imeFrame = new Rect();
        imeFrame.bottom = -1;
        viewMap = new HashMap<String, View>();

        LayoutParams layoutParams;

        cardContainer = new RelativeLayout(contex);
        // The ids 1, 2 and 3 are what the relative rules below use to place the dividers and the
        // control area.
        cardContainer.setId(1);
        cardContainer.setVisibility(View.GONE);
        cardContainer.setBackgroundColor(Color.RED);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        this.addView(cardContainer, layoutParams);



        // onLayout reads the toolbar's measured height to put the toolbar's bottom edge on the
        // keyboard's top.
        int groupHeight = (int)getResources().getDimension(DimensionIds.rcime_view_control_group_height_150px);
        toolbar = new RelativeLayout(contex);
        toolbar.setVisibility(View.VISIBLE);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, groupHeight);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        this.addView(toolbar, layoutParams);





        int switchWidth = (int)getResources().getDimension(DimensionIds.rcime_view_control_group_tab_width_156px);

        layoutParams = new LayoutParams(switchWidth, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(CENTER_VERTICAL, TRUE);
        keyboardIcon = new ImageView(contex);
        keyboardIcon.setImageResource(DrawableIds.ime_keyboard);
        keyboardIcon.setId(2);
        toolbar.addView(keyboardIcon, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // This vertical divider sits against the keyboard icon's right edge (id 2).
        layoutParams.addRule(ALIGN_RIGHT, 2);
        ImageView lineView = new ImageView(contex);
        lineView.setBackgroundResource(DrawableIds.ime_control_vertical);
        toolbar.addView(lineView, layoutParams);

        layoutParams = new LayoutParams(switchWidth, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL, TRUE);


        confirmButton = new TextView(contex);
        confirmButton.setText("完成");
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(Color.parseColor("#aaaaaa"));
        float confirmSize = getResources().getDimension(DimensionIds.rcime_view_control_group_tab_text_size_54px);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmSize);
        confirmButton.setId(3);
        toolbar.addView(confirmButton, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // This divider lines up with the confirm button's left edge (id 3).
        layoutParams.addRule(ALIGN_LEFT, 3);

        lineView = new ImageView(contex);
        lineView.setBackgroundResource(DrawableIds.ime_control_vertical);
        toolbar.addView(lineView, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        lineView = new ImageView(contex);
        lineView.setBackgroundResource(DrawableIds.ime_contorl_horizon);
        toolbar.addView(lineView, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        lineView = new ImageView(contex);
        lineView.setBackgroundResource(DrawableIds.ime_contorl_horizon);
        toolbar.addView(lineView, layoutParams);



        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The control area fills the space between the icon and the confirm button.
        layoutParams.addRule(LEFT_OF, 3);
        layoutParams.addRule(RIGHT_OF, 2);
        controlContainer = new RelativeLayout(contex);
        toolbar.addView(controlContainer, layoutParams);

        inputMethodManager = (InputMethodManager)contex.getSystemService(Context.INPUT_METHOD_SERVICE);


        keyboardIcon.setOnClickListener(new SwitchClickListener(this));


    }

    private void onKeyboardStatusChanged(boolean isShown)
    {
        Logger.debug("RCIMEView", "keyboardStatusChanged ,isshown :" + isShown);

        // INVISIBLE keeps the card's space in the layout. Any visible card is hidden and the icon
        // switches to its speech drawable.
        if(isShown)
        {
            cardContainer.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            this.setVisibility(View.VISIBLE);
            if(!adjusted)
            {
                adjustCardHeight();
                adjusted = true;
            }

            if(cardShown)
            {
                hideCard();
            }
            if(keyboardIcon != null)
                keyboardIcon.setImageResource(DrawableIds.ime_speech);
        }
        else
        {
            // When the keyboard closes, the view either goes away entirely (hidden) or stays with
            // its card GONE.
            if(this.hidden)
            {
                this.setVisibility(View.GONE);
            }
            else
            {
                if(cardShown)
                {
                    hideCard();
                }
                cardContainer.setVisibility(View.GONE);

            }
            if(keyboardIcon != null)
                keyboardIcon.setImageResource(DrawableIds.ime_keyboard);
        }


        // The listener hears about the change after all visibility changes have been made.
        if(statusListener != null)
            statusListener.onResult(isShown);

    }
    private void hideCard()
    {
        Logger.debug("RCIMEView", "hideCard");
        // cardShown is cleared only when a card view exists.
        if(cardView != null)
        {
            cardView.setVisibility(View.INVISIBLE);
            cardShown = false;
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        Logger.debug("RCIMEView", "onlayout,top:" + t + ",bottom :" + b);



        // The visible frame's bottom moves up when the keyboard covers part of the window.
        this.getWindowVisibleDisplayFrame(visibleFrame);

        // The reference bounds are taken on the first layout only. If the keyboard is already open
        // at that point, the reduced bottom becomes the reference.
        if(parentFrame.bottom == -1)
        {
            View parent = (View)this.getParent();
            if(parent != null)
            {
                parentFrame.bottom = parent.getBottom();
                parentFrame.left = parent.getLeft();
                parentFrame.right = parent.getRight();
                parentFrame.top = parent.getTop();


                Logger.debug("RCIMEView", "parent != null,bottom :" + parentFrame.bottom);

            }
            else
            {
                // With no parent, the current visible frame becomes the reference.
                parentFrame.bottom = visibleFrame.bottom;
                parentFrame.top = visibleFrame.top;
                parentFrame.left = visibleFrame.left;
                parentFrame.right = visibleFrame.right;
            }

        }



        boolean change = false;
        // Shown detection works like this: with parent bottom 1920 and visible bottom 1100, the
        // keyboard is taken to span 1100 to 1920. That span is kept from the first show only.
        if(visibleFrame.bottom < parentFrame.bottom && !imeShown)
        {
            change = true;
            if(imeFrame.bottom == -1)
            {
                imeFrame.bottom = parentFrame.bottom;
                imeFrame.top = visibleFrame.bottom;
                imeFrame.left = visibleFrame.left;
                imeFrame.right = visibleFrame.right;
            }
        }
        else if(visibleFrame.bottom == parentFrame.bottom && imeShown)
        {
            change = true;
        }

        if(change)
        {
            imeShown = !imeShown;
            onKeyboardStatusChanged(imeShown);
        }

        Logger.debug("RCIMEView", "imechange :" + change + ",layout change:" + changed);
        // Repositioning also runs on ordinary layout changes, so the dock holds its place after
        // resizes.
        if(change || changed)
        {
            Logger.debug("RCIMEView", "iscard shown :false,isime shown :" + imeShown);
            if(autoAdjust)
            {
                // On passes before the toolbar has been measured, its height is 0, so the given
                // position is used unchanged.
                if(toolbar.getHeight() != 0)
                {
                    if(imeShown || cardShown)
                    {
                        // Example: imeFrame.top 1100 with toolbar height 150 gives t = 950. With
                        // the keyboard closed it gives 1920 - 150 = 1770.
                        t = imeFrame.top - toolbar.getHeight();
                    }
                    else
                    {
                        t = parentFrame.bottom - toolbar.getHeight();
                    }
                    // The view keeps its current height and only moves.
                    b = t + getHeight();
                }
            }
            Logger.debug("RCIMEView", "adjust layout ,top :" + t + ",bottom :" + b);
            // Re-laying this view at the computed position comes first; the superclass then lays
            // out the children with the adjusted bounds.
            layout(l, t, r, b);
        }
        super.onLayout(changed, l, t, r, b);

    }

    public void setConfirmAction(View.OnClickListener action)
    {
        // The confirm button gets its click behaviour from the caller.
        this.confirmButton.setOnClickListener(action);

    }
    public void setControlView(View controlView)
    {
        // Any previous control view is removed, so only one is ever shown.
        this.controlContainer.removeAllViews();

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        controlContainer.addView(controlView, layoutParams);
    }
    public void setHide(boolean hide)
    {
        // This takes effect at the next keyboard-close transition, not immediately.
        this.hidden = hide;
    }


    public void setIMEStatusChangeListener(ResultListener l)
    {
        // The listener gets true when the keyboard shows and false when it hides.
        statusListener = l;
    }

}
