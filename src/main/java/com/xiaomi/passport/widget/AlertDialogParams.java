/*
 * Adds alert-specific fields to DialogParams and copies the filled-in settings into a
 * DialogController in apply. Only values that were set are passed on, so unset fields leave the
 * controller's defaults in place.
 */
package com.xiaomi.passport.widget;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class AlertDialogParams extends DialogParams {

	public DialogInterface.OnDismissListener onDismissListener;
	public DialogInterface.OnShowListener onShowListener;
	public boolean useLightTheme;
	public ArrayList<DialogListItem> items2;
	public DialogInterface.OnClickListener itemClickListener;
	/**
	 * -1 means no icon, since apply forwards only values of 0 or more.
	 */
	public int iconId = -1;
	
	public AlertDialogParams(Context context) {
		super(context);
	}
	
	/**
	 * customView is used here as a custom title, so when it is set the plain title and icon are
	 * skipped. Each button is set with a null Message, so the controller wraps the listener
	 * itself. A non-null items2 requires the controller to be an AlertDialogController, or the
	 * cast throws ClassCastException.
	 */
	public void apply(DialogController controller) {
    	if (customView != null) {
    		controller.setCustomTitle(customView);
    	} else {
    		if (title != null) {
    			controller.setTitle(title);
    		}
    		
    		if (iconId >= 0) {
    			controller.setIcon(iconId);
    		}
    	}
    	
    	if (message != null) {
    		controller.setMessage(message);
    	}
    	
    	if (positiveButtonText != null) {
    		controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
    	}
    	
    	if (negativeButtonText != null) {
    		controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
    	}
    	
    	if (neutralButtonText != null) {
    		controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null);
    	}
    	
    	if (items == null && cursor == null && adapter != null) {
    		
    	}
    	
    	if (view != null) {
    		controller.setView(view);
    	}
    	
    	if (items2 != null) {
    		AlertDialogController alertDialogController = (AlertDialogController) controller;
    		alertDialogController.getController().setItems(items2, itemClickListener);
    	}
	}
}
