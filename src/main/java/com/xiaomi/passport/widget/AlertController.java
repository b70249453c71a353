/*
 * Builds and runs the content of a bottom-anchored alert dialog window. Callers store a title,
 * message, custom views, up to three buttons and list items through setters, and installContent
 * later sets the layout and wires those values into its panels. Setters called before
 * installContent only store values, while setTitle and setMessage also update the views
 * afterwards. Button clicks go through one shared ButtonClickListener, which reads the button
 * fields and their stored Messages and sends them through mHandler. List items become items of a
 * MenuBuilder whose selections reach the item click listener as item ids, and scroll keys are
 * handed to the message scroll view.
 */
package com.xiaomi.passport.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.passport.DimenRes;
import com.xiaomi.passport.IdRes;
import com.xiaomi.passport.LayoutRes;
import com.xiaomi.passport.PassportIds;

import java.util.ArrayList;

public class AlertController implements MenuPresenterCallback {
	/**
	 * Task that builds the item menu through createMenu, addMenuItems and onPrepareMenu, then
	 * stores the result with setMenu.
	 */
	private final Runnable showMenuTask = new ShowMenuTask(this);
    /**
     * Package-private so ButtonClickListener can send its dismiss message through it. setButton
     * also uses it to wrap a listener into a Message whose what is the button constant.
     */
    Handler mHandler;
    private Context context;
    private CharSequence title;
    private CharSequence message;
    private ArrayList<DialogListItem> items;
    /**
     * The button views and their Messages are package-private because ButtonClickListener compares
     * the clicked view against these fields and copies the matching Message. The views stay null
     * until setupButtons runs.
     */
    Button positiveButton;
    private CharSequence positiveButtonText;
    Message positiveButtonMessage;
    Button negativeButton;
    private CharSequence negativeButtonText;
    Message negativeButtonMessage;
    Button neutralButton;
    private CharSequence neutralButtonText;
    Message neutralButtonMessage;
    /**
     * Layout set by setupWindow. It is read from the first attribute of the Passport_AlertDialog
     * style, with passport_alert_dialog as the fallback.
     */
    private final int layoutResId;
    private final Window window;
    private TextView titleView;
    private ScrollView scrollView;
    private TextView messageView;
    private ViewGroup parentPanel;
    private View customView;
    private View customTitleView;
    private DialogInterface.OnClickListener itemClickListener;
    /**
     * Sent as the payload of the dismiss message and passed as the first argument to the item
     * click listener.
     */
    DialogInterface dialog;
    private MenuBuilder menu;
    private android.view.View.OnClickListener buttonHandler = new ButtonClickListener(this);
    private int checkedItem;
    private MenuItemCallback menuCallback;
    private Window.Callback windowCallback;
    
    /**
     * Reads the dialog layout from the theme's alertDialogStyle and recycles the TypedArray right
     * after reading, as TypedArray requires. The handler is built around the same dialog that the
     * controller reports to listeners.
     */
    public AlertController(Context context2, DialogInterface dialog2, Window window2) {
        checkedItem = -1;
        menuCallback = new MenuCallbackAdapter(this);
        windowCallback = new WindowCallback(this);
        context = context2;
        dialog = dialog2;
        window = window2;
        mHandler = new DialogHandler(dialog2);
        TypedArray a = context2.obtainStyledAttributes(null, PassportIds.Passport_AlertDialog,
                android.R.attr.alertDialogStyle, 0);
        layoutResId = a.getResourceId(0, LayoutRes.passport_alert_dialog);
        a.recycle();
    }

