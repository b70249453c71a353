/*
 * Dialog that hands its content, title, message and key handling to an AlertDialogController. The
 * controller's installContent runs in onCreate, so values set before the dialog is shown are
 * applied at that point.
 */
package com.xiaomi.passport.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.xiaomi.passport.StyleRes;

public class AlertDialog2 extends Dialog implements DialogInterface {

    AlertDialogController controller;
    
    /**
     * Maps a theme argument to a style. The value 3 selects the light alert dialog style. 0 and
     * any other small value, including negatives, resolve android.R.attr.alertDialogTheme from the
     * context's theme. Larger values are returned unchanged as style ids.
     */
    static int resolveDialogTheme(Context context, int resid) {
        switch(resid) {
        case 3:
            resid = StyleRes.Passport_Theme_Light_Dialog_Alert;
            break;
        default:
        	// Values below this are not resource ids, so fall back to the theme's alert dialog theme
        	if (resid < 0x1000000) {
	            TypedValue outValue = new TypedValue();
	            context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, outValue, true);
	            return outValue.resourceId;
        	}
        }
        return resid;
    }
    
    protected AlertDialog2(Context context) {
        this(context, resolveDialogTheme(context, 0));
    }

    /**
     * The controller is created after super so that getWindow returns this dialog's window.
     */
    protected AlertDialog2(Context context, int themeResId) {
        super(context, resolveDialogTheme(context, themeResId));
        controller = new AlertDialogController(context, this, getWindow());
    }

    public Button getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    public void setView(View view) {
        controller.setView(view);
    }

    public void setMessage(CharSequence message) {
        controller.setMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller, which forwards to the message scroll view, sees the key first. The
        // Dialog default runs only when the controller declines.
        return controller.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return controller.onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets both the window title kept by Dialog and the visible title in the controller.
        super.setTitle(title);
        controller.setTitle(title);
    }
}