    /**
     * Fills the top panel, and a custom title view takes precedence over the text title. The
     * custom view is inserted as the panel's first child, gets the default title padding on each
     * side whose own padding is zero, and has its bottom padding forced to 0; the built-in
     * alertTitle view is then removed. Without a custom view, a non-empty title is set on
     * alertTitle, and an empty or null title hides the whole top panel.
     */
    private void setupTitle(ViewGroup viewgroup) {
        boolean hasTitle;
        Resources res;
        int verticalPadding;
        int horizontalPaddingLeft;
        int horizontalPaddingRight;
        if (customTitleView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewgroup.addView(customTitleView, 0, params);
            res = context.getResources();
            verticalPadding = res.getDimensionPixelSize(DimenRes.passport_dialog_title_vertical_padding);
            // Only a zero top padding counts as unset: a view with top padding 12 keeps 12, while
            // 0 is replaced by the dimension value.
            if (customTitleView.getPaddingTop() != 0)
                verticalPadding = customTitleView.getPaddingTop();
            res = context.getResources();
            horizontalPaddingLeft = res.getDimensionPixelSize(
                    DimenRes.passport_dialog_title_horizontal_padding);
            // Left and right start from the same default and are overridden independently. A view
            // with left padding 8 and right padding 0 therefore ends up with 8 on the left and the
            // default on the right.
            horizontalPaddingRight = horizontalPaddingLeft;
            if (customTitleView.getPaddingLeft() != 0)
                horizontalPaddingLeft = customTitleView.getPaddingLeft();
            if (customTitleView.getPaddingRight() != 0)
                horizontalPaddingRight = customTitleView.getPaddingRight();
            customTitleView.setPadding(horizontalPaddingLeft, verticalPadding,
                    horizontalPaddingRight, 0);
            // alertTitle is looked up through parentPanel and removed from this panel, so only the
            // custom title remains.
            viewgroup.removeView(parentPanel.findViewById(IdRes.alertTitle));
            return;
        } else {
            hasTitle = !TextUtils.isEmpty(title) ? true : false;
            if (hasTitle) {
                titleView = (TextView) viewgroup.findViewById(IdRes.alertTitle);
                titleView.setText(title);
            } else {
                viewgroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the custom view into the android.R.id.custom frame inside the custom panel, sized to
     * fill it. With no custom view, the custom panel is hidden instead. The frame argument is the
     * customPanel itself.
     */
    private void setupCustomContent(FrameLayout frame) {
        if (customView != null) {
            FrameLayout custom = (FrameLayout) parentPanel.findViewById(android.R.id.custom);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            custom.addView(customView, params);
            // Only a ViewGroup gets padding adjustments. Each of its sides with zero padding gets
            // the custom-content default, its bottom padding is kept, and the outer panel's
            // padding is cleared so the two paddings don't add up. A plain View is added unchanged
            // and the panel keeps its own padding.
            if (customView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) customView;
                Resources res = context.getResources();
                int verticalPadding = res.getDimensionPixelSize(
                        DimenRes.passport_dialog_custom_vertical_padding);
                if (group.getPaddingTop() != 0)
                    verticalPadding = group.getPaddingTop();
                res = context.getResources();
                int horizontalPadding = res.getDimensionPixelSize(
                        DimenRes.passport_dialog_custom_horizontal_padding);
                int actualPaddingLeft = horizontalPadding;
                int actualPaddingRight = horizontalPadding;
                if (group.getPaddingLeft() != 0)
                    actualPaddingLeft = group.getPaddingLeft();
                if (group.getPaddingRight() != 0)
                    actualPaddingRight = group.getPaddingRight();
                group.setPadding(actualPaddingLeft, verticalPadding, actualPaddingRight,
                        group.getPaddingBottom());
                frame.setPadding(0, 0, 0, 0);
            }
        } else {
            View panel = parentPanel.findViewById(IdRes.customPanel);
            panel.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Replaces the stored menu only when a different instance, or null, is passed.
     */
    void setMenu(MenuBuilder menu2) {
        if (menu2 != menu) {
            menu = menu2;
        }
    }

    /**
     * Depth-first check for any view that accepts text input. Children are visited from the last
     * index down, and the search stops at the first match. For a group whose second child is an
     * editor, that child is checked first and true is returned without visiting the first child.
     * An empty group, or a leaf that is not an editor, yields false.
     */
    static boolean containsTextEditor(View view) {
        boolean result;
        if (view.onCheckIsTextEditor()) {
            result = true;
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (ViewGroup) view;
            int childId = group.getChildCount();
            do {
                if (childId <= 0) {
                    result = false;
                    return result;
                }
                childId--;
            } while (!containsTextEditor(group.getChildAt(childId)));
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Shows the message inside the scroll view. When the message is null, it hides the message
     * view, removes it from the scroll view and hides the whole content panel. An empty but
     * non-null message is still shown. scrollView is stored so the key handlers can forward events
     * to it.
     */
    private void setupContent(ViewGroup contentPanel) {
        scrollView = (ScrollView) parentPanel.findViewById(IdRes.scrollView);
        scrollView.setFocusable(false);
        messageView = (TextView) parentPanel.findViewById(IdRes.message);
        // A layout without a message view skips both branches.
        if (messageView != null)
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
                scrollView.removeView(messageView);
                contentPanel.setVisibility(View.GONE);
            }
    }

    /**
     * Adds one always-shown menu item per DialogListItem, in group 0 with order 0. Each item's
     * itemId becomes the menu item id, so onMenuItemSelected can report it. Expects setItems to
     * have been called with a non-null list, and always returns true.
     */
    boolean addMenuItems(MenuBuilder menu2) {
        for (int i = 0; i < items.size(); i++) {
            DialogListItem item = items.get(i);
            MenuItem menuItem = menu2.add(0, item.itemId, 0, item.label);
            menuItem.setIcon(item.iconResId);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    /**
     * Width is MATCH_PARENT and height WRAP_CONTENT, anchored to the bottom of the screen.
     */
    private void setupWindow() {
        window.setContentView(layoutResId);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Handles button1, button2 and button3, which are the positive, negative and neutral buttons.
     * Each button gets the shared click listener, then is shown with its text, or hidden when the
     * text is null or empty. If none ends up visible, the whole button panel is hidden. A button
     * id missing from the layout leaves that field null.
     */
    private void setupButtons(ViewGroup buttonPanel) {
        boolean hasButtons = false;
        positiveButton = (Button) buttonPanel.findViewById(android.R.id.button1);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(buttonHandler);
            if (TextUtils.isEmpty(positiveButtonText)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setText(positiveButtonText);
                positiveButton.setVisibility(View.VISIBLE);
                hasButtons = true;
            }
        }
        negativeButton = (Button) buttonPanel.findViewById(android.R.id.button2);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(buttonHandler);
            if (TextUtils.isEmpty(negativeButtonText)) {
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeButtonText);
                negativeButton.setVisibility(View.VISIBLE);
                hasButtons = true;
            }
        }
        neutralButton = (Button) buttonPanel.findViewById(android.R.id.button3);
        if (neutralButton != null) {
            neutralButton.setOnClickListener(buttonHandler);
            if (TextUtils.isEmpty(neutralButtonText)) {
                neutralButton.setVisibility(View.GONE);
            } else {
                neutralButton.setText(neutralButtonText);
                neutralButton.setVisibility(View.VISIBLE);
                hasButtons = true;
            }
        }
        if (!hasButtons)
            buttonPanel.setVisibility(View.GONE);
    }

    /**
     * Always accepts the menu, so ShowMenuTask keeps it.
     */
    boolean onPrepareMenu(MenuBuilder menu2) {
        return true;
    }

    /**
     * Each step looks up its panel from parentPanel, so installContent must set parentPanel before
     * this runs.
     */
    private void setupViews() {
        setupTitle((ViewGroup) parentPanel.findViewById(IdRes.topPanel));
        setupContent((ViewGroup) parentPanel.findViewById(IdRes.contentPanel));
        setupCustomContent((FrameLayout) parentPanel.findViewById(IdRes.customPanel));
        setupButtons((ViewGroup) parentPanel.findViewById(IdRes.buttonPanel));
    }

    /**
     * Maps DialogInterface.BUTTON_NEUTRAL (-3), BUTTON_NEGATIVE (-2) and BUTTON_POSITIVE (-1) to
     * their views. Any other value, or any call before installContent, returns null.
     */
    public Button getButton(int button) {
        Button result;
        switch (button) {
            case -3: {
                result = neutralButton;
                break;
            }
            case -2: {
                result = negativeButton;
                break;
            }
            case -1: {
                result = positiveButton;
                break;
            }
            default: {
                result = null;
            }
        }
        return result;
    }

    /**
     * requestFeature has to come before setContentView in setupWindow.
     */
    public void installContent() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Keep the input method from showing unless the custom view can take text input
        if (customView == null || !containsTextEditor(customView))
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The content view must be set before parentPanel can be found, and setupViews depends on
        // parentPanel.
        setupWindow();
        parentPanel = (ViewGroup) window.findViewById(IdRes.parentPanel);
        setupViews();
    }

    /**
     * Stores the text and click Message for one button. When no Message is given but a listener
     * is, a Message is obtained from mHandler with what set to the button constant and obj set to
     * the listener. With neither, a click only sends the dismiss message. Any value other than -1,
     * -2 or -3 throws IllegalStateException.
     */
    public void setButton(int which, CharSequence text, android.content.DialogInterface.OnClickListener listener,
            Message message) {
        Message resultMessage = message;
        if (message == null && listener != null)
            resultMessage = mHandler.obtainMessage(which, listener);
        switch (which) {
            case -3: {
                neutralButtonText = text;
                neutralButtonMessage = resultMessage;
                break;
            }
            case -2: {
                negativeButtonText = text;
                negativeButtonMessage = resultMessage;
                break;
            }
            case -1: {
                positiveButtonText = text;
                positiveButtonMessage = resultMessage;
                break;
            }
            default: {
                throw new IllegalStateException("Button does not exist");
            }
        }
    }

    /**
     * Before installContent, titleView is null and only the field is stored for setupTitle;
     * afterwards the visible title is updated too.
     */
    public void setTitle(CharSequence title2) {
        title = title2;
        if (titleView != null)
            titleView.setText(title2);
    }

    /**
     * Stores the list read by addMenuItems and the listener called from onMenuItemSelected; no
     * views are touched.
     */
    public void setItems(ArrayList<DialogListItem> items2, DialogInterface.OnClickListener listener) {
        items = items2;
        itemClickListener = listener;
    }

    /**
     * Lets the message scroll view consume scrolling keys first. Returns false before
     * installContent, or when the scroll view does not use the event, so AlertDialog2 falls back
     * to the default Dialog handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (scrollView != null && scrollView.executeKeyEvent(event))
            result = true;
        else
            result = false;
        return result;
    }

    /**
     * Calls the item click listener with the dialog and the selected item's id, which is the
     * DialogListItem itemId set in addMenuItems. The event counts as handled even when no listener
     * is set.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu2, MenuItem item) {
        if (itemClickListener != null)
            itemClickListener.onClick(dialog, item.getItemId());
        return true;
    }

    /**
     * New menu for this context, with this controller registered as its MenuPresenterCallback.
     */
    MenuBuilder createMenu() {
        MenuBuilder menu2 = new MenuBuilder(context);
        menu2.setCallback(this);
        return menu2;
    }

    /**
     * Only read by setupTitle during installContent, so it has to be set before then to take
     * effect.
     */
    public void setCustomTitle(View customTitleView2) {
        customTitleView = customTitleView2;
    }

    /**
     * Like setTitle: the field is always stored, and the visible text changes only once
     * installContent has found the message view.
     */
    public void setMessage(CharSequence message2) {
        message = message2;
        if (messageView != null)
            messageView.setText(message2);
    }

    /**
     * Same scroll-view forwarding as onKeyDown, for key releases.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if (scrollView != null && scrollView.executeKeyEvent(event))
            result = true;
        else
            result = false;
        return result;
    }

    /**
     * Read by installContent, both for the input method flag and in setupCustomContent, so it has
     * to be set before then.
     */
    public void setView(View view) {
        customView = view;
    }



}
